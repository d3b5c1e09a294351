/*
 * Downloads an image on a pool thread and decodes it sampled to about a quarter of the screen
 * width. On screens wider than 320 it crops the result to a centred square. The bitmap goes to the
 * handler first and then into ImageLoader.imageCache under the given name. Any exception sends a
 * null message instead.
 */
package air.GSMobile.contest;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.BitmapUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.obrabex.util.DeviceInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;

final class ActivityImageTask implements Runnable {

	private final Activity activity;
	private final String url;
	private final Handler handler;
	private final String cacheName;

	ActivityImageTask(Activity activity, String url, Handler handler, String name) {
		this.activity = activity;
		this.url = url;
		this.handler = handler;
		this.cacheName = name;
	}

	@Override
	public final void run() {
		try {
			HttpURLConnection con = NetworkUtil.openConnection(url);
			InputStream is = con.getInputStream();
			byte[] data = NetworkUtil.readBytes(is);
			con.disconnect();
			is.close();

			int screenWidth = DeviceInfo.getScreenWidth(activity);
			// Example: a 720-wide screen requests 180 by 180, with 720 passed as reqMax.
			int reqWidth = screenWidth/4;
			int reqHeight = screenWidth/4;
			int reqMax = screenWidth;
			Bitmap bitmap = BitmapUtils.decodeSampledBytes(data, reqWidth, reqHeight, reqMax, 4);

			// 裁出居中的正方形
			if (screenWidth > 320) {
				int bWidth = bitmap.getWidth();
				int bHeight = bitmap.getHeight();
				if (bWidth > bHeight) {
					// Example: a 400x300 bitmap gives left 50 and a 300x300 crop from the middle.
					int left = (bWidth - bHeight) / 2;
					int top = 0;
					bitmap = Bitmap.createBitmap(bitmap, left, top, bHeight, bHeight);
				} else {
					int left = 0;
					// Example: a 300x400 bitmap gives top 50 and a 300x300 crop.
					int top = (bHeight - bWidth) / 2;
					bitmap = Bitmap.createBitmap(bitmap, left, top, bWidth, bWidth);
				}
			}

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
