/*
 * Caches the download SharedPreferences in a static field on first use and hands out editors for
 * them.
 */
package air.GSMobile.download;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor editor = null;

	public static SharedPreferences getPreference(Context context) {
		return preferences != null ? preferences : (PreferenceUtil.preferences = context.getSharedPreferences(
				FileDownloadConfig.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE));
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		// The editor field is never set in this class, so each call returns a new edit() that the
		// caller must commit.
		return editor != null ? editor : getPreference(context).edit();
	}
}
