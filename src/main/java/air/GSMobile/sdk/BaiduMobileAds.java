/*
 * Static wrappers over the Baidu ad SDK: one builds a banner view with an empty listener, the
 * others open the offer wall and read, spend or add points, turning any exception into a default
 * result.
 */
package air.GSMobile.sdk;

import air.GSMobile.ads.NoOpAdListener;
import air.GSMobile.util.LogUtil;

import android.content.Context;

import com.baidu.mobads.AdView;
import com.baidu.mobads.appoffers.OffersManager;

/**
 * 百度广告+百度应用墙
 *
 */
public class BaiduMobileAds {
	
	public static AdView initAdview(Context context) {		
		// 代码动态设置广告条
		AdView adView = new AdView(context);
		
		// The attached listener does nothing, so banner events are ignored.
		NoOpAdListener onGoogleAdListener = new NoOpAdListener();
		adView.setListener(onGoogleAdListener);
		
		return adView;
	}
	
	public static void initAppWall(Context context) {
		try {
			OffersManager.showOffers(context);
		} catch (Exception e){
			LogUtil.w("BaiduMobileAds.initAppWall()", e);
		}
	}
	
	/**
	 * Returns 0 when the SDK call throws, so a failure reads the same as an empty balance.
	 */
	public static int getPoints(Context context) {
		int points = 0;
		
		try {
			points = OffersManager.getPoints(context);
		} catch (Exception e){ }
		
		return points;		
	} 
	
	/**
	 * Spending or adding points yields false both when the SDK refuses and when it throws.
	 */
	public static boolean subPoints(Context context, int subNum) {
		boolean result = false;
		
		try {
			result = OffersManager.subPoints(context, subNum);
		} catch (Exception e){ }
		
		return result;
	}
	
	public static boolean addPoints(Context context, int addNum) {
		boolean result = false;
		
		try {
			result = OffersManager.addPoints(context, addNum);
		} catch (Exception e){ }
		
		return result;
	}

	
}
