/*
 * Runs on ImageFetcher's pool for the six-argument loadImage. It fetches and decodes the image
 * with the caller's pd, limit and type, using the screen width as the max. It then sends the
 * bitmap to the handler and stores it in ImageFetcher.imageCache under the given name. Any
 * exception sends a null bitmap instead.
 */
package air.GSMobile.contest;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.obrabex.util.DeviceInfo;

final class SizedImageTask implements Runnable {

	private final Context context;
	private final String url;
	private final Handler handler;
	private final String cacheName;
	private final int pd;
	private final int limit;
	private final int type;
	
	SizedImageTask(Context context, String url, int pd, int limit, int type, Handler handler, String name) {
		this.context = context;
		this.url = url;
		this.pd = pd;
		this.limit = limit;
		this.type = type;
		this.handler = handler;
		this.cacheName = name;
	}

	@Override
	public final void run() {
		try {
			int screenWidth = DeviceInfo.getScreenWidth(context);
			Bitmap bitmap = ImageFetcher.fetchBitmap(url, pd,limit, screenWidth, type);
			Message message = handler.obtainMessage(0, bitmap);
			handler.sendMessage(message);
			ImageFetcher.imageCache.put(cacheName, bitmap);
		}catch(Exception  ex){
			ex.printStackTrace();
			Message message = handler.obtainMessage(0, null);
			handler.sendMessage(message);
		}
	}
}
