/*
 * Click handler that retries the award request for the current task. With no connected network it
 * only shows a toast and sends nothing.
 */
package com.obrabex.apps.appwall;

import android.view.View;
import android.widget.Toast;

final class RetryTaskClickListener implements android.view.View.OnClickListener {

	final VCWDetailActivity activity;

	RetryTaskClickListener(VCWDetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		if (!AppWallHelper.isNetworkConnected(activity)) {
			Toast.makeText(activity, "你的网络好像不给力，请检查网络后重试", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			VCWDetailActivity.getAward(activity, activity.taskInfo.taskId);
			return;
		}
	}

}
