/*
 * Shows a web image in an ImageView and caches it as a file in the app's private storage, under a
 * name derived from the URL. setBitmap first tries the cached file. On a miss, a background thread
 * downloads and decodes the image. A Handler created on the calling thread sets the bitmap on the
 * view, so setBitmap must run on a thread with a Looper, normally the UI thread.
 */
package com.obrabex.apps.appwall.util;

import android.annotation.SuppressLint;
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

/**任何网页图片下载到本地，并显示。
 *
 */
@SuppressLint( { "WorldReadableFiles", "HandlerLeak" })
public class MyImageLoad {
	/**
	 * 加载URL网页上的图片
	 * @param context
	 * @param url
	 * @param view
	 */
    public void setBitmap(final Context context, final String url, final ImageView view) {
    	// A null url does nothing and leaves the view unchanged.
    	if (url != null) {
    		final String name = getSaveNameFromURL(url);
    		final Handler handler = new Handler() {
    			@Override
    			public void handleMessage(Message msg) {
    				super.handleMessage(msg);
    				view.setImageBitmap((Bitmap) msg.obj);
    			}
    		};
    		Bitmap bitmap = getBitmapFromLocal(context, name);//已下载的图片
    		if (bitmap == null) {
    			//未下载的图片
    			new Thread() {
    				public void run() {
    					boolean connectOK = downloadBitmapToLocal(context, url);
    					// On a failed download only a log line is written and the view keeps its
    					// current image; a download that succeeds but does not decode still posts
    					// a null bitmap.
    					if (connectOK) {
    						Bitmap b = getBitmapFromLocal(context, name);
        					Message msg = new Message();
        					msg.what = 0;
        					msg.obj = b;
        					handler.sendMessage(msg);	    							
    					} else {
    						LogUtil.logInfo("URL连接错误");
    					}
    				};
    			}.start();
    		} else {
    			//已下载的
    			Message msg = new Message();
    			// A cached image is also delivered through the handler, so the view updates on a
    			// later pass of the message loop rather than inside this call.
    			msg.what = 0;
    			msg.obj = bitmap;
    			handler.sendMessage(msg);
    		}
    	}    	
    }
    
	private boolean downloadBitmapToLocal(Context context, String url) {
		boolean connectOK = true;
		String name = getSaveNameFromURL(url);
		InputStream is = null;
		OutputStream os = null;
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			conn.connect();
			is = conn.getInputStream();
			os = context.openFileOutput(name, Context.MODE_PRIVATE);
			byte[] bs = new byte[1024];
			while (true) {
				int len = is.read(bs);
				if (len == -1) {
					break;
				}
				os.write(bs, 0, len);
			}
			// Closing and clearing os here keeps the finally block from closing it a second time.
			os.close(); 
			os = null;
		} catch (MalformedURLException e) {
			connectOK = false;
		} catch (IOException e) {
			connectOK = false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		if (!connectOK) {
			// A failed download deletes any partial file, so a later call does not decode a
			// truncated cache entry.
			context.deleteFile(name);
		}
		return connectOK;
	}
    
    private Bitmap getBitmapFromLocal(Context context, String name) {
		Bitmap bitmap;
		try {
			InputStream in = context.openFileInput(name);
			// decodeStream returns null for data it cannot decode, so a corrupt cached file also
			// reads as a miss.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (FileNotFoundException e) {
			bitmap = null;
		} catch (IOException e) {
			bitmap = null;
		}
		return bitmap;
	}
    
    
    private String getSaveNameFromURL(String url) {
    	String name;
    	// Null and empty URLs both map to the shared name "empty".
    	if (url != null && !url.equals("")) {
    		name = url.replace("/", ".");
		} else {
			name = "empty";
			LogUtil.logInfo("url为空");
		}
    	return name;
    }
}
