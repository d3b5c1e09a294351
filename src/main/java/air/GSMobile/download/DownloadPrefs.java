/*
 * Hands out the private "apk_download" SharedPreferences that ApkDownloader and
 * FileLoadCompleteReceiver share.
 */
package air.GSMobile.download;

import android.content.Context;
import android.content.SharedPreferences;

public final class DownloadPrefs {
	
	private static SharedPreferences prefs = null ;
	private static SharedPreferences.Editor editor = null ;
	
	private static final String PREFS_NAME = "apk_download" ;
	
	public static SharedPreferences getPrefs(Context context){
		// Cached in a static field after the first call, so contexts passed later are not used.
		if(prefs != null){
			return prefs ;
		}
		
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		return prefs ;
	}
	
	public static SharedPreferences.Editor getEditor(Context context){
		if(editor != null){
			return editor ;
		}
		
		return getPrefs(context).edit();
	}
	

}
