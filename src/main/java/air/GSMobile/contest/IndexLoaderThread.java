/*
 * A background thread downloads owner.urls in order, from owner.index, through downloadFile and
 * stops at the first -1 or -2 result. After a -1 it starts over from owner.index with a fresh
 * DownloadStorage.
 */
package air.GSMobile.contest;

import air.GSMobile.share.DownloadStorage;

final class IndexLoaderThread extends Thread {
    final MusicDownloader owner;

    IndexLoaderThread(MusicDownloader downloader, String threadName) {
        super(threadName);
        owner = downloader;
    }

    @Override
    public final void run() {
        // Stays 0 when owner.index is at or past the end of urls, so no retry happens.
        int ret = 0;
        for (int i = owner.index; i < owner.urls.length; i++) {
            ret = owner.downloadFile(owner.urls[i], i);
            if (ret == -1 || ret == -2) {
                break;
            }
        }

        // on -1, retry from the start index with a new storage
        if (ret == -1) {
            owner.storage = new DownloadStorage(owner.context, 1);
            for (int i = owner.index; i < owner.urls.length; i++) {
                ret = owner.downloadFile(owner.urls[i], i);
                // The second pass stops only on -2; a -1 here moves on to the next url.
                if (ret == -2) {
                    break;
                }
            }
        }
    }
}
