/*
 * Loads remote bitmaps through a shared BitmapCache and an unbounded cached thread pool. Each
 * loadImage overload returns a cached bitmap right away, or returns null and queues a task that
 * later reports to the callback through a Handler. The six-argument overload sizes the image with
 * caller values plus the screen width; the three-argument one scales it to the screen width.
 * imageCache is created by whichever overload runs first, so its name, "CgwImgLoad" or "imgcache",
 * depends on call order.
 */
package air.GSMobile.contest;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.BitmapCache;
import air.GSMobile.share.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageFetcher {

	public interface ImageCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}

	/**
	 * The cached pool creates threads as needed, so many cache misses at once all run in parallel
	 * with no cap.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	static BitmapCache imageCache = null;

	public static Bitmap loadImage(Context context, final String url, int pd, int limit, int type, ImageCallback callback) {
		Bitmap bitmap = null;
		// A null or empty URL returns null without touching the cache or calling back.
		if (url == null || "".equals(url)) {
			return bitmap;
		}
		if (imageCache == null) {
			imageCache = BitmapCache.getInstance(context, "CgwImgLoad");
		}

		String name = fileNameFor(url);
		bitmap = imageCache.get(name);

		// Each miss starts its own download, so two calls for the same URL made before the first
		// finishes both fetch.
		if (bitmap == null) {
			FetcherCallbackHandler handler = new FetcherCallbackHandler(callback, url);
			executor.submit(new SizedImageTask(context, url, pd, limit, type, handler, name));
		}
		return bitmap;
	}

	public static Bitmap loadImage(Context context, final String url, ImageCallback callback) {
		Bitmap bitmap = null;
		if (url == null || "".equals(url)) {
			return bitmap;
		}
		if (imageCache == null) {
			imageCache = BitmapCache.getInstance(context, "imgcache");
		}

		String name = fileNameFor(url);
		bitmap = imageCache.get(name);

		if (bitmap == null) {
			FetcherResultHandler resultHandler = new FetcherResultHandler(callback, url);
			executor.submit(new FetcherTask(context, url, resultHandler, name));
		}
		return bitmap;
	}

	/**
	 * Runs synchronously; SizedImageTask calls it on a pool thread with max set to the screen
	 * width. The whole body is read into memory before decoding.
	 */
	public static Bitmap fetchBitmap(String url, int pd, int limit, int max, int type) throws Exception {
		HttpURLConnection con = NetworkUtil.openConnection(url);
		InputStream is = con.getInputStream();
		byte[] data = NetworkUtil.readBytes(is);
		con.disconnect();
		is.close();

		return BitmapUtils.decodeSampledBytes(data, pd, limit, max, type);
	}

	private static String fileNameFor(String url) {
		String name;
		if (url == null || "".equals(url)) {
			name = "pic" + System.currentTimeMillis() + ".jpg";
		} else {
			if (url.charAt(url.length() - 1) == '/') {
				url = url.substring(0, url.length() - 1);
			}
			name = url.substring(url.lastIndexOf("/") + 1);

			// This guard matters only for a URL with no slash; there the name is the whole URL.
			if (url.lastIndexOf("/") != -1) {
				String pre = url.substring(0, url.lastIndexOf("/"));
				String prePic = pre.substring(pre.lastIndexOf("/") + 1);
				name = prePic + name;
			}

			if (name.indexOf(".jpg") == -1 && name.indexOf(".png") == -1) {
				name = name + ".jpg";
			}
		}
		return name;
	}
}
