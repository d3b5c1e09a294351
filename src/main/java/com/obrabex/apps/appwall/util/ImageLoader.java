/*
 * Loads images into ImageViews through a cache of files in the app's private storage. loadImage
 * first tries the cached file on the calling thread; on a miss an ImageLoadThread downloads the
 * URL and decodes the file. A hit or a finished download then goes to an ImageViewHandler that
 * sets the bitmap. Cache files are named by urlToFileName, so downloadToFile and loadCachedBitmap
 * must use the same name for one URL.
 */
package com.obrabex.apps.appwall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class ImageLoader {
	/**
	 * URL转化为文件名称的方法。
	 * 根据图片的url，转化为一个字符串形式的文件名称，此图片文件将会被保存到应用程序的内部储存单元中。
	 * @param url   目标图片的下载路径
	 * @return   由url转化而成的新的字符串。
	 */
	private static String urlToFileName(String url) {
		String fileName;
		if (url != null && !url.equals("")) {
			fileName = url.replace("/", ".");
		} else {
			LogUtil.logError("url为空");
			fileName = "empty";
		}		
		return fileName;
	}
	
	/**
	 * 下载图片文件方法。
	 * 根据传入的Url下载内容到文件中。 
	 * @param url  所需下载的文件的url
	 * @return true：图片下载成功，false：下载失败，可能是URL错误， 可能是网络连接错误。 
	 */
	static boolean downloadToFile(Context context, String url) {
		String fileName = urlToFileName(url);
		InputStream fis = null;
		OutputStream fout = null;
		try {
			// A malformed URL throws here, before any file is opened, so that branch leaves
			// nothing to remove.
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			conn.connect();
			fis = conn.getInputStream();
			// MODE_PRIVATE overwrites any earlier file of the same name.
			fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			int count;
			byte[] buffer = new byte[1024];
			while ((count = fis.read(buffer)) != -1) {
				fout.write(buffer, 0, count);
			}
			fout.close();
			fis.close();
			return true;
		} catch (MalformedURLException e) {
			return false;
		} catch (IOException e) {
			// The streams are closed and a partial file is removed, so it is not loaded as cached.
			try {
				if (fout != null) {
					fout.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ex) {
			}
			context.deleteFile(fileName);
			return false;
		}
	}
	
	/**
	 * 加载已经下载过的图片文件  
	 * @param context  加载图片所需的Context
	 * @param fileName  缓存文件的名称 （等同于url的“/”被替换成“.”） 
	 * @return 被加载的bitmap，或者null（如果加载失败）。
	 */
	static Bitmap loadCachedBitmap(Context context, String fileName) {
		try {
			// Returns null when the file is missing, unreadable, or holds data BitmapFactory
			// cannot decode.
			InputStream fin = context.openFileInput(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(fin);
			fin.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * 根据urL从网络上下载图片或从缓存中返回，最后赋值给ImageView。
	 * @param context   下载和读取图片所需的Context
	 * @param url   图片的url
	 * @param target   用于设置下载下来的图片的ImageView的对象。
	 */
	public final void loadImage(Context context, String url, ImageView target) {
		// An empty but non-null url continues, so the cache name becomes "empty" and the download
		// fails as a malformed URL.
		if(url == null) return;
		
		final String fileName = urlToFileName(url);		
		// The handler binds to the calling thread's Looper, so call this from a thread that has
		// one, such as the UI thread.
		Handler handler = new ImageViewHandler(this, target);
		Bitmap bitmap = loadCachedBitmap(context, fileName);
		if (null == bitmap) {
			new ImageLoadThread(this, context, url, fileName, handler).start();
		} else {
			// A cache hit is also posted through the handler, so the image is set after this
			// method returns.
			Message resultMessage = new Message();
			resultMessage.what = 0;
			resultMessage.obj = bitmap;
			handler.sendMessage(resultMessage);
		}		
	}
}
