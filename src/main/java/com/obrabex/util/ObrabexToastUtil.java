/*
 * Shows short or long toasts from a string or a string resource id. Any exception from building or
 * showing the toast is caught, printed and logged as a warning instead of reaching the caller.
 */
package com.obrabex.util;

import android.content.Context;
import android.widget.Toast;

public class ObrabexToastUtil{
	
	public static void showTxtShort(Context context, String txt){
		try {
			Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			ObrabexLogUtil.w(ObrabexToastUtil.class.getName(),
					String.valueOf(e.toString()));
		}
	}
	
	/**
	 * Here txt is a string resource id, not a number to display. An unknown id throws
	 * Resources.NotFoundException, which the catch absorbs.
	 */
	public static void showTxtShort(Context context, int txt){
		try {
			Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			ObrabexLogUtil.w(ObrabexToastUtil.class.getName(),
					String.valueOf(e.toString()));
		}
	}
	
	public static void showTxtLong(Context context, String txt){
		try {
			Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			ObrabexLogUtil.w(ObrabexToastUtil.class.getName(),
					String.valueOf(e.toString()));
		}
	}
	
	public static void showTxtLong(Context context, int txt){
		try {
			Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			ObrabexLogUtil.w(ObrabexToastUtil.class.getName(),
					String.valueOf(e.toString()));
		}
	}
	
}
