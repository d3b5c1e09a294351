/*
 * Each helper reads straight from the system on every call and keeps nothing. printDeviceInfo
 * calls the others and sends their results as one debug entry through ObrabexLogUtil.
 */
package com.obrabex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Static helpers that read the device's id, model, system version, screen and network.
 */
public class DeviceInfo {

	/**
	 * 设备号，取不到IMEI时用ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		// Any exception from the telephony lookup, including a missing service, is printed and
		// leaves deviceId null, which selects the ANDROID_ID fallback.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty IMEI falls back too; the result can still be null if Settings returns null for
		// ANDROID_ID.
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * 机型
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 系统版本号
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getScreenWidth(Context context) {
		// Pixels from the resources' current display metrics, not density-independent units.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 当前网络类型名，无网络时为空串
	 */
	public static String getNetworkInfoTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Type names such as WIFI or MOBILE come from NetworkInfo.
		return (info != null) ? info.getTypeName() : "";
	}

	/**
	 * 打印DeviceInfo
	 */
	public static void printDeviceInfo(Context context, String tag) {
		// A null context logs nothing.
		if (context == null) {
			return;
		}

		// Screen size and density come from one metrics object here, not from the getters above;
		// the output is a single message of lines between start and end markers.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		StringBuffer buffer = new StringBuffer();
		buffer.append("DeviceInfo:start=======================================\n");
		buffer.append("deviceId:" + getDeviceId(context)).append("\n");
		buffer.append("model:" + getDeviceModel()).append("\n");
		buffer.append("sdk:" + getSdkVersion()).append("\n");
		buffer.append("screen:" + dm.widthPixels + "x" + dm.heightPixels).append("\n");
		buffer.append("density:" + dm.density).append("\n");
		buffer.append("network:" + getNetworkInfoTypeName(context)).append("\n");
		buffer.append("DeviceInfo:end=========================================");
		ObrabexLogUtil.d(tag, buffer.toString());
	}
}
