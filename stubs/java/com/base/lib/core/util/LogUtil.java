// Stand-in for the maker's utility library com.base.lib.core.util: LogUtil over android.util.Log.
package com.base.lib.core.util;

import android.util.Log;

public class LogUtil {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}
}
