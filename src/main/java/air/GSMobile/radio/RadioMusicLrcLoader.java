/*
 * Downloads a song's lyric file from a URL into external storage, at most once per music id.
 * loadMusicLrc returns early when the URL is null or empty, or when isLrcExist finds a readable
 * cgw/radio/lrc/<musicId>.lrc. Otherwise it opens an HTTP connection, asks getLrcFile for the
 * target file (creating the directories on the way), and copies the response body into it. If the
 * copy fails, the partly written file is deleted so a later call downloads it again.
 */
package air.GSMobile.radio;

import air.GSMobile.util.LogUtil;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RadioMusicLrcLoader {

	private String lrc = "";
	private String musicId = "";

	public RadioMusicLrcLoader(String lrc, String musicId) {
		this.lrc = lrc;
		this.musicId = musicId;
	}

	public void loadMusicLrc() {

		LogUtil.i("RadioMusicLrcLoader.............loadMusicLrc()");
		// Any readable file already at the target path counts as done, so such a file is never
		// downloaded again or overwritten.
		if (lrc == null || "".equals(lrc) || isLrcExist()) {
			return;
		}

		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection connect = null;
		File file = null;
		try {
			URL url = new URL(lrc);
			connect = (HttpURLConnection) url.openConnection();
			// Only the connect phase is limited to 5000 ms; reading uses the connection's default
			// timeout.
			connect.setConnectTimeout(5000);
			is = connect.getInputStream();
			file = getLrcFile();
			// getLrcFile returns null when external storage is not mounted; the response is then
			// opened and closed without being saved.
			if (file != null) {
				os = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = is.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Removing the partial lyric keeps isLrcExist from treating it as complete on the next
			// call.
			if (file != null) {
				file.delete();
			}
		} finally {
			try {
				// All three resources are closed in one try block, so an exception from os.close()
				// skips closing the input stream and disconnecting.
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
				if (connect != null) {
					connect.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private File getLrcFile() throws Exception {
		File file = null;
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			System.out.println("MusicLoader.getFile():sdcard is unavailable!");
			return null;
		}
		File sdCardFile = Environment.getExternalStorageDirectory();
		File cgwFile = new File(sdCardFile.getPath() + File.separator + "cgw");
		if (!cgwFile.exists()) {
			cgwFile.mkdirs();
		}

		File radioFile = new File(cgwFile.getPath() + File.separator + "radio");
		if (!radioFile.exists()) {
			radioFile.mkdirs();
		}

		File lrcFile = new File(radioFile.getPath() + File.separator + "lrc");
		if (!lrcFile.exists()) {
			lrcFile.mkdirs();
		}
		// For musicId "123" this gives <external storage>/cgw/radio/lrc/123.lrc, which must match
		// the path isLrcExist checks.
		file = new File(lrcFile.getPath() + File.separator + musicId + ".lrc");
		if (file != null) {
			System.out.println("MusicLoader.getLrcFile():file.getPath()="
					+ file.getPath());
		}
		return file;
	}

	/**
	 * Rebuilds the same path as getLrcFile but creates no directories; any exception is treated as
	 * "not present".
	 */
	private boolean isLrcExist() {
		boolean isExit = false;
		try {
			String filePath = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ "cgw"
					+ File.separator
					+ "radio"
					+ File.separator + "lrc" + File.separator + musicId + ".lrc";

			File file = new File(filePath);
			if (file.exists() && file.canRead()) {
				isExit = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExit;
	}
}
