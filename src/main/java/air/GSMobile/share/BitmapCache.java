/*
 * Keeps bitmaps in two layers: an LruCache in memory bounded in bytes, and a folder under the app
 * cache dir where each bitmap is stored as PNG. put writes both layers. get tries memory first,
 * then the file, and copies a decoded file back into memory. DiskCache tracks file count and total
 * bytes in atomic counters, next to a map of last-use times that decides eviction.
 */
package air.GSMobile.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Bitmaps kept in memory and in a folder of the cache dir, one instance per folder name.
 */
public final class BitmapCache {
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes on disk per folder.
     */
    private static final int MAX_SIZE = 50 * 1024 * 1024;
    private static final int MAX_COUNT = 1000;
    private static final Map<String, BitmapCache> instances = new HashMap<String, BitmapCache>();

    private final LruCache<String, Bitmap> memoryCache;
    private final DiskCache diskCache;

    private BitmapCache(File cacheDir) {
        // One eighth of the heap limit, measured in bytes because sizeOf counts bytes. With a 64
        // MB limit, the memory layer holds up to 8,388,608 bytes.
        int memorySize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(memorySize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bytes per row times rows; a 100 × 100 ARGB_8888 bitmap counts 400 × 100 =
                // 40,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        diskCache = new DiskCache(cacheDir, MAX_SIZE, MAX_COUNT);
    }

    /**
     * Synchronized on the class, so two callers cannot make two instances for the same folder.
     */
    public static synchronized BitmapCache getInstance(Context context, String cacheName) {
        File cacheDir = new File(context.getCacheDir(), cacheName);
        BitmapCache cache = instances.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new BitmapCache(cacheDir);
            instances.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
        // The file is named by the key's hashCode, so get finds the same file for an equal key.
        File file = diskCache.newFile(key);
        // The folder may have been deleted by clearing the cache in the settings.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // If writing fails, the exception is printed, the bitmap stays in memory and the file
            // is not counted by diskCache.
            out.write(BitmapUtils.toPngBytes(bitmap));
            out.close();
            diskCache.put(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap get(String key) {
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            File file = diskCache.get(key);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // decodeFile gives null for a file it cannot decode. In that case null is returned
                // and nothing goes into memory.
                if (bitmap != null) {
                    memoryCache.put(key, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Files of the cache folder; the oldest used file goes first when a limit is passed.
     */
    static final class DiskCache {
        final AtomicLong cacheSize = new AtomicLong();
        final AtomicInteger cacheCount = new AtomicInteger();
        final Map<File, Long> lastUsageDates = Collections.synchronizedMap(new HashMap<File, Long>());
        final File cacheDir;
        private final long sizeLimit;
        private final int countLimit;

        DiskCache(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            cacheDir.mkdirs();
            new Thread(new CacheScanTask(this)).start();
        }

        File newFile(String key) {
            return new File(cacheDir, String.valueOf(key.hashCode()));
        }

        /**
         * A hit updates the file's modified time and its last-use entry, so the file moves back in
         * the eviction order.
         */
        File get(String key) {
            File file = newFile(key);
            if (file.exists()) {
                long now = System.currentTimeMillis();
                file.setLastModified(now);
                lastUsageDates.put(file, now);
            }
            return file;
        }

        void put(File file) {
            // Makes room for one more file: at 1000 files with a limit of 1000, the oldest one is
            // removed first.
            while (cacheCount.get() + 1 > countLimit) {
                cacheSize.addAndGet(-removeNext());
                cacheCount.addAndGet(-1);
            }
            // Then evicts until the new length fits. With 52,428,000 bytes used and a 4,000-byte
            // file, files go until the total is at most 52,424,800.
            while (cacheSize.get() + file.length() > sizeLimit && cacheCount.get() > 0) {
                cacheSize.addAndGet(-removeNext());
                cacheCount.addAndGet(-1);
            }
            // The count grows only for a file not yet tracked, but its length is added either way.
            Long previous = lastUsageDates.put(file, System.currentTimeMillis());
            if (previous == null) {
                cacheCount.addAndGet(1);
            }
            cacheSize.addAndGet(file.length());
        }

        private long removeNext() {
            File oldest = null;
            // Iterating a synchronizedMap's views requires holding the map's own lock.
            synchronized (lastUsageDates) {
                Long oldestUsage = null;
                Set<Map.Entry<File, Long>> entries = lastUsageDates.entrySet();
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldest == null || entry.getValue() < oldestUsage) {
                        oldest = entry.getKey();
                        oldestUsage = entry.getValue();
                    }
                }
                if (oldest == null) {
                    return 0;
                }
                lastUsageDates.remove(oldest);
            }
            // The length is read before delete, because a deleted file reports 0.
            long length = oldest.length();
            oldest.delete();
            return length;
        }
    }
}
