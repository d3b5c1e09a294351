/*
 * Static Android helpers for the app wall: blocking HTTP GET and form POST calls that return the
 * response body or null, download paths on external storage or in private app storage, a toast, a
 * network-off dialog, and package install, installed-package checks and app launch. The HTTP
 * methods block the calling thread, so VCWConnection calls them from a worker thread. The dialog,
 * toast and activity methods need a UI context.
 */
package com.obrabex.apps.appwall.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MyAndroid {
	/**
	 * 获取服务器返回的String字符串
	 * @param URL
	 * @return 如果成功连接，返回String数据，否则返回null
	 */
	public static String getMessage(String URL) {
		// Logs the full request URL, then returns null when the status is not 200 or any exception
		// occurs, so callers only need a null check.
		LogUtil.logInfo("发送的请求(get)：\n" + URL);
		String msg_back = null;
		try {
			HttpGet httpRequest = new HttpGet(URL);
			//取得Http响应
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			//若状态码为200，判断http相应成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// UTF-8 is the fallback charset, used only when the response does not declare one.
				msg_back = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			LogUtil.logException(e);
		} catch (IOException e) {
			LogUtil.logException(e);
		} catch (Exception e) {
			// This generic catch means any runtime failure, such as a malformed URL string
			// rejected by HttpGet, also yields null instead of propagating.
			LogUtil.logException(e);
		}
		LogUtil.logInfo("返回的数据(get)：\n" + msg_back);
		return msg_back;
	}
	
	
	public static String postMessage(String URL, List<NameValuePair> list) {
		// Builds a query-style string only for the log; the real parameters travel in the POST
		// body built below.
		String msg_send = URL + "?";
		for (NameValuePair item : list) {
			// Values of p_auth and g_auth are written as OK in this log string, so the logged line
			// never shows them; the real values still go into the request body.
			if (item.getName().equals("p_auth") || item.getName().equals("g_auth")) {
				msg_send += item.getName() + "=OK&";
			} else {
				msg_send += item.getName() + "=" + item.getValue() + "&";
			}
		}
		LogUtil.logInfo("发送的请求(post)：\n" + msg_send);
		String msg_back = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL);
			// Parameters are form-encoded as UTF-8 into the body, in list order.
			httppost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
					
			HttpResponse httpResponse = httpclient.execute(httppost);
			// 若状态码为200，判断http相应成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// No fallback charset is given here, so a response that declares none is decoded
				// with the library default rather than UTF-8 as in getMessage.
				msg_back = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			// Only protocol and I/O errors are caught; other runtime exceptions propagate to the
			// caller, unlike in getMessage.
			LogUtil.logException(e);
		} catch (IOException e) {
			LogUtil.logException(e);
		}
		LogUtil.logInfo("返回的数据(post)：\n" + msg_back);
		return msg_back;
	}
	
	
	/**
	 * Same flow as postMessage, but every parameter value appears in the log line, and the form
	 * entity uses the library's default encoding instead of UTF-8.
	 */
	private static String postMessage2(String URL, List<NameValuePair> list) {
		String msg_send = URL + "?";
		for (NameValuePair item : list) {
			msg_send += item.getName() + "=" + item.getValue() + "&";
		}
		LogUtil.logInfo("发送的请求(post)：\n" + msg_send);
		String msg_back = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL);
			httppost.setEntity(new UrlEncodedFormEntity(list)); 
			HttpResponse httpResponse = httpclient.execute(httppost);
			// 若状态码为200，判断http相应成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				msg_back = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			LogUtil.logException(e);
		} catch (IOException e) {
			LogUtil.logException(e);
		}
		LogUtil.logInfo("返回的数据(post)：\n" + msg_back);
		return msg_back;
	}
	
	/**
	 * 显示Toast
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * 获取文件下载路径
	 * @param context 
	 * @param fold
	 * @param name
	 * @return String[2]，String[0]为SDcard上的路径，String[1]为手机上的路径，如果没有SDcard，则String[0]==String[1]
	 */
	public static String[] getDownLoadPath(Context context, String fold, String name) {
		// The private-storage path is computed first because it is always returned as the second
		// entry and also serves as the first entry when no external storage is mounted.
		String path2 = getDownLoadPhonePath(context, name);
		//判断是否有SD卡存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String path1 = null;
		if (sdCardExist) {
			File file = Environment.getExternalStorageDirectory();
			// For example, fold "apk" and name "a.apk" give <external root>/apk/a.apk; the parent
			// folder is created so a download can open the file directly.
			path1 = file.getAbsolutePath() + "/" + fold + "/" + name;
			new File(path1).getParentFile().mkdirs();
		} else {
			// Without mounted external storage, both array entries hold the same private path.
			path1 = path2;
		}
		return new String[]{path1, path2};
	}
	
	/**
	 * 获取手机中可下载的路径
	 * @param context
	 * @param name
	 * @return 
	 */
	private static String getDownLoadPhonePath(Context context, String name) {
		// Resolves inside the app's private "data" directory returned by getDir; for example, name
		// "a.apk" gives <that dir>/a.apk.
		String path = context.getDir("data",Context.MODE_PRIVATE) + "/" + name;
		String cmd = "chmod 755 " + path;
		try {
			// A failure to start the chmod command or to create the parent folders is only logged;
			// the path is returned either way.
			Runtime.getRuntime().exec(cmd);
			new File(path).getParentFile().mkdirs();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return path;
	}
	
	
	/**
	 * 打开提示网络未开启对话框
	 * @param activity
	 * @param isFinish true表示点击“取消”后会finish该activity
	 */
	public static void openNetwork(final Activity activity, final boolean isFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("网络断开");
		builder.setMessage("请打开您的网络");
		builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the general system settings screen rather than a specific network page.
				activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (isFinish) {
					activity.finish();
				}
			}
		});
		// When isFinish is true, Back or an outside tap cannot dismiss the dialog, so the user
		// must pick Open or Cancel, and Cancel then finishes the activity.
		if (isFinish) {
			builder.setCancelable(false);
		} else {
			builder.setCancelable(true);
		}
		builder.create();
		builder.show();
	}
	
	/**
	 * 安装
	 * @param context
	 */
	public static void install(Context context, String path) {
		LogUtil.logInfo("安装路径 = " + path);
		Intent intent = new Intent();
	     // The new-task flag lets a non-Activity context, such as an application or service
	     // context, start the installer.
	     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     intent.setAction(android.content.Intent.ACTION_VIEW);
	     Uri uri = Uri.fromFile(new File(path));
	     // The Android package MIME type routes the file URI to the system package installer.
	     intent.setDataAndType(uri, "application/vnd.android.package-archive");
	     context.startActivity(intent);
	}
	
	/**
	 * 获取安装的应用包名
	 * @param context
	 * @return
	 */
	private static String[] getPackageNames(Context context) {
		// Flags 0 request only basic package info; the array gets one entry per installed package,
		// in the order returned.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		String[] s = new String[packages.size()];
		for (int i=0; i<packages.size(); i++) {  
		    PackageInfo packageInfo = packages.get(i);  
		    s[i] = packageInfo.packageName;
		}
		return s;
	}
	
	/**
	 * 判断是否已下载应用
	 * @param context
	 * @param packName
	 * @return
	 */
	public static boolean hasInstalled(Context context, String packName) {
		String[] list = getPackageNames(context);
		boolean hasInstalled = false;
		for (String str : list) {
			// packName must be non-null because equals is called on it; the scan stops at the
			// first match.
			if (packName.equals(str)) {
				hasInstalled = true;
				break;
			}
		}
		return hasInstalled;
	}
	
	public static void openApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent();
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity; in that case the method returns without doing anything.
		intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
		
	}
}
