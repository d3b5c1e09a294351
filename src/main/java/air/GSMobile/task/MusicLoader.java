/*
 * Downloads a list of music files in order on a background thread, starting at a given position,
 * and reports results to a Handler. start() calls loadMusic for each URL, which returns 0 for a
 * finished or already present file, -1 when the local file cannot be opened and -2 for no network
 * or a failed transfer. The first nonzero result ends the pass. A -1 replaces the shared fileUtils
 * with another storage mode and reruns the list from the same position, and that second pass stops
 * only on -2.
 */
package air.GSMobile.task;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.util.FileUtils;
import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class MusicLoader {
	public MusicLoader(Context context, Handler handler, String[] urlStrings, int index) {
		this.context = context;
		this.handler = handler;
		fileUtils = new FileUtils(context);
		this.urlStrings = urlStrings;
		this.index = index;
		length = urlStrings.length;
		LogUtil.e("ulr.length=" + length + ";index=" + index);
	}
	
	public void start() {
		musicLoaderThread = new Thread("musicLoader") {
			@Override
			public void run() {
				int ret = 0;
				LogUtil.e("index=" + index);
				for(int i = index; i < urlStrings.length; i++) {
					ret = loadMusic(urlStrings[i], i);
					
					// ret keeps the result of the last item tried, so after the loop it is -1 only
					// if the pass stopped on a storage failure; if index is at or past the end it
					// stays 0.
					if(ret == -1 || ret == -2) {
						//停止
						break;
					}
				}
				
				//找不到文件时换用另一种存储方式重新下载
				if(ret == -1) {
					fileUtils = new FileUtils(context, 1);
					for(int i = index; i < urlStrings.length; i++) {
						if(loadMusic(urlStrings[i], i) == -2) {
							//停止
							return;
						}
					}
				}
			}
		};
		
		musicLoaderThread.start();
	}
	
	/**
	 * 下载音乐
	 * @param urlStr 音乐地址
	 * @param i 音乐序号
	 * @return 0 下载完成或已存在，-1 找不到文件，-2 网络不可用或下载失败
	 */
	private int loadMusic(String urlStr, int i) {
		if(!NetworkUtil.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = HandlerCode.MUSIC_LOAD_FAIL;
			msg.arg1 = i;
			handler.sendMessage(msg);
			return -2;
		}
		
		LogUtil.e("i=" + i);
		
		//开始下载对应乐曲
		InputStream is = null;
		File resultFile = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		int ret = 0;
		
		// The name is the text after the last slash, e.g. "a/b/song.mp3" gives "song.mp3"; with no
		// slash lastIndexOf is -1 and the whole string is used.
		String name = urlStr.substring(urlStr.lastIndexOf("/") + 1);
		try {
			conn = NetworkUtil.openConnection(urlStr);
			conn.setConnectTimeout(2000);
			// getContentLength connects, so the timeout is set first; it gives -1 when no length
			// is sent. A 404 makes getInputStream throw FileNotFoundException while is is still
			// null, which ends as -2.
			int total = conn.getContentLength();
			is = conn.getInputStream();
			int curr = 0;
			byte[] buffer = new byte[1024];
			resultFile = fileUtils.createSDFile("CgwDownload", name);
			
			//已下载过的文件直接跳过
			if(resultFile.length() > 8000L) {
				// A file over 8000 bytes counts as done: only the progress message is sent and the
				// stream is not read; smaller files are overwritten.
				Message msg = new Message();
				msg.what = HandlerCode.MUSIC_LOAD_SUCC;
				// arg1 is the percent of the whole list done, not of this file: with length 3,
				// item 0 gives 100/3 = 33 and item 2 gives 300/3 = 100.
				msg.arg1 = (i + 1) * 100 / length;
				handler.sendMessage(msg);
				
				ret = 0;
			} else {
				os = new FileOutputStream(resultFile);
				while(true) {
					int len = is.read(buffer);
					if(len == -1) {
						if(total <= 0) {
							LogUtil.i("music-" + i + " load succ!");
							Message msg = new Message();
							msg.what = HandlerCode.MUSIC_LOAD_SUCC;
							msg.arg1 = (i + 1) * 100 / length;
							handler.sendMessage(msg);
						}
						ret = 0;
						break;
					}
					
					os.write(buffer, 0, len);
					curr += len;
					// If the server sends no content length, total is -1 or 0 and percent stays 0;
					// progress is then sent when the stream ends.
					int percent = total > 0 ? (int) (curr * 100L / total) : 0;
					if(percent < 0) {
						//错误百分比
						Message msg = new Message();
						msg.what = HandlerCode.MUSIC_LOAD_FAIL;
						msg.arg1 = i;
						handler.sendMessage(msg);
					}
					// With total 2500 read as 1024, 1024 and 452 bytes, percent goes 40, 81, 100,
					// so one message is sent at the last chunk.
					if(percent == 100) {
						LogUtil.i("music-" + i + " load succ!");
						//发送下载进度
						Message msg = new Message();
						msg.what = HandlerCode.MUSIC_LOAD_SUCC;
						msg.arg1 = (i + 1) * 100 / length;
						handler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.w("MusicLoader.loadMusic()", e);
			// The exception is identified by its string form. Only a FileNotFoundException raised
			// after the input stream was opened leads to -1, which the caller uses to switch storage.
			if(is != null && e.toString().startsWith("java.io.FileNotFoundException")) {
				//找不到文件，先释放资源
				try {
					if(os != null) {
						os.close();
					}
					if(is != null) {
						is.close();
					}
				} catch (Exception e1) {
					LogUtil.w("ApkDownLoader.loadApk2Sd().finally", e1);
				}
				if(conn != null) {
					conn.disconnect();
				}
				ret = -1;
			} else {
				ret = -2;
				try {
					// resultFile is still null if the failure came before createSDFile; the
					// NullPointerException from delete is then swallowed by the empty catch.
					resultFile.delete();
				} catch (Exception e1) {
					
				}
				//发送下载失败消息
				Message msg = new Message();
				msg.what = HandlerCode.MUSIC_LOAD_FAIL;
				msg.arg1 = i;
				handler.sendMessage(msg);
			}
		} finally {
			try {
				if(os != null) {
					os.close();
				}
				if(is != null) {
					is.close();
				}
			} catch (IOException e) {
				LogUtil.w("MusicLoader.loadMusic().finally", e);
			}
			if(conn != null) {
				conn.disconnect();
			}
		}
		
		return ret;
	}
	
	private Context context;
	private FileUtils fileUtils;
	private Handler handler;
	private String[] urlStrings;
	private Thread musicLoaderThread;
	private int index = 0;
	private int length = 0;
}
