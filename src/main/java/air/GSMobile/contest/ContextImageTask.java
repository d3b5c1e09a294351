/*
 * Runs on ImageLoader's pool. It fetches and decodes the image through ImageLoader.fetchScaled at
 * four fifths of the screen width. It sends the bitmap to the handler and then caches it under the
 * given name in ImageLoader.imageCache. Any exception sends a null bitmap instead.
 */
package air.GSMobile.contest;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.obrabex.util.DeviceInfo;

final class ContextImageTask implements Runnable {

	private final Context context;
	private final String url;
	private final Handler handler;
	private final String cacheName;

	ContextImageTask(Context context, String url, Handler handler, String name) {
		this.context = context;
		this.url = url;
		this.handler = handler;
		this.cacheName = name;
	}

	@Override
	public final void run() {
		try {
			int screenWidth = DeviceInfo.getScreenWidth(context);
			Bitmap bitmap = ImageLoader.fetchScaled(url, screenWidth);
			Message message = handler.obtainMessage(0, bitmap);
			handler.sendMessage(message);
			ImageLoader.imageCache.put(cacheName, bitmap);
		}catch(Exception  ex){
			ex.printStackTrace();
			Message message = handler.obtainMessage(0, null);
			handler.sendMessage(message);
		}
	}
}
