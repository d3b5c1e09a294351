/*
 * Reads the host app's own package data and manifest meta-data, returning fixed fallbacks instead
 * of throwing: 0 or "0" for meta-data, "1.0.0" and 0 for the version, and "unKnown" as the package
 * name for a null context. getCid and getMid return integer meta-data as strings. printApkInfo
 * gathers all the values into one debug log block.
 */
package com.obrabex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkInfo {
	
	/**
	 * 读取meta-data整数值
	 */
	public static int getMetaInteger(Context context , String key){
		int val = 0;
		// A null context or a null or empty key returns 0 without asking PackageManager.
		if(context == null || key == null || "".equals(key)) return val;
		
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		// A failed lookup is printed and leaves appInfo null, so the method returns 0.
		try {
			appInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(appInfo != null && appInfo.metaData != null){
			// Bundle.getInt returns 0 for a missing key or for a value of another type, such as a
			// string.
			val = appInfo.metaData.getInt(key);
		}
		
		return val;
	}
	
	public static String getMetaString(Context context, String key){
		// The fallback is the text "0", so a missing key gives the same result as a stored "0".
		String val = "0";
		if(context == null || key == null || "".equals(key)) return val;
		
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(appInfo != null && appInfo.metaData != null){
			// The two-argument getString also returns "0" when the key holds a non-string value,
			// such as integer meta-data.
			val = appInfo.metaData.getString(key, "0");
		}
		
		return val;
	}
	
	/**
	 * 渠道号
	 */
	public static String getCid(Context context){
		// A missing or non-integer channel entry yields "0".
		return String.valueOf(getMetaInteger(context, "APPLICATION_CHANNEL"));
	}
	
	/**
	 * 市场标识
	 */
	public static String getMid(Context context){
		return String.valueOf(getMetaInteger(context, "APPLICATION_MARKET"));
	}
	
	/**
	 * 获取包名
	 */
	public static String getPackageName(Context context){
		if(context == null){
			return "unKnown";
		}
		
		return context.getPackageName();
	}
	
	/**
	 * 获取版本名
	 */
	public static String getVersionName(Context context){
		if(context == null){
			return "1.0.0";
		}
		
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return (packageInfo != null) ? packageInfo.versionName : "1.0.0";
	}
	
	public static int getVersionCode(Context context){
		if(context == null){
			return 0;
		}
		
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return (packageInfo != null) ? packageInfo.versionCode : 0;
	}
	
	/**
	 * 打印ApkInfo
	 */
	public static void printApkInfo(Context context, String tag){
		if(context == null){
			return ;
		}
		
		if(tag == null || "".equals(tag)){
			// A null or empty tag falls back to the package name.
			tag = getPackageName(context);
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("ApkInfo:start=======================================\n");
		buffer.append("packageName:" + getPackageName(context)).append("\n");
		buffer.append("versionName:" + getVersionName(context)).append("\n");
		buffer.append("versionCode:" + getVersionCode(context)).append("\n");
		buffer.append("cid:" + getCid(context)).append("\n");
		buffer.append("mid:" + getMid(context)).append("\n");
		buffer.append("ApkInfo:end=========================================");
		ObrabexLogUtil.d(tag, buffer.toString());
	}
	
}
