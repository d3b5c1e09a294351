// Stand-in for the maker's utility library com.base.lib.core.util: ScreenUtil.
package com.base.lib.core.util;

import android.content.Context;

public class ScreenUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
