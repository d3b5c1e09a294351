/*
 * Small static UI helpers: showing or hiding the soft keyboard, opening a URL in a browsable
 * activity, and reading an asset file into a string.
 */
package air.GSMobile.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class UiUtils {

	public static void setSoftInputVisible(Activity activity, View view, boolean isShow) {
		if (activity != null) {
			try {
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isShow) {
					imm.showSoftInput(view, 2);
				} else {
					// Hiding uses the focused view's window token, not the view argument; with
					// nothing focused the exception is caught and logged.
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void openBrowser(Context context,String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Not wrapped in try, so an exception here, such as no activity handling the Uri, reaches
        // the caller.
        context.startActivity(intent);
    }
	
	/**
	 * 读取Assets目录下的文件返回一个字符串
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String readAsset(Context context, String fileName) {
		StringBuffer sb = new StringBuffer();
		try {
			InputStream is = context.getAssets().open(fileName);
			InputStreamReader ir = new InputStreamReader(is);
			BufferedReader in = new BufferedReader(ir);
			String str = null;
			// readLine drops line endings and each line gets "\n" back; the trailing one is cut
			// below, so an empty file returns "" and a read failure returns null.
			while ((str = in.readLine()) != null) {
				sb.append(str).append("\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		String config = sb.toString();
		if (config.length() == 0) {
			return config;
		}
		return config.substring(0, config.length() - 1);
	}
	
}
