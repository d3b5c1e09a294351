/*
 * Downloads one URL to a local file on a background thread and reports progress, success or
 * failure to a listener through a Handler bound to the creating thread's Looper. setFilePath must
 * run before startDownload, since it supplies a primary and a fallback path. If the first attempt
 * throws and the two paths differ, the worker posts a retry message and the handler starts a
 * second download to the fallback path, which never retries. Worker threads and the handler share
 * the buffer, the pause flag and isPath1.
 */
package com.obrabex.apps.appwall.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile {
	private String URL;
	private String path1;
	private String path2;
	
	private DownloadFileListener listener;
	/**
	 * Shared read buffer; each read pulls at most its length in bytes, and setBytesSize replaces
	 * it.
	 */
	private byte[] bs = new byte[10240];
	/**
	 * Set by pauseAndDelete and polled by the worker loop after every chunk it writes.
	 */
	private boolean needPause = false;
	public boolean isDownload = false;
	private Context context;
	/**
	 * Cleared by the fallback thread so that SUCCESS and isUseSDcard refer to the path actually
	 * written.
	 */
	private boolean isPath1 = true;
	
	/**
	 * Message codes passed from worker threads to the handler.
	 */
	private final static int PROGRESS = -1;
	private final static int SUCCESS = -2;
	private final static int FAILD = -3;
	private final static int RETRTY = -4;
	
	public DownloadFile(Context context, String URL) {
		this.context = context;
		this.URL = URL;
	}
	
	public void setFilePath(String fold, String name) {
		// Index 0 is the primary path and index 1 the fallback; the lookup runs once per field.
		path1 = MyAndroid.getDownLoadPath(context, fold, name)[0];
		path2 = MyAndroid.getDownLoadPath(context, fold, name)[1];
	}
	
	public void setDownloadFileListener(DownloadFileListener listener) {
		// A null argument only logs, so the field keeps whatever listener it held before.
		if (listener != null) {
			LogUtil.logInfo("设置下载监听器成功");
			this.listener = listener;				
		} else {
			LogUtil.logInfo("清除下载监听器");
		}
	}
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case PROGRESS:
				if (listener != null) {
					DownloadProgress dp = (DownloadProgress) msg.obj;
					listener.onProgressChange(dp.contentLength, dp.hasRead, dp.percent);
					// percent is in hundredths of a percent, so 4567 divided by 100 logs as 45.
					LogUtil.logInfo("正在下载" + "    " + dp.hasRead + "/" + dp.contentLength + "    " + dp.percent/100 + "%");
				}
				break;
			case SUCCESS:
				isDownload = false;
				LogUtil.logInfo("下载成功！");
				if (listener != null) {
					if (isPath1) {
						listener.onSuccess(new File(path1));
					} else {
						listener.onSuccess(new File(path2));
					}
				}
				break;
			case FAILD:
				isDownload = false;
				LogUtil.logInfo("下载失败！");
				if (listener != null) {
					listener.onFailed();
				}
				break;
			// Posted only by the first attempt, and only when path1 and path2 differ.
			case RETRTY:
				retryDownload();
				break;
			}
		}
	};
	
	public void setBytesSize(int size) {
		bs = new byte[size];
	}
	
	public void startDownload() {
		if (path1 != null && !path1.equals("")) {
			startDownload(path1);			
		} else {
			LogUtil.logInfo("下载路径为空，请先设置下载路径。");
		}
	}
	
	public boolean isUseSDcard() {
		// True only when the paths differ and the fallback has not been used.
		if (!path1.equals(path2) && isPath1) {
			return true;
		} else {
			return false;
		}
	}
	
	private void startDownload(String path) {
		File file = new File(path);
		startDownload(file);
	}
	
	private void startDownload(File file) {
		if (URL != null && !URL.equals("")) {
			LogUtil.logInfo("开始下载");
			download(file);
		} else {
			LogUtil.logInfo("下载地址为空。");
		}
	}
	
	private void download(final File file) {
		isDownload = true;
		needPause = false;
		// An existing file is removed first so the new bytes never mix with an earlier copy.
		if (file.exists()) {
			LogUtil.logInfo("存在相同的文件，已删除旧文件");
			file.delete();
		}
		new Thread() {
			public void run() {
				LogUtil.logInfo("下载路径：" + path1);
				try {
					URL url = new URL(URL);
					URLConnection con = url.openConnection();
					
					InputStream is = con.getInputStream();
					long contentLength = con.getContentLength();
					long hasRead = 0;
					OutputStream os = new FileOutputStream(file);
					while (true) {
						int len = is.read(bs);
						if (len == -1) {
							break;
						}
						os.write(bs, 0, len);
						hasRead += len;
						// Fraction of the reported length, e.g. 2048 read of 10240 gives 0.2.
						double percent = hasRead * 1.0 /contentLength;
						Message message = new Message();
						message.what = PROGRESS;
						message.obj = new DownloadProgress(contentLength, hasRead, percent);
						handler.sendMessage(message);
						// Because the flag is checked after writing, one more buffer may land on
						// disk after a pause.
						if (needPause) {
							break;
						}
					}
					os.close();
					file.setReadable(true, false);
					is.close();
					// A paused download deletes its partial file and is reported as a failure, not
					// a success.
					if (needPause) {
						file.delete();
						handler.sendEmptyMessage(FAILD);
					} else {
						handler.sendEmptyMessage(SUCCESS);
					}
					return;
				} catch (MalformedURLException e) {
					LogUtil.logException(e);
					file.delete();
					// Identical paths mean there is nowhere else to write, so the error ends the
					// download.
					if (path1.equals(path2)) {
						handler.sendEmptyMessage(FAILD);
					} else {
						handler.sendEmptyMessage(RETRTY);
					}
				} catch (IOException e) {
					LogUtil.logException(e);
					file.delete();
					if (path1.equals(path2)) {
						handler.sendEmptyMessage(FAILD);
					} else {
						handler.sendEmptyMessage(RETRTY);
					}
				}	
			};
		}.start();
	}
	
	private void retryDownload() {
		final File file = new File(path2);
		if (file.exists()) {
			LogUtil.logInfo("存在相同的文件，已删除旧文件");
			file.delete();							
		}
		new Thread() {
			public void run() {
				LogUtil.logInfo("下载路径：" + path2);
				// Set before the attempt, so a later SUCCESS reports the fallback file.
				isPath1 = false;
				try {
					URL url = new URL(URL);
					URLConnection con = url.openConnection();
					
					InputStream is = con.getInputStream();
					long contentLength = con.getContentLength();
					long hasRead = 0;
					OutputStream os = new FileOutputStream(file);
					while (true) {
						int len = is.read(bs);
						if (len == -1) {
							break;
						}
						os.write(bs, 0, len);
						hasRead += len;
						double percent = hasRead * 1.0 /contentLength;
						Message message = new Message();
						message.what = PROGRESS;
						message.obj = new DownloadProgress(contentLength, hasRead, percent);
						handler.sendMessage(message);
						if (needPause) {
							break;
						}
					}
					os.close();
					file.setReadable(true, false);
					is.close();
					if (needPause) {
						file.delete();
						handler.sendEmptyMessage(FAILD);
					} else {
						handler.sendEmptyMessage(SUCCESS);
					}
					return;
				} catch (MalformedURLException e) {
					LogUtil.logException(e);
					file.delete();
					// Errors on the fallback path always end in FAILD, so there is at most one
					// retry.
					handler.sendEmptyMessage(FAILD);
				} catch (IOException e) {
					LogUtil.logException(e);
					file.delete();
					handler.sendEmptyMessage(FAILD);
				}	
			};
		}.start();		
	}
	
	/**
	 * Only raises the flag; the running thread stops after its next chunk and then deletes the
	 * file.
	 */
	public void pauseAndDelete() {
		needPause = true;
	}
	
	private class DownloadProgress {
		public long contentLength;
		public long hasRead;
		public int percent;
		public DownloadProgress(long contentLength, long hasRead, double percent) {
			this.contentLength = contentLength;
			this.hasRead = hasRead;
			// Scaled by 10000 and truncated, so 0.45678 becomes 4567.
			this.percent = (int) (10000 * percent);
		}
	}
}
