/*
 * Sends form parameters to a URL on a TaskRequestThread and reports through a TaskHandler, which
 * calls the HttpCallback on the thread that created the request. Parameters must be added before
 * execute.
 */
package com.obrabex.apps.appwall.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 一个HttpRequest对象代表一次http请求的对象。
 */
public final class HttpRequest {
	HttpCallback callback;
	/**
	 * Holds BasicNameValuePair entries that the request thread posts as the form body.
	 */
	List params;

	private final int msgSuccess = -1;  //成功
	private final int msgNetworkError = -2;  //网络错误
	private final int msgInvalidUrl = -3;  //url错误
	final Handler handler = new TaskHandler(this);
	public static String taskListUrl = "http://tasks.example/v1/task/list.ngi";
	public static String taskDetailUrl = "http://tasks.example/v1/task/detail.ngi";
	public static String taskFinishUrl = "http://tasks.example/v1/task/finish.ngi";
	public static String taskPickUrl = "http://tasks.example/v1/task/pick.ngi";

	public HttpRequest(HttpCallback callback) {
		this.callback = callback;		
		this.params = new ArrayList(2);
	}

	/**
	 * A null URL still goes through the handler, so the callback gets onError(1) asynchronously
	 * rather than inside this call.
	 */
	public final void execute(String url) {
		if (url == null) {
			this.handler.sendEmptyMessage(this.msgInvalidUrl);
		} else {
			new TaskRequestThread(this, url).start();
		}
	}
	
	public final void addParam(String key, String value) { 
		this.params.add(new BasicNameValuePair(key, value));
	}
}
