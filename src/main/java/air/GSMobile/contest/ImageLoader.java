/*
 * Checks a shared BitmapCache, always named "CgwImgLoad", and on a miss queues a task on a pool of
 * five threads. Until the callback fires, loadImage returns null. The Activity overload uses
 * ActivityImageTask to decode square thumbnails; the Context overload uses ContextImageTask, which
 * calls fetchScaled. Either overload creates the pool lazily. shutdown stops the pool and clears
 * the field, so the next miss builds a new one.
 */
package air.GSMobile.contest;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.BitmapCache;
import air.GSMobile.share.BitmapUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	public interface ImageCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}

	/**
	 * Created on the first cache miss and set back to null by shutdown.
	 */
	private static ExecutorService executor;
	static BitmapCache imageCache = null;

	// 按屏宽的1/4解码，屏宽大于320时裁成正方形
	public static Bitmap loadImage(Activity context, final String url, ImageCallback callback) {
		Bitmap bitmap = null;
		if (url == null || "".equals(url)) {
			return bitmap;
		}
		if (imageCache == null) {
			imageCache = BitmapCache.getInstance(context, "CgwImgLoad");
		}
		// The handler is created here, on the caller's thread, before the cache check. Callbacks
		// therefore run on that thread's Looper, which the thread must have.
		ActivityCallbackHandler handler = new ActivityCallbackHandler(callback, url);

		// 从缓存加载
		String name = fileNameFor(url);
		bitmap = imageCache.get(name);
		if (bitmap == null) {
			if(executor==null){
				executor = Executors.newFixedThreadPool(5);
			}
			executor.submit(new ActivityImageTask(context, url, handler, name));
		}

		return bitmap;
	}

	// 按屏宽的4/5解码
	public static Bitmap loadImage(Context context, final String url, ImageCallback callback) {
		Bitmap bitmap = null;
		if (url == null || "".equals(url)) {
			return bitmap;
		}
		if (imageCache == null) {
			imageCache = BitmapCache.getInstance(context, "CgwImgLoad");
		}

		String name = fileNameFor(url);
		bitmap = imageCache.get(name);
		if (bitmap == null) {
			ContextCallbackHandler handler = new ContextCallbackHandler(callback, url);
			if(executor==null){
				executor = Executors.newFixedThreadPool(5);
			}
			executor.submit(new ContextImageTask(context, url, handler, name));
		}
		return bitmap;
	}

	// result used by ContextImageTask
	public static Bitmap fetchScaled(String imageUrl, int width) throws Exception {
		HttpURLConnection con = NetworkUtil.openConnection(imageUrl);
		InputStream is = con.getInputStream();
		byte[] data = NetworkUtil.readBytes(is);
		con.disconnect();
		is.close();

		// Example: width 1080 requests 864 by 864, with 1080 as reqMax. Multiplying before
		// dividing keeps 4/5 from truncating to 0.
		int reqWidth = width * 4 / 5;
		int reqHeight = width * 4 / 5;
		int reqMax = width;
		return BitmapUtils.decodeSampledBytes(data, reqWidth, reqHeight, reqMax, 4);
	}

	private static String fileNameFor(String url) {
		String name;
		if (url == null || "".equals(url)) {
			name = "pic" + System.currentTimeMillis() + ".jpg";
		} else {
			if(url.charAt(url.length()-1)=='/'){
				url = url.substring(0, url.length()-1);
			}
			name = url.substring(url.lastIndexOf("/") + 1);

			if(url.lastIndexOf("/") != -1){
				String pre = url.substring(0, url.lastIndexOf("/"));
				String prePic = pre.substring(pre.lastIndexOf("/")+1);
				name = prePic + name;
			}

			if (name.indexOf(".jpg") == -1 && name.indexOf(".png") == -1) {
				name = name + ".jpg";
			}
		}
		return name;
	}

	/**
	 * shutdownNow interrupts running tasks. Queued downloads never run, so their callbacks never
	 * fire. Setting the field to null lets the next loadImage build a fresh pool.
	 */
	public static void shutdown() {
		try {
			if(executor!=null && !executor.isShutdown()){
				executor.shutdownNow();
			}
			executor = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
