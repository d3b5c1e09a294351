package air.GSMobile.share;

import air.GSMobile.contest.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ScaledImageViewSetter implements ImageLoader.ImageCallback {

	private final ImageView imageView;

	private final int height;

	/**
	 * 构造方法
	 * 
	 * @param imageView
	 *            要设置的imageView
	 * @param height
	 *            要缩放到的高度
	 */
	ScaledImageViewSetter(ImageView imageView, int height) {
		this.imageView = imageView;
		this.height = height;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (imageView != null && bitmap != null) {
			Bitmap scaleBitmap = BitmapUtils
					.scaleToHeight(bitmap, height);
			imageView.setImageBitmap(scaleBitmap);
		}
	}
}
