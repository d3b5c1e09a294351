/*
 * Detail-screen click handler that installs the task's APK from the first of two candidate files
 * that exists at click time.
 */
package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.AppUtils;

import java.io.File;

final class DetailApkInstallClickListener implements
		android.view.View.OnClickListener {

	final VCWDetailActivity activity;

	private final File file1;
	private final File file2;

	DetailApkInstallClickListener(VCWDetailActivity detailActivity, File file1,
			File file2) {
		this.activity = detailActivity;
		this.file1 = file1;
		this.file2 = file2;
	}

	@Override
	public final void onClick(View view) {
		// file1 wins when both exist; when neither does, the click is ignored.
		if (file1.exists()) {
			AppUtils.installApk(activity, file1.getAbsolutePath());
		} else if (file2.exists()) {
			AppUtils.installApk(activity, file2.getAbsolutePath());
		}
	}
}
