/*
 * Receives download events for the detail screen. Progress goes to the progress bar. Completion
 * and failure both hide the bar and show the action button again. On completion the file is
 * renamed to an .apk name, and is then either installed or the screen's resume logic is re-run.
 */
package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.AppUtils;
import com.obrabex.apps.appwall.util.DownloadCallback;
import com.obrabex.apps.appwall.util.LogUtil;

import java.io.File;

final class DetailDownloadListener implements DownloadCallback {

	final VCWDetailActivity activity;

	DetailDownloadListener(VCWDetailActivity detailActivty) {
		this.activity = detailActivty;
	}

	// 下载过程中的操作，进度显示等
	@Override
	public final void onProgress(long l, long l1, int i) {
		// The third callback value is divided by ten, and the second and first values are passed
		// in reverse order.
		activity.progressBar.updateProgress(i / 10, l1, l);
	}

	@Override
	public final void onDownloadComplete(File file) {
		// 下载结束后的回调函数
		activity.actionButton.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		// Requests the task tip once the download has finished.
		VCWDetailActivity.requestTip(activity, activity,
				activity.taskInfo.taskId);
		String s = file.getAbsolutePath();
		// Drops the last four characters of the path and appends ".apk"; for example "/x/app.tmp"
		// becomes "/x/app.apk".
		s = new StringBuilder(String.valueOf(s.substring(0, s.length() - 4)))
				.append(".apk").toString();
		LogUtil.logInfo(s);
		File file1 = new File(s);
		boolean flag = file.renameTo(file1);
		LogUtil.logInfo("renameOK = " + flag);
		if (activity.downloader.isAutoInstall())
		{
			// If the rename fails, the file is installed from its original path instead.
			if (flag) {
				AppUtils.installApk(activity, s);
			} else {
				AppUtils
						.installApk(activity, file.getAbsolutePath());
			}
		} else {
			// Without auto-install, onResume is called directly so the screen re-runs its resume
			// logic against the new file.
			activity.onResume();
		}
	}

	@Override
	public final void onFailed() {
		activity.actionButton.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
	}

}
