/*
 * Starts the app wall by initialising the SDK with the fixed app ID and the caller's device ID and
 * listener, then opening the wall list; any exception is logged instead of thrown.
 */
package air.GSMobile.sdk;

import air.GSMobile.util.LogUtil;

import android.content.Context;

import com.obrabex.apps.appwall.VCW;
import com.obrabex.apps.appwall.VCWListener;

/**
 * 应用墙
 *
 */
public class VCWall {
	private static final String APP_ID = "1"; //应用ID
	
	public static void start(Context context, String deviceId, VCWListener listener) {
		try{
			// The list is opened only after initialisation returns without throwing.
			VCW.init(context, APP_ID, deviceId, listener, false);
			
			if("http://app.example".equals("http://test-host.example")){
				VCW.setTestHost(); //测试时用的HOST
			}
			
			VCW.openVCWList(context);
		} catch (Exception e){
			LogUtil.w("VCWall.start()", e);
		}
	}
}
