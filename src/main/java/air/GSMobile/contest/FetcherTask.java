/*
 * Downloads an image for ImageFetcher's three-argument loadImage, decodes it at full size and
 * scales it so its width matches the screen width. The bitmap is sent to the handler and then
 * stored in ImageFetcher.imageCache under the given name. Any exception sends a null message
 * instead, including the NullPointerException from a body BitmapFactory cannot decode.
 */
package air.GSMobile.contest;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.obrabex.util.DeviceInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;

final class FetcherTask implements Runnable {

	private final Context context;
	private final String url;
	private final Handler handler;
	private final String cacheName;

	FetcherTask(Context context, String url, Handler handler, String name) {
		this.context = context;
		this.url = url;
		this.handler = handler;
		this.cacheName = name;
	}

	@Override
	public final void run() {
		try {
			int screenWidth = DeviceInfo.getScreenWidth(context);
			HttpURLConnection con = NetworkUtil.openConnection(url);
			InputStream is = con.getInputStream();
			byte[] data = NetworkUtil.readBytes(is);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, null);
			// 缩放到屏幕宽度
			float scale = screenWidth * 1.0f / bitmap.getWidth();
			// Example: a 360-wide bitmap on a 1080-wide screen gives scale 3.0. The same scale is
			// used on both axes, so the aspect ratio is kept. The 1.0f makes the division floating
			// point.
			bitmap = BitmapUtils.scaleBitmap(bitmap, scale, scale);
			con.disconnect();
			is.close();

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
