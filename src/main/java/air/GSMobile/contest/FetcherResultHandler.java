package air.GSMobile.contest;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Handler that passes the Bitmap in each message's obj to an ImageFetcher.ImageCallback, on the
 * thread that created it. FetcherTask sends null when loading fails.
 */
final class FetcherResultHandler extends Handler {

	private final ImageFetcher.ImageCallback callback;
	private final String url;

	FetcherResultHandler(ImageFetcher.ImageCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message message) {
		callback.onBitmapLoaded((Bitmap) message.obj);
	}
}
