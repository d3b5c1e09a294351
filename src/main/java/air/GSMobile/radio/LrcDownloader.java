/*
 * Fetches a song's lyric file over HTTP and stores it as the song id plus .lrc under cgw/radio/lrc
 * on external storage. downloadLrc() first asks lrcExists() whether a readable copy is already
 * there and skips the download if so. Otherwise it opens the connection, creates the directory
 * chain, uses isInside() to check that the target stays inside the lrc directory, and streams the
 * body to disk in 1024-byte chunks.
 */
package air.GSMobile.radio;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class LrcDownloader {
    private String fileName = "";
    private String lrcUrl = "";

    public LrcDownloader(String lrcUrl2, String fileName2) {
        this.lrcUrl = lrcUrl2;
        this.fileName = fileName2;
    }

    /**
     * Canonical paths resolve '..' segments and symbolic links before comparing, and the trailing
     * separator keeps a sibling such as lrc2 from passing as inside lrc. For example, a fileName
     * of ../x resolves to .../radio/x.lrc, which does not start with .../radio/lrc/ and is
     * rejected.
     */
    private static boolean isInside(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Any exception is printed and reported as false, so downloadLrc() then attempts the download
     * anyway.
     */
    private boolean lrcExists() {
        boolean exist = false;
        try {
            File file = new File(String.valueOf(Environment.getExternalStorageDirectory().getPath()) + File.separator + "cgw" + File.separator + "radio" + File.separator + "lrc" + File.separator + this.fileName + ".lrc");
            if (file.exists() && file.canRead()) {
                exist = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return exist;
    }

    public final void downloadLrc() {
        // A null or empty URL, or a readable file already on disk, makes the call a no-op with
        // nothing opened.
        if (this.lrcUrl != null && !"".equals(this.lrcUrl) && !lrcExists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            File file = null;
            try {
                conn = (HttpURLConnection) new URL(this.lrcUrl).openConnection();
                // Only the connect step is bounded, to 5000 ms; no read timeout is set here.
                conn.setConnectTimeout(5000);
                is = conn.getInputStream();
                // The body stream is already open when storage turns out to be unmounted; file
                // stays null, nothing is written, and the finally block closes the stream.
                if (!Environment.getExternalStorageState().equals("mounted")) {
                    System.out.println("MusicLoader.getFile():sdcard is unavailable!");
                } else {
                    File sdDir = Environment.getExternalStorageDirectory();
                    File cgwDir = new File(String.valueOf(sdDir.getPath()) + File.separator + "cgw");
                    if (!cgwDir.exists()) {
                        cgwDir.mkdirs();
                    }
                    File radioDir = new File(String.valueOf(cgwDir.getPath()) + File.separator + "radio");
                    if (!radioDir.exists()) {
                        radioDir.mkdirs();
                    }
                    File lrcDir = new File(String.valueOf(radioDir.getPath()) + File.separator + "lrc");
                    if (!lrcDir.exists()) {
                        lrcDir.mkdirs();
                    }
                    file = new File(String.valueOf(lrcDir.getPath()) + File.separator + this.fileName + ".lrc");
                    // A name that escapes the lrc directory leaves file null, which skips both the
                    // write below and the delete in the catch block.
                    if (!isInside(lrcDir, file)) {
                        file = null;
                    } else {
                        System.out.println("MusicLoader.getLrcFile():file.getPath()=" + file.getPath());
                    }
                }
                if (file != null) {
                    // A partial write after an error is deleted below, so it is not taken as complete.
                    fos = new FileOutputStream(file);
                    byte[] buff = new byte[1024];
                    while (true) {
                        int len = is.read(buff);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buff, 0, len);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (file != null) {
                    file.delete();
                }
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
