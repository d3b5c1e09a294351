/*
 * Sends newbie event reports. Each report call checks the is_new_user flag in the shared
 * preferences. While that flag is nonzero or absent, the call builds a pipe-separated message of
 * device and app identifiers plus the event and any content, and posts it as the single msg
 * parameter through ApiRequest.requestUrl.
 */
package air.GSMobile.http.load;

import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.util.CgwSetting;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrabex.util.ApkInfo;
import com.obrabex.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报
 *
 */
public class EventReport {
	//广播
	public final static String EVENT_BTN_FIND_ANNOUNCE = "btn_announce";
	//疯狂猜歌
	public final static String EVENT_BTN_FIND_CRAZY = "btn_crazy";
	//急速猜歌
	public final static String EVENT_BTN_FIND_SPEED = "btn_speed";
	//挑战猜歌
	public final static String EVENT_BTN_FIND_CHALLENGE = "btn_challenge";
	//电台猜歌
	public final static String EVENT_BTN_FIND_RADIO = "btn_radio";
	
	//消息
	public final static String EVENT_TAB_MSG = "btn_msg";
	//广场
	public final static String EVENT_TAB_FRIENDS = "tab_friends";
	//商店
	public final static String EVENT_TAB_SHOP = "btn_shop";
	//极速猜歌事件
	public final static String EVENT_BTN_FIND_EXTREMELY = "btn_extremely";
	//发现页广告位
	public final static String EVENT_FIND_ADVERT = "find_advert";
	//标题左
	public final static String EVENT_TITLE_LEFT = "title_left";
	//标题右
	public final static String EVENT_TITLE_RIGHT = "title_right";
	//开始页运行
	public final static String EVENT_ACTIVITY_START = "p_start";
	//首页
	public final static String EVENT_ACTIVITY_MAIN = "p_main";
	//登录按钮
	public final static String EVENT_BTN_LOGIN = "btn_login";
	
	public final static String EVENT_ACTIVITY_USER_GUIDE = "p_userguide";
	/**
	 * Cached from the first context passed in and reused by every later call.
	 */
	private static SharedPreferences preferences;
	/**
	 * Replaced with a new map on each report call, holding only msg.
	 */
	private static Map<String , String> params = null;
	
	private static void initPreferences(Context context){
		if(preferences == null){
			preferences = context.getSharedPreferences("cgw_prefs", 0);
		}
	}
	
	public static void report(Context context, String event, String content){
		initPreferences(context);
		// A missing flag reads as 1, so reporting stays on until something stores 0.
		int isNew = preferences.getInt("is_new_user", 1);
		if(isNew!=0){
			StringBuffer text = getPublicParams(context);
			// Message shape is uuid|deviceId|openid|cid|mid|version|event|content; the
			// one-argument overload ends at event with no trailing separator.
			text.append(event).append("|");
			text.append(content);
			params = new HashMap<String, String>();
			params.put("msg", text.toString());
			ApiRequest.requestUrl(context, "/report/mobile_newbie.ngi", params, null);
		}
	}
	
	public static void report(Context context, String event){
		initPreferences(context);
		int isNew = preferences.getInt("is_new_user", 1);
		if(isNew!=0){
			StringBuffer text = getPublicParams(context);
			text.append(event);
			params = new HashMap<String, String>();
			params.put("msg", text.toString());
			ApiRequest.requestUrl(context, "/report/mobile_newbie.ngi", params, null);
		}
	}
	
	private static StringBuffer getPublicParams(Context context){
		initPreferences(context);
		StringBuffer msgBuffer=new StringBuffer();
		msgBuffer.append(CgwSetting.getUUID(context)).append("|");
		msgBuffer.append(DeviceInfo.getDeviceId(context)).append("|");
		// An absent openid is written as "0". Every field here is followed by '|' so the event can
		// be appended directly.
		msgBuffer.append(preferences.getString("openid", "0")).append("|");
		msgBuffer.append(ApkInfo.getCid(context)).append("|");
		msgBuffer.append(ApkInfo.getMid(context)).append("|");
		msgBuffer.append(ApkInfo.getVersionName(context)).append("|");
		return msgBuffer;
	}
	
}
