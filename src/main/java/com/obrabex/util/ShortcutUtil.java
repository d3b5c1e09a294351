/*
 * Both methods use the application label as the shortcut's name. hasShortCut looks that label up
 * in the launcher's favorites provider, and createShortCut broadcasts an install request carrying
 * the label, an icon resource and the package's launch intent.
 */
package com.obrabex.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * Desktop shortcut of this application: asks the launcher whether one exists and installs one.
 */
public class ShortcutUtil {
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String LAUNCHER_FAVORITES = "content://com.android.launcher.settings/favorites?notify=true";

	/**
	 * 桌面是否已有本应用的快捷方式；查不到时为false
	 */
	public static boolean hasShortCut(Activity activity) {
		boolean result = false;
		String title = getAppName(activity);
		Cursor cursor = null;
		try {
			ContentResolver resolver = activity.getContentResolver();
			// Matches rows whose title equals the label exactly. A null cursor, no rows or any
			// exception leave the result false, and the finally block closes the cursor in every
			// case.
			cursor = resolver.query(Uri.parse(LAUNCHER_FAVORITES), new String[] { "title" },
					"title=?", new String[] { title }, null);
			result = cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 创建桌面快捷方式
	 */
	public static void createShortCut(Activity activity, int iconRes) {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(
				activity.getPackageName());
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getAppName(activity));
		// Asks the launcher not to add a second shortcut with this name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, iconRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		activity.sendBroadcast(shortcut);
	}

	private static String getAppName(Activity activity) {
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}
}
