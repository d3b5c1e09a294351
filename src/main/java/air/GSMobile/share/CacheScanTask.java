/*
 * Rebuilds a disk cache's bookkeeping from the files in its directory: total size, file count and
 * each file's last-modified time.
 */
package air.GSMobile.share;

import java.io.File;

final class CacheScanTask implements Runnable {
    final BitmapCache.DiskCache holder;

    CacheScanTask(BitmapCache.DiskCache holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        File[] files = this.holder.cacheDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, and then the
        // counters are left unchanged.
        if (files != null) {
            int count = 0;
            int size = 0;
            int fileLength = files.length;
            for (int fileCursor = 0; fileCursor < fileLength; fileCursor++) {
                File f = files[fileCursor];
                // The sum is narrowed to int on every step, so totals above Integer.MAX_VALUE
                // bytes wrap around.
                size = (int) (size + f.length());
                count++;
                this.holder.lastUsageDates.put(f, f.lastModified());
            }
            this.holder.cacheSize.set(size);
            this.holder.cacheCount.set(count);
        }
    }
}
