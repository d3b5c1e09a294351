package air.GSMobile.share;

import air.GSMobile.contest.ImageFetcher;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class RoundedImageViewSetter implements ImageFetcher.ImageCallback {

	private final ImageView imageView;

	/**
	 * 构造方法
	 * 
	 * @param imageView
	 *            要设置的imageView
	 */
	RoundedImageViewSetter(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap roundedBitmap = BitmapUtils.bitmapToRound(bitmap);
			imageView.setImageBitmap(roundedBitmap);
		}
	}
}
