/*
 * Receives each parsed server reply with its ret code, or a numeric error id.
 */
package com.obrabex.apps.appwall.util;

import org.json.JSONObject;

public interface VCWConnectionListener {
	public void onReceive(JSONObject json, int ret);
	/**
	 * 请求出现错误
	 * @param errorId 1表示url错误，2表示网络错误，3表示数据处理错误
	 */
	public void onError(int errorId);
}
