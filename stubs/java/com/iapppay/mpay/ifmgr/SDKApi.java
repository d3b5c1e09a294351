// Stand-in for the iapppay SDK's SDKApi: there is no payment screen, so every payment ends unpaid
// (1003, cancelled) unless a test has set the result of the next one.
package com.iapppay.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
	private static boolean resultSet;
	private static int nextResultCode;
	private static String nextSignValue;
	private static String nextResultInfo;

	public static void init(Activity activity, int orientation, String appId) {
	}

	public static void preGettingData(Activity activity, String appId) {
	}

	public static void startPay(Activity activity, String transData, IPayResultCallback callback) {
		if (resultSet) {
			resultSet = false;
			callback.onPayResult(nextResultCode, nextSignValue, nextResultInfo);
		} else {
			callback.onPayResult(1003, null, null);
		}
	}

	/** For tests only: the next startPay answers with this result. */
	public static void setNextResult(int resultCode, String signValue, String resultInfo) {
		resultSet = true;
		nextResultCode = resultCode;
		nextSignValue = signValue;
		nextResultInfo = resultInfo;
	}
}
