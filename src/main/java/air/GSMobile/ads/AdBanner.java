/*
 * Fills a FrameLayout with one banner ad view chosen by type and reports whether the banner slot
 * counts as shown. It returns false and leaves the layout untouched unless the screen width is
 * above 320, ratio is nonzero and the network is available. Type 1 builds a com.qq.e AdView and
 * starts a fetch. Type 2 adds a com.baidu.mobads AdView with a NoOpAdListener.
 */
package air.GSMobile.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.baidu.mobads.AdViewListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.obrabex.util.DeviceInfo;

import air.GSMobile.net.NetworkUtil;

/**
 * 横幅广告
 */
public final class AdBanner {
	/**
	 * Created once, on the first call that passes the width check, and then kept for the life of
	 * the process.
	 */
	private static SharedPreferences prefs;

	//type: 1-腾讯广告 2-百度广告，其他值不加载广告但仍返回true
	public static boolean showBanner(Activity context, FrameLayout adLayout, int ratio, int type) {
		boolean isShow = false;
		if(DeviceInfo.getScreenWidth(context) > 320){
			if(prefs==null){
				prefs = context.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
			}
			// A ratio of 0 turns the banner off whatever the type.
			if(ratio!=0 &&  NetworkUtil.isNetworkAvailable(context)){
				switch (type) {
					case 1:
						// Clearing the layout first means repeated calls replace the banner
						// instead of stacking a second one.
						adLayout.removeAllViews();
						AdView adView25 = new AdView(context, AdSize.BANNER, "72058699825857962");
				        AdRequest request = new AdRequest();
				        request.setRefresh(50);
				        adView25.fetchAd(request);
				        adLayout.addView(adView25);
						break;
					case 2:
						adLayout.removeAllViews();
						com.baidu.mobads.AdView adView = new com.baidu.mobads.AdView(context);
					    AdViewListener adListener = new NoOpAdListener();
					    adView.setListener(adListener);
					    adLayout.addView(adView);
						break;
				}
				isShow = true;
			}			
		}
		return isShow;
	}
}
