package air.GSMobile.share;

import air.GSMobile.contest.ImageFileLoader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class AvatarViewSetter implements ImageFileLoader.ImageCallback {

	private final ImageView imageView;

	private final ImageView reflectionView;

	private final int blankHeight;

	private final Activity activity;

	/**
	 * 构造方法
	 * 
	 * @param imageView
	 *            要设置的imageView
	 * @param reflectionView
	 *            要设置的reflectionView
	 * @param blankHeight
	 *            空白高度
	 */
	AvatarViewSetter(Activity activity, ImageView imageView,
			ImageView reflectionView, int blankHeight) {
		this.activity = activity;
		this.imageView = imageView;
		this.reflectionView = reflectionView;
		this.blankHeight = blankHeight;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			ImageHelper.setReflectionImage(activity, bitmap, imageView,
					reflectionView, blankHeight);
		}
	}
}
