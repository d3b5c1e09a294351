package air.GSMobile.contest;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.DownloadStorage;
import air.GSMobile.task.ApkDownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads one URL into download storage and reports percent progress in arg1 through the
 * handler.
 */
public final class FileDownloader {
	Handler handler;
	
	Context context;
	private String url;
	private String fileName;
	DownloadStorage storage;

	public FileDownloader(Context context, Handler handler, String url) {
		this.context = context;
		this.handler = handler;
		this.storage = new DownloadStorage(context);
		this.url = url;
		// The file name is the text after the last slash; a URL ending in a slash gives an empty
		// name.
		this.fileName = url.substring(url.lastIndexOf("/") + 1);
	}

	// 返回-1表示文件无法创建，0表示下载结束或失败
	final int download(){
		int state = 0;
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection connect = null;
		try {
			connect = NetworkUtil.openConnection(url);
			// An unknown length (-1 or 0) gives progress 0, and 100 is sent when the stream ends.
			int size = connect.getContentLength();
			is = connect.getInputStream();
			byte[] buffer = new byte[1024];
			int len;
			int cur_len = 0;

			File emp = storage.getDownloadFile("CgwDownload", fileName);
			os = new FileOutputStream(emp);
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				cur_len += len;
				// Example: 51200 of 102400 bytes gives 50; the product is taken as a long, so
				// large files do not overflow.
				int progress = size > 0 ? (int) (cur_len * 100L / size) : 0;
				Message message = handler.obtainMessage();
				message.arg1 = progress;
				message.sendToTarget();
			}
			if (size <= 0) {
				Message message = handler.obtainMessage();
				message.arg1 = 100;
				message.sendToTarget();
			}
		}catch(Exception e){
			e.printStackTrace();
			// Matched on the exception text, so only a FileNotFoundException after the stream was
			// opened (the file could not be created) yields -1 and triggers the retry.
			if(e.toString().startsWith("java.io.FileNotFoundException") && is != null){
				state = -1;
			}
			else{
				state = 0;
				// Other failures post message 0x1103 to the handler; a close failure in finally
				// posts it too.
				handler.sendEmptyMessage(ApkDownloader.APK_LOAD_FAILED);
			}			
		}finally {
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ApkDownloader.APK_LOAD_FAILED);
			}			
			if(connect!=null){
				connect.disconnect();
			}
		}
		return state;
	}

	public final void startDownload() {
		 // Runs on its own thread; results arrive only through the handler.
		 new DownloadThread(this, "APkDownloader").start();
	}
}
