/*
 * Wraps the prefs_setting SharedPreferences file, lazily caching one SharedPreferences and one
 * Editor in static fields on first use. Every accessor calls initPrefs before touching them;
 * getUuid stores a random identifier once and returns that same value afterwards.
 */
package air.GSMobile.share;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设置项键值对存储类
 */
public final class SettingsStore {
	private static SharedPreferences.Editor prefsEditor;
	private static SharedPreferences prefs;
	private static String uuidKey = "uuid";
	
	public static String getUuid(Context context) {
		initPrefs(context);
		// A missing or empty value is replaced by "android_" plus a random UUID, committed
		// synchronously before being read back.
		if (!prefs.contains(uuidKey) || "".equals(prefs.getString(uuidKey, ""))) {
			prefsEditor.putString(uuidKey, "android_" + UUID.randomUUID()).commit();
		}
		return prefs.getString(uuidKey, "");
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		if (context != null) {
			initPrefs(context);
			prefsEditor.putBoolean(key, value).commit();
		}
	}

	private static void initPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("prefs_setting", Context.MODE_PRIVATE);
		}
		if (prefsEditor == null) {
			prefsEditor = prefs.edit();
		}
	}
	
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		boolean value = defaultValue;
		if (context != null) {
			initPrefs(context);
			value = prefs.getBoolean(key, defaultValue);
		}
		return value;
	}
}
