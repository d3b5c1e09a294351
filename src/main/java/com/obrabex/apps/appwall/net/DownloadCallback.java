package com.obrabex.apps.appwall.net;

import java.io.File;

public interface DownloadCallback {
	public void onProgress(long total, long downloaded, int percent);
	public void onComplete(File downloadFile);
}
