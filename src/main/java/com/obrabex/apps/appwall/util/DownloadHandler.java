/*
 * Runs Downloader's callbacks on the handler's thread by switching on the message code sent from
 * the download threads. The code chooses between retrying into the fallback path (-4), failing
 * (-3), completing (-2) and reporting progress (-1).
 */
package com.obrabex.apps.appwall.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {
	final Downloader owner;

	DownloadHandler(Downloader downloader) {
		super();
		this.owner = downloader;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -4:
			// primary path failed: retry into the fallback path
			File file = new File(this.owner.fallbackPath);
			// The retry starts from an empty file, so any earlier file at the fallback path is
			// deleted first.
			if (file.exists()) {
				LogUtil.logError("存在相同的文件，已删除旧文件");
				file.delete();
			}
			new BackupDownloadThread(this.owner, file).start();
			break;
		// Clearing downloading before calling the listener lets onFailed call start again.
		case -3:
			this.owner.downloading = false;
			LogUtil.logError("下载失败！");
			if (null != this.owner.listener) {
				DownloadCallback listener = this.owner.listener;
				listener.onFailed();
			}
			break;
		case -2:
			this.owner.downloading = false;
			LogUtil.logError("下载成功！");
			if (null != this.owner.listener) {
				// usingPrimaryPath tells which of the two paths holds the finished file.
				if (this.owner.usingPrimaryPath) {
					this.owner.listener.onDownloadComplete(new File(this.owner.savePath));
				} else {
					this.owner.listener.onDownloadComplete(new File(this.owner.fallbackPath));
				}
			}
			break;
		case -1:
			if (null != this.owner.listener) {
				DownloadCallback listener = this.owner.listener;
				Downloader.ProgressInfo downloadInfo = (com.obrabex.apps.appwall.util.Downloader.ProgressInfo) msg.obj;
				// percent arrives in hundredths of a percent, so dividing by 100 gives the logged
				// whole percent: progress 0.4567 gives 4567, logged as 45%.
				listener.onProgress(downloadInfo.total, downloadInfo.downloaded,	downloadInfo.percent);
				LogUtil.logError("正在下载    " + downloadInfo.downloaded + "/"
						+ downloadInfo.total + "    "
						+ (downloadInfo.percent / 100) + "%");
			}
			break;
		default:
			break;
		}
	}
}
