/*
 * Decides whether an ad banner goes into the given layout. For ad type 1 or 2 it replaces the
 * layout's children with that network's banner view, and it returns true once the screen-width,
 * switch and network checks pass.
 */
package air.GSMobile.sdk;

import air.GSMobile.http.HttpHelper;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.obrabex.util.DeviceInfo;

/**
 * 广告管理类，对广告进行显示控制
 */
public class AdvertManager {
	private static SharedPreferences preferences;// 获取本地存储信息对象
	
	/**
	 * Creates the shared preferences object only once per process; later calls keep the first
	 * instance whatever context they pass.
	 */
	private static void initPreferences(Context context){
		if (null == preferences) {
			preferences = context.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 初始化广告视图
	 * @param activity
	 * @param advertLayout 显示广告的父容器
	 * @param show	控制广告是否显示的开关，非0代表显示，0代表不显示
	 * @param type 广告类型
	 * @return 显示广告则返回true，否则返回false
	 */
	public static boolean initAdvertView(Activity activity, FrameLayout advertLayout, int show, int type){
		if (DeviceInfo.getScreenWidth(activity) <= 320)	return false;	//屏幕宽度不大于320时不显示广告，所有广告统一适用此规则
		
		initPreferences(activity);
		int flag = show;
		if (flag == 0 || !HttpHelper.isNwAvailable(activity)) {//广告开关关闭时或没网络时，不加载广告
			return false;
		}
				
		// Types 1 and 2 first remove any existing children; any other type leaves the layout
		// untouched yet still returns true.
		switch (type) {
		case 1:	//qq广告
			advertLayout.removeAllViews();
			advertLayout.addView(GDT.initAdview(activity));
			break;
		case 2://百度广告
			advertLayout.removeAllViews();
			advertLayout.addView(BaiduMobileAds.initAdview(activity));
			break;
		default:
			break;
		}
		LogUtil.w("广告显示成功，type == " + type);
		
		return true;
	}
}
