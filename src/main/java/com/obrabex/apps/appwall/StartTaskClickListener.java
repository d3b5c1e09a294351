/*
 * Click handler that starts the task's download. It needs a connected network, then swaps the
 * action button for the progress bar.
 */
package com.obrabex.apps.appwall;

import android.view.View;
import android.widget.Toast;

final class StartTaskClickListener implements android.view.View.OnClickListener {

	final VCWDetailActivity activity;

	StartTaskClickListener(VCWDetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		if (!AppWallHelper.isNetworkConnected(activity)) {
			Toast.makeText(activity, "你的网络好像不给力，请检查网络后重试", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The visibility check stops a second start while a download is running, since the button
		// stays hidden until the download completes or fails.
		if (activity.actionButton.getVisibility() == View.VISIBLE) {
			// 隐藏按钮，显示下载进度
			activity.actionButton.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			VCWDetailActivity.startDownload(activity);
		}
	}

}
