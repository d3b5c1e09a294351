// Stand-in for the QQ open SDK's Tencent (the old generation's clear names); it contacts no host.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the session it is given; every share call completes with ret 0 on the main thread.
 */
public class Tencent {
	private String openId;
	private String accessToken;
	private long expiresAt;

	/**
	 * Ignores appId and context, which the SDK uses to bind the app.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** expiresIn is in seconds */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public String getOpenId() {
		return openId;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	public void invite(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	public void brag(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	public void challenge(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	public void ask(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	public void gift(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	/**
	 * Completes each share call with ret 0 and ignores activity and params, whereas the SDK opens
	 * QQ and may report an error or a cancel.
	 */
	private static void complete(final IUiListener listener) {
		final JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(json);
			}
		});
	}
}
