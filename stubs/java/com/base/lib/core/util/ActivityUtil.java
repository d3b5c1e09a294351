// Stand-in for the maker's utility library com.base.lib.core.util: ActivityUtil.
package com.base.lib.core.util;

import android.app.Activity;

public class ActivityUtil {
	/** Called from an activity's onPause; this stand-in has nothing to track. */
	public static void onPause(Activity activity) {
	}
}
