/*
 * Turns HttpRequest status messages into HttpCallback calls: a null URL (-3) gives error 1, a
 * network failure (-2) error 2, and a response (-1) is parsed as JSON.
 */
package com.obrabex.apps.appwall.util;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class TaskHandler extends Handler {
	final HttpRequest owner;

	TaskHandler(HttpRequest request) {
		super();
		this.owner = request;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -3: {
			this.owner.callback.onError(1);
			break;
		}
		case -2: {
			this.owner.callback.onError(2);
			break;
		}
		case -1:
			String result = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(result);
				int ret = json.getInt("ret");
				this.owner.callback.onSuccess(json, ret);
			} catch (JSONException e) {
				LogUtil.logException(e);
				this.owner.callback.onError(3);
			}
			break;
		default:
			break;
		}
	}
}
