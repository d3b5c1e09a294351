/*
 * Receives download progress, the finished file, or a failure notice.
 */
package com.obrabex.apps.appwall.util;

import java.io.File;

public interface DownloadCallback {
	public void onProgress(long total, long downloaded, int percent);
	public void onDownloadComplete(File downloadFile);
	public void onFailed();
}
