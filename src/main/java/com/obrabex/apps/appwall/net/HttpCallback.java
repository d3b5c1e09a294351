package com.obrabex.apps.appwall.net;

import org.json.JSONObject;

/**
 * 处理 HTTP请求的回调的接口。
 */
public interface HttpCallback {
	void onError(int errorCode);
	void onResult(JSONObject json, int code);
}
