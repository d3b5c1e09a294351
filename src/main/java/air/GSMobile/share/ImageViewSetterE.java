package air.GSMobile.share;

import air.GSMobile.contest.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewSetterE implements ImageLoader.ImageCallback {

	private final ImageView imageView;

	/**
	 * 构造方法
	 *
	 * @param imageView
	 *            要设置的imageView
	 */
	ImageViewSetterE(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
