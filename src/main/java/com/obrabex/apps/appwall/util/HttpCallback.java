/*
 * Receives an HttpRequest's outcome: an error code, or JSON with its ret.
 */
package com.obrabex.apps.appwall.util;

import org.json.JSONObject;

/**
 * 处理 HTTP请求的回调的接口。
 */
public interface HttpCallback {
	void onError(int errorCode);
	void onSuccess(JSONObject json, int code);
}
