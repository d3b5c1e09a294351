/*
 * Handles the reply to a task submission. Success only logs; an error logs and then requests the
 * task tip, using the stored context and task id.
 */
package com.obrabex.apps.appwall;

import android.app.Activity;

import com.obrabex.apps.appwall.util.HttpCallback;
import com.obrabex.apps.appwall.util.LogUtil;

import org.json.JSONObject;

final class SubmitTaskCallback implements HttpCallback {

	final VCWDetailActivity activity;

	private final Activity context;
	private final String taskId;

	SubmitTaskCallback(VCWDetailActivity detailActivty, Activity activity1,
			String s) {
		this.activity = detailActivty;
		context = activity1;
		taskId = s;
	}

	@Override
	public final void onError(int i) {
		LogUtil.logInfo("submitTask ERROR !");
		VCWDetailActivity.requestTip(activity, context,
				taskId);
	}

	@Override
	public final void onSuccess(JSONObject jsonobject, int i) {
		LogUtil.logInfo("submitTask OK !");
	}

}
