/*
 * Decodes a bitmap from a local file first and starts a BitmapDownloader thread when that gives
 * nothing. It returns any bitmap decoded from the file straight away. buildFileName picks the
 * extension from the URL. saveBitmap writes a bitmap into a directory as JPEG or PNG by name
 * suffix and returns the joined path.
 */
package air.GSMobile.contest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageFileLoader {
	public interface ImageCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}

	public static Bitmap loadImage(Activity context, String name, String url, String savePath,
			ImageCallback callback) {
		Bitmap bitmap = null;
		if (url == null || "".equals(url)) {
			return bitmap;
		}

		FileImageHandler handler = new FileImageHandler(callback, url);

		// 从文件加载
		String fileName = buildFileName(url, name);
		try {
			// savePath is joined by plain concatenation, so it must end with a separator.
			bitmap = BitmapFactory.decodeFile(savePath + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 文件不存在，请求网络
		if (bitmap == null) {
			// The downloader gets the bare name, not fileName with its extension.
			BitmapDownloader downloader = new BitmapDownloader(context, url, handler, name, savePath);
			downloader.start();
		}

		return bitmap;
	}

	static String saveBitmap(Bitmap bitmap, String filePath, String name) {
		String path = "";
		if (bitmap == null) {
			path = "";
		} else {
			File file = new File(filePath);
			if (!file.exists()) {
				// mkdir creates only the last directory level, so the parent must already exist.
				file.mkdir();
			}
			File imgFile = new File(file, name);
			try {
				imgFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imgFile);
				if (name.endsWith(".jpg")) {
					// Quality 50 affects only JPEG; PNG is lossless and ignores it.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
				}
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The path is returned even if writing threw. Like loadImage, it relies on filePath
			// ending with a separator.
			path = filePath + name;
		}
		return path;
	}

	static String buildFileName(String url, String fileName) {
		String name = "";
		if (url == null || "".equals(url)) {
			name = fileName + ".jpg";
		} else {
			// ".jpg" anywhere in the URL wins over ".png". A URL with neither gives "", and with a
			// null or empty URL the name always gets ".jpg".
			if (url.indexOf(".jpg") != -1) {
				name = fileName + ".jpg";
			} else if (url.indexOf(".png") != -1) {
				name = fileName + ".png";
			} else {
				name = "";
			}
		}
		return name;
	}
}
