/*
 * Click handler that saves the current task's package name, id and tip under the "VCW"
 * preferences, then installs the APK from the first of two candidate files that exists.
 */
package com.obrabex.apps.appwall;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.obrabex.apps.appwall.util.AppUtils;
import com.obrabex.apps.appwall.util.LogUtil;

import java.io.File;

final class SaveStateAndInstallListener implements
		android.view.View.OnClickListener {

	final VCWDetailActivity activity;

	private final File file1;
	private final File file2;

	SaveStateAndInstallListener(VCWDetailActivity detailActivty, File file1,
			File file2) {
		this.activity = detailActivty;
		this.file1 = file1;
		this.file2 = file2;
	}

	@Override
	public final void onClick(View view) {
		// The task state is committed before any install starts, and it is saved even when neither
		// file exists and nothing is installed.
		SharedPreferences.Editor editor = activity
				.getSharedPreferences("VCW", Context.MODE_PRIVATE).edit();
		editor.putString("packName", activity.taskInfo.packageName);
		editor.putString("taskId", activity.taskInfo.taskId);
		editor.putString("tip", activity.taskInfo.tip);
		LogUtil.logInfo("保存数据：\npackName = " + activity.taskInfo.packageName);
		LogUtil.logInfo("保存数据：\ntaskId = " + activity.taskInfo.taskId);
		LogUtil.logInfo("保存数据：\ntip = " + activity.taskInfo.tip);
		// commit is synchronous, so the values are stored before the installer is opened.
		editor.commit();
		if (file1.exists()) {
			AppUtils.installApk(activity, file1.getAbsolutePath());
		} else if (file2.exists()) {
			AppUtils.installApk(activity, file2.getAbsolutePath());
		}
	}
}
