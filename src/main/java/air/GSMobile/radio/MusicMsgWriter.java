/*
 * Keeps a plain-text list of song details in cgw/radio/music_msg.txt on external storage, with one
 * line per song id. appendMsg() reads the whole file into a map through loadMsgMap() and, when the
 * song's id is not yet a key, appends one new line in append mode, so earlier lines are never
 * rewritten.
 */
package air.GSMobile.radio;

import air.GSMobile.model.Banner;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.HashMap;

public final class MusicMsgWriter {
    private Banner song = null;

    public MusicMsgWriter(Banner song2) {
        this.song = song2;
    }

    // Each line is tab-separated; the part before the first tab is the song id and becomes the key.
    private static HashMap loadMsgMap() {
        // Returns null when the file does not exist, an empty map when it has no line containing a
        // tab, and whatever was read so far if reading throws. Lines without a tab are skipped,
        // and when an id repeats, the later line's value replaces the earlier one.
        HashMap msgMap = new HashMap();
        String path = String.valueOf(Environment.getExternalStorageDirectory().getPath()) + File.separator + "cgw" + File.separator + "radio" + File.separator + "music_msg.txt";
        BufferedReader bufReader = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            bufReader = new BufferedReader(new FileReader(file));
            while (true) {
                String line = bufReader.readLine();
                if (line == null) {
                    break;
                }
                int sepPos = line.indexOf("\t");
                if (sepPos != -1) {
                    msgMap.put(line.substring(0, sepPos), line.substring(sepPos + 1));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return msgMap;
    }

    public final void appendMsg() {
        boolean existInMsg;
        String id = this.song.getId();
        HashMap msgMap = loadMsgMap();
        // A missing file, an empty map and a map without the id are all treated alike, so the
        // first call creates the file holding a single line.
        if (msgMap == null) {
            existInMsg = false;
        } else if (msgMap.size() == 0) {
            existInMsg = false;
        } else {
            existInMsg = msgMap.containsKey(id);
        }
        if (!existInMsg) {
            // Fields are id, name, artist and mini album image, tab-separated and ending in a
            // newline; id 42, name A, artist B and image u give 42\tA\tB\tu\n. A null field is
            // written as the text null by StringBuilder.
            String line = new StringBuilder(String.valueOf(this.song.getId())).append("\t").append(this.song.getName()).append("\t").append(this.song.getArtistName()).append("\t").append(this.song.getMiniAlbumImg()).append("\n").toString();
            FileOutputStream fos = null;
            try {
                File file = null;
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
                    file = new File(String.valueOf(radioDir.getPath()) + File.separator + "music_msg.txt");
                    new StringBuilder("MusicLoader.getMsgFile():file.getPath()=").append(file.getPath());
                }
                // With storage unmounted the method returns here; the finally block still runs but
                // has no stream to close.
                if (file == null) {
                    return;
                }
                fos = new FileOutputStream(file, true);
                // getBytes() uses the platform default charset, the same one FileReader uses when
                // loadMsgMap() reads the file back.
                fos.write(line.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
