/*
 * Click handler that launches the installed app named by the detail activity's current task
 * package name.
 */
package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.AppUtils;

final class OpenAppListener implements android.view.View.OnClickListener {

	final VCWDetailActivity activity;

	OpenAppListener(VCWDetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.launchApp(activity, activity.taskInfo.packageName);
	}
}
