/*
 * Logs exceptions and messages under the tag MyLog only while AppWallHelper.callbackPending is
 * true; when it is false, each call does nothing.
 */
package com.obrabex.apps.appwall.util;

import android.util.Log;

import com.obrabex.apps.appwall.AppWallHelper;

public final class LogUtil {
	public static void logException(Exception ex) {
		if (AppWallHelper.callbackPending) {
			ex.printStackTrace();
		}
	}

	public static void logError(String error) {
		if (AppWallHelper.callbackPending) {
			Log.e("MyLog", error);
		}
	}

	public static void logInfo(String info) {
		if (AppWallHelper.callbackPending) {
			Log.i("MyLog", info);
		}
	}
}
