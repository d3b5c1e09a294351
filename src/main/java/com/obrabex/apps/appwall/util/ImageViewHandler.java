/*
 * Sets the bitmap carried in a message's obj on one ImageView, on the thread that created the
 * handler.
 */
package com.obrabex.apps.appwall.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageViewHandler extends Handler {
	final ImageLoader owner;
	private final ImageView target;

	ImageViewHandler(ImageLoader imageLoader, ImageView imageView) {
		super();
		this.owner = imageLoader;
		this.target = imageView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A null bitmap clears the view's image.
		this.target.setImageBitmap((Bitmap) msg.obj);
	}
}
