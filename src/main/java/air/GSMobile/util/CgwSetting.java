/*
 * Stores boolean settings and a generated device id in one private SharedPreferences file, with
 * prefs and editor cached in static fields after the first call.
 */
package air.GSMobile.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CgwSetting {
	private static final String PREFS_SETTING = "prefs_setting";
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	public static final String FIRST_EXTREMELY = "first_extremely";
	public static final String SWITCH_3G_PROMPT = "switch_3g_prompt";
	public static final String SWITCH_WIFI_FM_CACHE = "switch_wifi_fm_cache";
	public static final String SWITCH_SOUND = "switch_sound";
	public static final String SWITCH_PUSH_MSG = "switch_push_msg";
	public static final String SWITCH_PUSH_CHALLENGE = "switch_push_challenge";
	public static final String SWITCH_PUSH_ALBUM_COMMENT = "switch_push_album_comment";
	private static String UUID = "uuid";

	/**
	 * Both are created once from the first Context passed in and then reused by every later call.
	 */
	private static void init(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_SETTING, Context.MODE_PRIVATE);
		}
		if (editor == null) {
			editor = prefs.edit();
		}
	}

	public static void put(Context context, String key, boolean b) {
		if (context == null || key == null) {
			return;
		}
		init(context);
		// commit() writes to storage synchronously before it returns.
		editor.putBoolean(key, b).commit();
	}

	/**
	 * Returns the default b unchanged when context or key is null, or when the key was never
	 * stored.
	 */
	public static boolean get(Context context, String key, boolean b) {
		if (context == null || key == null) {
			return b;
		}
		init(context);
		b = prefs.getBoolean(key, b);
		return b;
	}

	public static String getUUID(Context context) {
		init(context);
		// A missing or empty value is replaced with "android_" plus a random UUID and committed,
		// so later calls return the same id; unlike put and get, this does not check for a null
		// context.
		if (!prefs.contains(UUID) || "".equals(prefs.getString(UUID, ""))) {
			editor.putString(UUID, "android_" + java.util.UUID.randomUUID()).commit();
		}
		return prefs.getString(UUID, "");
	}
}
