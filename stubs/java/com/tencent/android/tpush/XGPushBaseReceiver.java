// Stand-in for Tencent XG push's XGPushBaseReceiver, with its clear and its ProGuard method names;
// no push service runs, so nothing is delivered to it.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class XGPushBaseReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public void onSetTagResult(Context context, int errorCode, String tag) {
	}

	public void onDeleteTagResult(Context context, int errorCode, String tag) {
	}

	public void onTextMessage(Context context, XGPushTextMessage message) {
	}

	public void onUnregisterResult(Context context, int errorCode) {
	}

	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
	}

	public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
	}

	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
	}

	/** onTextMessage */
	public void a(Context context, k message) {
	}

	/** onNotifactionClickedResult */
	public void a(e_2 result) {
	}

	/** onRegisterResult */
	public void a(int errorCode, i result) {
	}

	/** onSetTagResult */
	public void a(int errorCode, String tag) {
	}

	/** onDeleteTagResult */
	public void b(int errorCode, String tag) {
	}
}
