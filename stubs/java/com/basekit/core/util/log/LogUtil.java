// Stand-in for the absent library com.basekit's log helper: debug(tag, message) as Android's debug log.
package com.basekit.core.util.log;

import android.util.Log;

public class LogUtil {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
