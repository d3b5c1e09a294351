/*
 * Downloads one track's mp3 from a URL into cgw/music/<musicId>.mp3 on external storage. The
 * download is skipped when a local copy is already about as long as the server reports. Both the
 * size check and the target file resolve the path canonically and refuse names that land outside
 * the music folder. Errors are logged and swallowed, and the optional Callback receives the URL
 * only after the whole body has been written.
 */
package air.GSMobile.radio;

import air.GSMobile.util.LogUtil;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RadioMusicLoader {
	public interface Callback {
		public void loadCompleted(String url);
	}
	
	private String url = "";
	private String musicId = "";
	private Callback callback = null;
	
	public RadioMusicLoader(String url, String musicId) {
		this.url = url;
		this.musicId = musicId;
	}
	
	/**
	 * 加载音乐文件
	 */
	public void loadMp3() {
		LogUtil.i("radiomusicloader.....loadMp3OLrc()");
		// A null or empty URL means there is nothing to fetch.
		if(url == null || "".equals(url))
			return;
		
		HttpURLConnection conn = null;
		InputStream input = null;
		OutputStream fos = null;

		try {
			URL httpurl = new URL(url);
			conn = (HttpURLConnection) httpurl.openConnection();
			conn.setConnectTimeout(5000);
			
			// Asking for the length opens the connection. The value is -1 when the server sends no
			// length, and then any readable existing file passes the check below.
			int musicFileLength = conn.getContentLength();
			if(isMp3Exist(musicFileLength)) {
				return;
			}
			
			input = conn.getInputStream();
			File saveFile = getMusicFile();
			if(saveFile == null) {
				return ;
			}
			
			fos = new FileOutputStream(saveFile);
			
			int len = 0;
			byte[] buffer = new byte[1024];
			// Copies in 1 KiB chunks until end of stream; the file is opened fresh, replacing any
			// earlier content.
			while ((len = input.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}

			if (callback != null) {
				callback.loadCompleted(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams close in reverse order of opening; an exception in one close skips the ones
			// after it.
			try {
				if (fos != null) fos.close();
				if (input != null) input.close();
				if (conn != null) conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 打开本地音乐文件
	 * 
	 * @return
	 * @throws Exception
	 */
	private File getMusicFile() throws Exception {
		File file = null;
		String state = Environment.getExternalStorageState();
		
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			System.out.println("MusicLoader.getFile():sdcard is unavailable!");
			return null;
		} else {
			File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard目录  
		    File cgwFile = new File(sdCardDir.getPath() + File.separator + "cgw");
		    // Creates cgw and cgw/music on demand so the FileOutputStream has a parent directory.
		    if(!cgwFile.exists()) {
		    	cgwFile.mkdirs();
		    }
		    File musicFile = new File(cgwFile.getPath() + File.separator + "music");
		    if (!musicFile.exists()) {
				musicFile.mkdirs();
			}
		    file = new File(musicFile.getPath() + File.separator + musicId + ".mp3");
		    if (!isInsideDir(musicFile, file)) {
		    	return null;
		    }
		    LogUtil.i("MusicLoader.getFile():file.getPath()=" + file.getPath());
		}
		
		return file;
	}
	
	/**
	 * 判断本地是否已经存在该音乐文件
	 * 
	 * @param musicFileLength 音乐文件的长度
	 * @return
	 */
	private boolean isMp3Exist(int musicFileLength) {
		boolean isExist = false;
		try {
			String dirPath = Environment.getExternalStorageDirectory().getPath() 
					+ File.separator + "cgw" + File.separator + "music";
			String path = dirPath + File.separator + musicId + ".mp3";
			File musicFile = new File(path);
			if(!isInsideDir(new File(dirPath), musicFile)) {
				return false;
			}
			// The 1000-byte slack tolerates small size differences. With a server length of
			// 3000000, a local 2999500-byte file passes (3000500 > 3000000), while any shorter
			// file is deleted so that it is downloaded again.
			if(musicFile.exists() && musicFile.canRead() && musicFile.length()+1000 > musicFileLength) {
				isExist = true;
			} else if(musicFile.exists()) {
				musicFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isExist;
	}

	private boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve .. segments first, and appending the separator stops a sibling
		// such as music2 from matching the music prefix.
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

}
