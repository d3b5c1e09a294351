/*
 * Fetches a song's mp3 over HTTP into cgw/music on external storage as the song id plus .mp3,
 * unless a copy of roughly the right size is already there. download() opens the connection and
 * passes the server's Content-Length to isCachedFile(), which keeps or deletes the existing file.
 * If the file is not kept, download() creates the directories, checks the target with isInside()
 * and streams the body in 1024-byte chunks.
 */
package air.GSMobile.radio;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class MusicDownloader {
    private DownloadListener listener = null;
    private String fileName = "";
    private String url = "";

    public interface DownloadListener {
    }

    public MusicDownloader(String url2, String fileName2) {
        this.url = url2;
        this.fileName = fileName2;
    }

    /**
     * Same canonical-path check as in LrcDownloader: the trailing separator stops a sibling
     * directory such as music2 from matching the prefix.
     */
    private static boolean isInside(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * A file counts as cached when it exists, is readable, and its length plus 1000 exceeds
     * contentLength; otherwise any existing file is deleted so the download rewrites it. With
     * contentLength 5000000, a 4999500-byte file gives 5000500 and is kept, while a 4998000-byte
     * file gives 4999000 and is deleted. A target outside the music directory returns false
     * without touching anything.
     */
    private boolean isCachedFile(int contentLength) {
        boolean isCached = false;
        try {
            File musicDir = new File(String.valueOf(Environment.getExternalStorageDirectory().getPath()) + File.separator + "cgw" + File.separator + "music");
            File file = new File(musicDir.getPath() + File.separator + this.fileName + ".mp3");
            if (!isInside(musicDir, file)) {
                return false;
            }
            if (!file.exists() || !file.canRead() || file.length() + 1000 <= ((long) contentLength)) {
                if (file.exists()) {
                    file.delete();
                }
            } else {
                isCached = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isCached;
    }

    public final void download() {
        // A null or empty URL returns without any network or disk work.
        if (this.url != null && !"".equals(this.url)) {
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(this.url).openConnection();
                conn.setConnectTimeout(5000);
                // getContentLength() returns -1 when the length is unknown, and any readable
                // existing file then counts as cached.
                if (isCachedFile(conn.getContentLength())) {
                    // already on disk; the connection is released below
                    return;
                }
                is = conn.getInputStream();
                File file = null;
                // With storage unmounted, file stays null and the open stream is only closed in
                // the finally block.
                if (!Environment.getExternalStorageState().equals("mounted")) {
                    System.out.println("MusicLoader.getFile():sdcard is unavailable!");
                } else {
                    File sdDir = Environment.getExternalStorageDirectory();
                    File cgwDir = new File(String.valueOf(sdDir.getPath()) + File.separator + "cgw");
                    if (!cgwDir.exists()) {
                        cgwDir.mkdirs();
                    }
                    File musicDir = new File(String.valueOf(cgwDir.getPath()) + File.separator + "music");
                    if (!musicDir.exists()) {
                        musicDir.mkdirs();
                    }
                    file = new File(String.valueOf(musicDir.getPath()) + File.separator + this.fileName + ".mp3");
                    if (!isInside(musicDir, file)) {
                        file = null;
                    } else {
                        new StringBuilder("MusicLoader.getFile():file.getPath()=").append(file.getPath());
                    }
                }
                if (file != null) {
                    fos = new FileOutputStream(file);
                    byte[] buff = new byte[1024];
                    while (true) {
                        int len = is.read(buff);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buff, 0, len);
                    }
                    if (this.listener != null) {
                        DownloadListener currentListener = this.listener;
                        String finishedUrl = this.url;
                    }
                }
            } catch (Exception e) {
                // A partly written mp3 stays on disk after an error; a later download() call
                // deletes and refetches it through isCachedFile() only if it is at least 1000
                // bytes short of the reported length.
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
