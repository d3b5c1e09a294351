/*
 * A thread that downloads owner.url into the given file after clearing owner.usingPrimaryPath. It
 * reads in chunks through the owner's shared buffer, posting a -1 progress message per chunk and
 * checking owner.cancelled after each. It ends by sending -2 on completion, or -3 on cancellation
 * or any URL or I/O error, deleting the file in those cases.
 */
package com.obrabex.apps.appwall.util;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

final class BackupDownloadThread extends Thread {
	final Downloader owner;
	private final File file;

	BackupDownloadThread(Downloader downloader, File file) {
		super();
		this.owner = downloader;
		this.file = file;
	}

	@Override
	public final void run() {
		LogUtil.logError("下载路径：" + this.owner.fallbackPath);
		owner.usingPrimaryPath = false;
		try {
			URLConnection uc = new  URL(this.owner.url).openConnection();
			InputStream is = uc.getInputStream();
			// getContentLength returns -1 when the server gives no length, and that value goes
			// into the progress ratio.
			long total = uc.getContentLength();
			long downloaded = 0L;
			OutputStream fos = new FileOutputStream(this.file);
			while (true) {
				int count = is.read(this.owner.buffer);
				if (count == -1)
					break;
				fos.write(this.owner.buffer, 0, count);
				downloaded += count;
				Message message = new Message();
				message.what = -1;
				// For total 4096 and downloaded 1024 the ratio is 0.25; the qualified new binds
				// each ProgressInfo to owner.
				message.obj = this.owner.new ProgressInfo(
						total, downloaded, 
						1.0D * downloaded / total);
				this.owner.handler.sendMessage(message);
				// Cancellation is checked only after the chunk is written and reported, so the
				// last chunk read is always saved first.
				if (this.owner.cancelled)
					break;
			}
			fos.close();
			// The installer reads the file as another user.
			this.file.setReadable(true, false);
			is.close();
			if (this.owner.cancelled) {
				// On cancel the partial file is removed before -3 is sent.
				this.file.delete();
				this.owner.handler.sendEmptyMessage(-3);
			} else {
				this.owner.handler.sendEmptyMessage(-2);
			}
		} catch (MalformedURLException e) {
			LogUtil.logException(e);
			this.file.delete();
			this.owner.handler.sendEmptyMessage(-3);
		} catch (IOException e) {
			LogUtil.logException(e);
			this.file.delete();
			this.owner.handler.sendEmptyMessage(-3);
		}
	}
}
