/*
 * Callbacks for a file download: progress updates, the finished file, or failure.
 */
package com.obrabex.apps.appwall.util;

import java.io.File;

public interface DownloadFileListener {
	public void onProgressChange(long contentLength, long hasRead, int percent);
	public void onSuccess(File file);
	public void onFailed();
}
