/*
 * Keeps screen width, height and density in static fields that init fills from an Activity, and
 * loads drawables from the app's assets by file name.
 */
package com.obrabex.apps.appwall.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public final class DisplayUtil {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	
	/**
	 * Returns null, after logging the error and exception, when the asset cannot be opened, so
	 * callers must handle a null drawable.
	 */
	public static Drawable loadDrawable(Context context, String fileName) {
		try {
			InputStream fin = context.getAssets().open(fileName);
			Drawable drawable = Drawable.createFromStream(fin, null);
			return drawable;
		} catch (IOException e) {
			LogUtil.logError("资源未找到！");
			LogUtil.logException(e);
		}
		return null;
	}

	/**
	 * Must run before the static fields are read, since until then they hold 0.
	 */
	public static void init(Activity activity) {
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		density = activity.getResources().getDisplayMetrics().density;
		LogUtil.logError("width = " + screenWidth 
				+ "\nheight = " + screenHeight
				+ "\ndensity = " + density);
	}
}
