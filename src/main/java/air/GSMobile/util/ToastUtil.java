/*
 * Shows short toasts in two ways. Some go directly through ObrabexToastUtil, optionally throttled
 * by a shared static timestamp; others use a single reusable Toast that is cancelled before the
 * next one appears.
 */
package air.GSMobile.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obrabex.util.ObrabexToastUtil;

import java.util.Date;

public class ToastUtil {
	
	private static Toast singleTips = null;
	private static long previousToastTime = 0;
	private static final long TOAST_INTERNAL_TIME = 2000;
	
	/**
	 * True while the current time is within 2000 ms of the last throttled toast. For example, with
	 * previousToastTime at 10000, a call at 11500 is suppressed and one at 12001 is shown; since
	 * the field starts at 0, the first call passes.
	 */
	private static boolean isTimeInternalEable(){
		long currnentTime = (new Date()).getTime();
		return ((currnentTime) <= previousToastTime + TOAST_INTERNAL_TIME);
	}
	
	private static void markToastTime(){
		previousToastTime = (new Date()).getTime();
	}
	
	public static void showTxtInternal(Context context, String msg){
		if(context == null){
			return;
		}
		
		if(!isTimeInternalEable()){
			showTxt(context, msg);
			markToastTime();
		}
	}
	
	public static void shoTxtInternal(Context context, int resId){
		if(context == null){
			return;
		}
		
		if(!isTimeInternalEable()){
			showTxt(context, resId);
			markToastTime();
		}
	}
	
	public static void showTxt(Context context, String msg){
		if(context != null){
			ObrabexToastUtil.showTxtShort(context, msg);
		}
	}
	
	public static void showTxt(Context context, int resId){
		if(context != null){
			ObrabexToastUtil.showTxtShort(context, resId);
		}
	}
	
	/**
	 * The old toast is cancelled even when activity is null, so a null activity just clears the
	 * current tip.
	 */
	public static void showSingleTips(Activity activity, String tipsString) {
		if (singleTips != null) {
			singleTips.cancel();
		}
		if(activity != null){
			singleTips = Toast.makeText(activity, tipsString, Toast.LENGTH_SHORT);
			singleTips.show();
		}
	}
	
	public static void showSingleTips(Activity activity, int resId) {
		if (singleTips != null) {
			singleTips.cancel();
		}
		if(activity != null){
			singleTips = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
			singleTips.show();
		}
	}
	
}
