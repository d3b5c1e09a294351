/*
 * Loads a bitmap for an image URL by first decoding a locally cached file, named from the id and
 * the URL's extension, and otherwise downloading it on a background thread. A download is decoded
 * with sampling sized to the screen width and posted through a Handler to the ImageCallback. It is
 * then written into the cache directory as JPEG or PNG. Callers get a bitmap back directly only on
 * a cache hit; on a miss they get null and must wait for the callback, which also receives null if
 * the download fails.
 */
package air.GSMobile.task;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.obrabex.util.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class AsyncRadioImageLoader {

	public static Bitmap loadDrawable(final Activity activity, final String id, final String imageUrl,
			final String path, final ImageCallback imageCallback) {
		// A null or empty URL returns null at once, and the callback is never invoked.
		if (imageUrl == null || "".equals(imageUrl)) {
			return null;
		} else {
			LogUtil.i("radio...bitmap");
			// The no-argument Handler binds to the calling thread's looper, so imageLoaded runs on
			// the caller's thread rather than on the download thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
				}
			};
			Bitmap bitmap = null;
			String imgName = getImgName(imageUrl, id);
			try {
				// path and imgName are joined with no separator, while saveImgFile joins them
				// through File, so path should end with a separator for a later lookup to find the
				// saved file.
				bitmap = BitmapFactory.decodeFile(path + imgName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap == null) {
				// 本地没有缓存时在后台线程下载，回调后再写入本地
				new Thread() {
					@Override
					public void run() {
						try {
							int screenWidth = DeviceInfo.getScreenWidth(activity);
							Bitmap bitmap = loadImageFromUrl(imageUrl, screenWidth);
							// The callback is posted before the disk write, so the image is shown
							// without waiting for the file to be saved.
							Message msg = handler.obtainMessage(0, bitmap);
							handler.sendMessage(msg);
							String imgName = getImgName(imageUrl, id);
							saveImgFile(bitmap, path, imgName);
						} catch (Exception e) {
							e.printStackTrace();
							// On any failure, including one while saving after a successful post,
							// the callback receives null.
							handler.sendMessage(handler.obtainMessage(0, null));
						}
					}
				}.start();
				bitmap = null;
			}
			return bitmap;
		}
	}

	private static Bitmap loadImageFromUrl(String imageUrl, int screenWidth) throws Exception {
		HttpURLConnection conn = NetworkUtil.openConnection(imageUrl);
		InputStream inStream = conn.getInputStream();
		byte[] data = NetworkUtil.readBytes(inStream);
		conn.disconnect();
		inStream.close();
		// Example: a 1080-pixel-wide screen gives a requested width and height of 864.
		int reqWidth = (int) (screenWidth * 0.8);
		Bitmap bitmap = BitmapUtils.decodeSampledBytes(data, reqWidth, reqWidth, screenWidth, 4);
		return bitmap;

	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	/**
	 * Returns an empty string for a null bitmap; otherwise it returns config plus imgName even if
	 * writing failed. PNG output ignores the quality of 50.
	 */
	private static String saveImgFile(Bitmap bitmap, String config, String imgName) {
		String fileName = "";
		if (bitmap == null) {
			return fileName;
		}
		File path = new File(config);
		if (!path.exists()) {
			path.mkdir();
		}
		File file = new File(path, imgName);
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			if (imgName.endsWith(".jpg")) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
			}
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		fileName = config + imgName;
		return fileName;
	}

	/**
	 * Example: id "7" with a URL containing ".png" gives "7.png"; ".jpg" is checked first, so a
	 * URL containing both gives "7.jpg".
	 */
	private static String getImgName(String imageUrl, String id) {
		String imgName = "";
		if (imageUrl == null || "".equals(imageUrl)) {
			imgName = id + ".jpg";
		} else if (imageUrl.indexOf(".jpg") != -1) {
			imgName = id + ".jpg";
		} else if (imageUrl.indexOf(".png") != -1) {
			imgName = id + ".png";
		}
		return imgName;
	}
}
