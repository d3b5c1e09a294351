/*
 * Downloads one image on its own thread, decodes it at a size derived from the screen width, hands
 * the bitmap to the caller's Handler and then writes it into the cache directory. The constructor
 * only stores its arguments, so all the work happens in run() once the thread is started.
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

/**
 * 图片下载Task
 */
final class BitmapDownloader extends Thread {
	
	private final Activity activity;
	private final String imageUrl;
	private final Handler handler;
	private final String cacheDir;
	private final String savePath;
	
	BitmapDownloader(Activity activity, String imageUrl, Handler handler, String cacheDir, String savePath) {
		super();
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.handler = handler;
		this.cacheDir = cacheDir;
		this.savePath = savePath;
	}

	@Override
	public final void run() {
		try {
			int width = DeviceInfo.getScreenWidth(activity);
			
			// 下载图片数据并按屏幕宽度解码
			HttpURLConnection conn = NetworkUtil.openConnection(imageUrl);
			InputStream stream = conn.getInputStream();
			byte[] bytes = NetworkUtil.readBytes(stream);
			conn.disconnect();
			stream.close();
			// Both target dimensions are 80% of the screen width, truncated to an int. On a
			// 1080-pixel-wide screen, the first two arguments are 864.
			Bitmap bitmap = BitmapUtils.decodeSampledBytes(bytes, (int)(0.8*width), (int)(0.8*width), width, 4);
			// 发送
			Message msg = handler.obtainMessage(0, bitmap);
			// The bitmap is sent with what = 0 before it is cached, so the receiver gets the image
			// even if saving it fails.
			handler.sendMessage(msg);
			
			// 缓存
			String fileName = ImageFileLoader.buildFileName(imageUrl, cacheDir);
			ImageFileLoader.saveBitmap(bitmap, savePath, fileName);
		} catch (Exception e) {
			// A failure in the download or decode happens before sendMessage, so the handler gets
			// no message and the error is only printed.
			e.printStackTrace();
		}
	}
	
	
	
}
