// Stand-in for the iapppay SDK's PayRequest: a signed string is "params&sign=MD5(params + key)".
package com.iapppay.mpay.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayRequest {
	private final StringBuilder params = new StringBuilder();

	public void addParam(String name, String value) {
		if (params.length() > 0) {
			params.append('&');
		}
		params.append(name).append('=').append(value);
	}

	public void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	public String genSignedUrlParamString(String key) {
		return params + "&sign=" + md5(params + key);
	}

	public static boolean isLegalSign(String signValue, String key) {
		int at = signValue.lastIndexOf("&sign=");
		return at >= 0 && signValue.substring(at + 6).equals(md5(signValue.substring(0, at) + key));
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
