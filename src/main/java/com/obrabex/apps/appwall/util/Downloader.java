/*
 * Downloads a URL on a background thread into a save path, with a second path for a retry, and
 * reports the outcome through a DownloadCallback. Callers set the paths with setTarget and
 * optionally a listener, then call start. Status messages go to a DownloadHandler created with
 * this object, which runs the callbacks on the thread that built the Downloader and can restart
 * the download into the fallback path. Package-visible fields let that handler and the threads
 * read and update shared state.
 */
package com.obrabex.apps.appwall.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public final class Downloader {
	/**
	 * Built during field initialisation, so it binds to the Looper of the thread that constructs
	 * the Downloader.
	 */
	final Handler handler = new DownloadHandler(this);
	String savePath;
	String fallbackPath;
	String url;
	private Context context;
	DownloadCallback listener;
	byte[] buffer = new byte[10240];
	boolean cancelled = false;
	public boolean downloading = false;
	boolean usingPrimaryPath = true;

	public Downloader(Context context, String url) {
		this.context = context;
		this.url = url;
	}


	/**
	 * Requires setTarget first; with an empty path or URL it only logs and returns, leaving
	 * downloading false.
	 */
	public final void start() {
		if (this.savePath == null || this.savePath.equals("")) {
			LogUtil.logError("下载路径为空，请先设置下载路径。");
			return;
		}
		File file = new File(this.savePath);
		if (this.url == null || this.url.equals("")) {
			LogUtil.logError("下载地址为空。");
			return;
		} else {
			LogUtil.logError("开始下载");
			downloading = true;
		}
		// An existing file at the primary path is deleted so the new download does not mix with
		// old data.
		if (file.exists()) {
			LogUtil.logError("存在相同的文件，已删除旧文件");
			file.delete();
		}
		new DownloadThread(this, file).start();
	}

	public final void setListener(DownloadCallback listener) {
		LogUtil.logError("设置下载监听器成功");
		this.listener = listener;
	}

	public final void setTarget(String prefix, String suffix) {
		// Index 0 of the resolved pair is the primary path and index 1 the fallback.
		savePath = AppUtils.resolveDownloadPaths(context, prefix, suffix)[0];
		fallbackPath = AppUtils.resolveDownloadPaths(context, prefix, suffix)[1];
	}

	/**
	 * True only when the two paths differ and the primary path is still in use; it throws if
	 * setTarget was never called.
	 */
	public final boolean canFallBack() {
		return (!savePath.equals(fallbackPath) && usingPrimaryPath);
	}

	public final void cancel() {
		cancelled = true;
	}

	public final boolean isAutoInstall() {
		return true;
	}

	final class ProgressInfo {
		public long total;
		public long downloaded;
		public int percent;

		/**
		 * progress is a fraction scaled by 10000: 0.5 becomes 5000.
		 */
		public ProgressInfo(long total, long downloaded, double progress) {
			this.total = total;
			this.downloaded = downloaded;
			percent = (int)(10000 * progress);
		}
	}
}
