package air.GSMobile.share;

import air.GSMobile.contest.ImageFetcher;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewSetterD implements ImageFetcher.ImageCallback {

	private final ImageView imageView;

	/**
	 * 构造方法
	 * 
	 * @param imageView
	 *            要设置的imageView
	 */
	ImageViewSetterD(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
