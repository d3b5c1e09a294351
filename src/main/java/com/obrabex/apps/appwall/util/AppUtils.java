/*
 * Static helpers for the app wall. postForm sends a UTF-8 form POST and returns the body only on
 * status 200, logging a copy of the request with the p_auth and g_auth values replaced by OK.
 * resolveDownloadPaths pairs an external-storage file path with an app-private one and creates
 * their parent directories. The remaining helpers show a toast, hand an APK file to the package
 * installer, and check for or launch an installed package.
 */
package com.obrabex.apps.appwall.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class AppUtils {
	/**
	 * 发送POST请求，获得服务器响应的数据。
	 * @param url   请求地址
	 * @param params   Post参数
	 * @return   服务器响应的数据
	 */
	public static String postForm(String url, List params) {
		String line_ = null;
		// This query string is built only for the log; the request itself posts params as a form
		// body to the bare url. For example, params a=1 and p_auth=x log "url?a=1&p_auth=OK&".
		String line = url + "?";
		for (Iterator i = params.iterator(); i.hasNext();) {
			 // Every element of params must be a NameValuePair, or this cast throws
			 // ClassCastException before any request is sent.
			 NameValuePair putFirst = (NameValuePair) i.next();
			 if (putFirst.getName().equals("p_auth") || putFirst.getName().equals("g_auth")) {
				 line += putFirst.getName() + "=OK&";
			 } else {
				 line += putFirst.getName() + "=" + putFirst.getValue() + "&";
			 }
		}
		LogUtil.logInfo("发送的请求(post)：" + "\n" + line);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(entity);
	
			HttpResponse response;
			response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, returns null, the same result
			// as a network exception.
			if (code == 200) {
				line_ = EntityUtils.toString(response.getEntity());
				return line_;
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			LogUtil.logException(e);
			return null;
		} catch (IOException e) {
			LogUtil.logException(e);
			return null;
		} finally {
			// The finally block runs on every path, so non-200 and exception cases log null.
			LogUtil.logInfo("返回的数据(post)：" + "\n" + line_);
		}
	}
	
	/**
	 * 将信息以Toast的方式显示在屏幕上，不超过一行的短的信息可以用这种方式显示。
	 * @param context   Toast需要的Context
	 * @param message   Toast输出的信息
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 得到首选下载路径和后备下载路径。
	 * @param context   调用此方法的Activity，一般使用this
	 * @param dirName   存放下载文件的相对路径，如 "ScoreWall"
	 * @param fileName   下载下来的文件的名字，如"score.apk"
	 * @return   首选下载路径(绝对路径)和后备下载路径(内部存储路径)（如果可用），格式如  路径1，路径2
	 */
	public static String[] resolveDownloadPaths(Context context, String dirName, String fileName) 
	{
		// The private path is computed first so it can stand in as primary when external storage
		// is unavailable; both array elements are then the same string.
		String backup = prepareDownloadDir(context, fileName);
		
		String primary;
		// Only MEDIA_MOUNTED counts, so storage mounted read-only also falls back to the private
		// path.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdRoot = Environment.getExternalStorageDirectory();
			// For dirName "ScoreWall" and fileName "score.apk" this gives <storage
			// root>/ScoreWall/score.apk.
			primary = sdRoot.getAbsolutePath() + "/" + dirName + "/" + fileName;
			File savePath = new File(primary);
			// The mkdirs result is not checked, so a failure here only shows up later when the
			// file is opened.
			savePath.getParentFile().mkdirs();
		}
		else
			primary = backup;
		return new String[] {primary, backup};
	}
	
	/**
	 * 安装APK文件
	 * @param context   调用此方法的Activity，一般使用this
	 * @param apkPath   要安装的APK存放路径，必须是绝对路径
	 */
	public static void installApk(Context context, String apkPath) {		
		LogUtil.logError("安装路径 = " + apkPath);
		Intent i = new Intent();
		// NEW_TASK lets the installer start even when context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction("android.intent.action.VIEW");
		i.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(i);
	}
	
	/**
	 * 判断是否安装了指定的应用
	 * @param context   调用此方法的Activity，一般使用this
	 * @param packageName   要检查的应用的包名
	 * @return   安装了，返回true，否则返回false
	 */
	public static boolean isInstalled(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		// Flag 0 requests only basic package info; the whole list is then scanned linearly.
		List<PackageInfo> info = manager.getInstalledPackages(0);
		String[] packages = new String[info.size()];
		for	(int i = 0; i < info.size(); i++)
			packages[i] = info.get(i).packageName;

		for (String pack : packages) {
			// packageName must be non-null, because equals is called on it.
			if (packageName.equals(pack))
				return true;
		}
		return false;
	}
	
	/**
	 * 启动指定应用
	 * @param context   调用此方法的Activity，一般使用this
	 * @param packageName   要启动的应用的包名
	 */
	public static void launchApp(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		Intent it = new Intent();

		// This replaces the empty Intent from the line above; it returns null when the package is
		// not installed or has no launcher activity, and the method then does nothing.
		it = manager.getLaunchIntentForPackage(packageName);
		if (it == null) {
			return;
		}
		context.startActivity(it);
	}
	
    /**
     * The file does not exist yet, so the chmod finds nothing; the download threads make it
     * readable for the installer once it is written.
     */
    private static String prepareDownloadDir(Context context, String fileName) {
    	// getDir creates the private directory if it does not exist, so savePath always sits under
    	// an existing folder.
    	String savePath = context.getDir("data", Context.MODE_PRIVATE) + "/" + fileName;
    	String command = "chmod 644 " + savePath;
    	try {
    		// The process is not waited on, and any exception is only logged; savePath is returned
    		// regardless.
    		Runtime.getRuntime().exec(command);
    		File parentDir = new File(savePath).getParentFile();
    		parentDir.mkdirs();
    	} catch (Exception ex) {
    		LogUtil.logException(ex);
    	}
		return savePath;
	}	
}
