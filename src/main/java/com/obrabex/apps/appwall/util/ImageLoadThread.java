/*
 * Worker thread for ImageLoader: downloads one image into the app's private files, then decodes
 * the cached file and sends the bitmap to a result handler.
 */
package com.obrabex.apps.appwall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageLoadThread extends Thread {
	final ImageLoader owner;
	private final Context context;
	private final String url;
	private final String cachePath;
	private final Handler resultHandler;

	ImageLoadThread(ImageLoader imageLoader, Context context,
			String url, String cachePath, Handler resultHandler) {
		super();
		this.owner = imageLoader;
		this.context = context;
		this.url = url;
		this.cachePath = cachePath;
		this.resultHandler = resultHandler;
	}

	@Override
	public final void run() {
		// Sends code 0 with a bitmap that is null if decoding fails; if the download fails nothing
		// is sent, so the ImageView keeps its current image.
		if (ImageLoader.downloadToFile(this.context, this.url)) {
			Bitmap cachedBitmap = this.owner.loadCachedBitmap(this.context, this.cachePath);
			Message resultMessage = new Message();
			resultMessage.what = 0;
			resultMessage.obj = cachedBitmap;
			this.resultHandler.sendMessage(resultMessage);
		} else {
			LogUtil.logError("URL连接错误");
		}
	}
}
