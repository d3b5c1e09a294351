/*
 * Runs FileDownloader.download on a named thread and writes the downloader's package-private
 * storage field between two attempts. A result of 0 ends the thread with no further message from
 * here, because download reports its own failures.
 */
package air.GSMobile.contest;

import air.GSMobile.share.DownloadStorage;
import air.GSMobile.task.ApkDownloader;

final class DownloadThread extends Thread {

	final FileDownloader downloader;

	DownloadThread(FileDownloader filedownloader, String s) {
		super(s);
		downloader = filedownloader;
	}

	@Override
	public final void run() {
		// 文件无法创建时换一个存储位置重试
		if(downloader.download()==-1){
			downloader.storage = null;
			downloader.storage = new DownloadStorage(downloader.context, 1);
			// A second failure to create the file is reported as 0x1103.
			if(downloader.download()==-1)
				downloader.handler.sendEmptyMessage(ApkDownloader.APK_LOAD_FAILED);
		}
	}
}
