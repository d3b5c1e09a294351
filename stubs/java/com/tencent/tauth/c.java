// Stand-in for the QQ open SDK's Tencent under its ProGuard name c; it contacts no host.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in is not rebuilt: a(Activity, String, b) completes with the openid, access_token and
 * expires_in of the system properties qq.openid, qq.access_token and qq.expires_in (pay_token, pf
 * and pfkey from qq.pay_token, qq.pf and qq.pfkey when given), and cancels when none are given.
 * The gift and request dialogs b and c complete with the friends the user picks, the openids of the
 * system property qq.openids (a comma list), and cancel when none are given. Every other share call
 * completes with ret 0. Listeners hear on the main thread, as from the SDK.
 */
public class c {
	private String openId;
	private String accessToken;
	private long expiresAt;

	/** createInstance */
	public static c a(String appId, Context context) {
		return new c();
	}

	/** setOpenId */
	public void a(String openId) {
		this.openId = openId;
	}

	/** setAccessToken; expiresIn is in seconds */
	public void a(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	/** isSessionValid */
	public boolean b() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	/** getOpenId */
	public String c() {
		return openId;
	}

	/** logout */
	public void a() {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	/** login */
	public void a(Activity activity, String scope, final b listener) {
		String openid = System.getProperty("qq.openid");
		String token = System.getProperty("qq.access_token");
		if (openid == null || token == null) {
			report(listener, null);
			return;
		}
		String expiresIn = System.getProperty("qq.expires_in", "7776000");
		a(openid);
		a(token, expiresIn);
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("openid", openid);
			json.put("access_token", token);
			json.put("expires_in", expiresIn);
			json.putOpt("pay_token", System.getProperty("qq.pay_token"));
			json.putOpt("pf", System.getProperty("qq.pf"));
			json.putOpt("pfkey", System.getProperty("qq.pfkey"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		report(listener, json);
	}

	/** invite */
	public void a(Activity activity, Bundle params, b listener) {
		report(listener, shareResult());
	}

	/** gift dialog */
	public void b(Activity activity, Bundle params, b listener) {
		report(listener, pickedFriends());
	}

	/** request dialog */
	public void c(Activity activity, Bundle params, b listener) {
		report(listener, pickedFriends());
	}

	/** shareToQzone */
	public void d(Activity activity, Bundle params, b listener) {
		report(listener, shareResult());
	}

	/** shareToQQ */
	public void e(Activity activity, Bundle params, b listener) {
		report(listener, shareResult());
	}

	/** brag / challenge */
	public void f(Activity activity, Bundle params, b listener) {
		report(listener, shareResult());
	}

	private static JSONObject shareResult() {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	/** The friends picked in a gift or request dialog, or null (cancelled) when none are given. */
	private static JSONObject pickedFriends() {
		String openids = System.getProperty("qq.openids", "");
		if (openids.trim().isEmpty()) {
			return null;
		}
		JSONObject json = shareResult();
		try {
			JSONArray picked = new JSONArray();
			for (String openid : openids.split(",")) {
				picked.put(openid.trim());
			}
			json.put("openids", picked);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	/** A null result is reported as a cancel. */
	private static void report(final b listener, final JSONObject result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result == null) {
					listener.onCancel();
				} else {
					listener.onComplete(result);
				}
			}
		});
	}
}
