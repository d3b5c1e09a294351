/*
 * Chooses a storage root when constructed: the external storage directory if it is mounted, or
 * else the app-private CgwDownload directory. It saves that choice as the sdExists flag in the
 * cgw_prefs preferences. Every later method builds paths from this root. On external storage files
 * go into a dirName subfolder, while in private storage dirName is ignored and files sit directly
 * in the root. Downloads are written with write2SDFromInput and then opened as an APK install or
 * returned as a music file. On the private path, files are chmodded to 644 before they are handed
 * out.
 */
package air.GSMobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The root always ends with "/", so names are appended to it directly.
     */
    private String path = null;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private boolean sdEnable = true;

    /**
     * Uses the SD card if mounted, otherwise the CgwDownload dir.
     *
     * @param context
     */
    public FileUtils(Context context) {
        preferences = context.getSharedPreferences("cgw_prefs", 0);
        editor = preferences.edit();
        if (!isSdExists()) {
            sdEnable = false;
            // The choice is saved to preferences so that the two-argument constructor with
            // whichFold 2 can honour it later.
            path = context.getDir("CgwDownload", Context.MODE_PRIVATE) + "/";
        } else {
            sdEnable = true;
            path = Environment.getExternalStorageDirectory() + "/";
        }
        editor.putBoolean("sdExists", sdEnable);
        editor.commit();
    }

    /**
     * @param context
     * @param whichFold 1 forces the CgwDownload dir; 2 also honours the saved sdExists flag
     */
    public FileUtils(Context context, int whichFold) {
        preferences = context.getSharedPreferences("cgw_prefs", 0);
        editor = preferences.edit();
        //first check sd card physical exist,then logical exists
        if (whichFold != 1 && isSdExists()
                && (preferences.getBoolean("sdExists", true) || whichFold != 2)) {
            sdEnable = true;
            path = Environment.getExternalStorageDirectory() + "/";
        } else {
            sdEnable = false;
            path = context.getDir("CgwDownload", Context.MODE_PRIVATE) + "/";
        }
        editor.putBoolean("sdExists", sdEnable);
        editor.commit();
    }

    /**
     * isSdExists
     *
     * @return true : false
     */
    public boolean isSdExists() {
        boolean exits = false;
        String exitStatus = Environment.MEDIA_MOUNTED;
        // Only MEDIA_MOUNTED counts; read-only or absent storage reports false.
        if (Environment.getExternalStorageState().equals(exitStatus)) {
            LogUtil.e("SD card is exists!");
            exits = true;
        } else {
            LogUtil.e("SD card is not exists!");
            exits = false;
        }
        return exits;
    }

    public String getSdPath() {
        return path;
    }

    /**
     * create SD dir
     *
     * @param dirName dirName
     * @return dir File
     */
    public File createSDDir(String dirName) {
        // mkdir creates only the last level, so dirName must not need missing parent directories,
        // and its result is ignored.
        File dir = new File(path + dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * create SD file
     *
     * @param dirName  dirName
     * @param fileName fileName
     * @return file File
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public File createSDFile(String dirName, String fileName) throws IOException {
        File file = null;
        // Only returns a File object. The file itself is created later, when a stream is opened on
        // it.
        if (sdEnable) {
            createSDDir(dirName);
            file = new File(path + dirName + "/" + fileName);
        } else {
            file = new File(path + fileName);
        }
        LogUtil.i("Download Folder:" + file);
        return file;
    }

    /**
     * judge file if exist
     *
     * @param fileName fileName
     * @return exist
     */
    public boolean isFileExist(String fileName) {
        // Looks directly under the root, without a dirName subfolder.
        File file = new File(path + fileName);
        return file.exists();
    }

    /**
     * Delete the directory recursively.
     *
     * @param dirName dirName
     */
    public void deleteDir(String dirName) {
        try {
            File dir = null;
            // In private storage this deletes the whole CgwDownload root, whatever dirName is.
            if (sdEnable) {
                dir = new File(path + dirName + "/");
            } else {
                dir = new File(path);
            }
            deleteFile(dir);
        } catch (Exception e) {
            LogUtil.e("FileUtils.deleteDir" + e);
        }
    }

    public void deleteFile(File file) {
        if (file.exists()) {
            // Deletes depth-first: it removes the children, then the directory itself, which is
            // only deleted once it is empty.
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * open APK file then install it
     *
     * @param dirName dirName
     * @param fileName fileName
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void openApkFile(Activity activity, String dirName, String fileName) throws IOException {
        if (sdEnable) {
            File file = new File(path + dirName + "/" + fileName);
            LogUtil.e("filePath=" + file.getPath());
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else {
            File file = new File(path + fileName);
            String filePath = path + fileName;
            // The file in app-private storage is made world-readable so that the package
            // installer, which runs outside this app, can read it.
            String command = "chmod 644 " + filePath;
            try {
                Runtime.getRuntime().exec(command);
            } catch (Exception e) {
                LogUtil.w("FileUtils.opanApkFile()", e);
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NO_HISTORY keeps the installer screen out of the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    public File openMusicFile(Activity activity, String dirName, String fileName) {
        File file = null;
        if (sdEnable) {
            file = new File(path + dirName + "/" + fileName);
        } else {
            file = new File(path + fileName);
            String filePath = path + fileName;
            // The same world-readable chmod is applied before the file is returned.
            String command = "chmod 644 " + filePath;
            try {
                Runtime.getRuntime().exec(command);
            } catch (Exception e) {
                LogUtil.w("FileUtils.openMusicFile()", e);
            }
        }
        return file;
    }

    /**
     * write to Sd from Input stream
     *
     * @param filePath dirName
     * @param fileName
     * @param input    input
     * @param speed    the buffer size used for writing
     * @return File File
     */
    public File write2SDFromInput(String filePath, String fileName, InputStream input, int speed) {
        File file = null;
        OutputStream output = null;
        // A null stream returns null without creating any file.
        if (input == null) {
            return file;
        }
        try {
            file = createSDFile(filePath, fileName);
            output = new FileOutputStream(file);

            // speed is the buffer size and must be positive. Zero makes read return 0 forever, and
            // a negative value throws when the array is created.
            byte buffer[] = new byte[speed];
            int temp;
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            LogUtil.e("FileUtils.write2SDFromInput" + e);
            // Any failure returns null, though a partly written file may be left on disk. The
            // output is closed in finally, but the input stream is left for the caller to close.
            file = null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
