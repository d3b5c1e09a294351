package com.obrabex.util;

import android.util.Log;

/**
 * Log helpers of the obrabex utilities.
 */
public class ObrabexLogUtil {

	/**
	 * Always logs, unlike the app-wall LogUtil, which depends on a flag.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
