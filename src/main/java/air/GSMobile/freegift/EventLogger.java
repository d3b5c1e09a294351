/*
 * Sends newbie-flow reports. Both reportNewbie variants return early unless "is_new_user" is
 * nonzero, and a missing value counts as new. Each builds a "|"-separated prefix of device and app
 * identifiers, appends the message and sends it as "msg" to the report endpoint through
 * ApiRequest.requestUrl. Preferences are cached statically from the first context passed in.
 */
package air.GSMobile.freegift;

import air.GSMobile.share.SettingsStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrabex.util.ApkInfo;
import com.obrabex.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报新手流程数据（仅新用户）
 */
public final class EventLogger {

	/**
	 * Static and replaced on each report, so all reports share this one field.
	 */
	private static Map reportParams = null;
	private static SharedPreferences prefs;
	
	/**
	 * Opens preferences only on the first call; later contexts reuse that instance.
	 */
	private static void initPrefs(Context context){
		if (null == prefs){
			prefs = context.getSharedPreferences("cgw_prefs",Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 用于直接上报新手流程，自己拼消息串
	 */
	public static void reportNewbie(Context ctx, String errMsg){
		
		initPrefs(ctx);
		
		if (prefs.getInt("is_new_user", 1) == 0) {
			return;
		}
		// The caller's text is appended directly after the prefix's final separator.
		StringBuffer buff = buildCommonInfo(ctx);
		buff.append(errMsg);
		reportParams = new HashMap();
		reportParams.put("msg", buff.toString());
		ApiRequest.requestUrl(ctx, "/report/mobile_newbie.ngi", reportParams, null);
	}
	
	/**
	 * 用于直接上报新手流程，自己传错误码
	 */
	public static void reportNewbie(Context ctx, String errLocation, String errCode){
		
		initPrefs(ctx);
		
		if (prefs.getInt("is_new_user", 1) == 0) {
			return;
		}
		
		// The message becomes the prefix, then the location, "|", and the code.
		StringBuffer buff = buildCommonInfo(ctx);
		buff.append(errLocation).append("|");
		buff.append(errCode);
		
		reportParams = new HashMap();
		reportParams.put("msg", buff.toString());
		ApiRequest.requestUrl(ctx, "/report/mobile_newbie.ngi", reportParams, null);
	}

	/**
	 * 用于添加通用信息 使用 | 作为分隔符
	 */
	private static StringBuffer buildCommonInfo(Context ctx) {
		
		initPrefs(ctx);
		
		// Each of the six fields is followed by "|", so appended text starts right after a
		// separator; openid falls back to "0".
		StringBuffer buff = new StringBuffer();
		buff.append(SettingsStore.getUuid(ctx)).append("|");
		buff.append(DeviceInfo.getDeviceId(ctx)).append("|");
		buff.append(prefs.getString("openid", "0")).append("|");
		buff.append(ApkInfo.getCid(ctx)).append("|");
		buff.append(ApkInfo.getMid(ctx)).append("|");
		buff.append(ApkInfo.getVersionName(ctx)).append("|");

		return buff;
	}
}
