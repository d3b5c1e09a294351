/*
 * Downloads a file from a URL on a background thread into a directory created through FileUtils,
 * reporting to a Handler. Progress messages carry what 0 and the percentage in arg1, and failure
 * is sent as APK_LOAD_FAILED. If the local file cannot be created, the download is retried once
 * with a second FileUtils configuration.
 */
package air.GSMobile.task;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.util.FileUtils;
import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 下载Apk的类
 *
 */
public class ApkDownloader{

	public static final int APK_LOAD_FAILED = 0x1103;//下载失败
	
	private Context context;
	private Handler handler;
	private String urlDownload;
	private FileUtils fileUtils;
	private String fileName; //url最后一个"/"之后的部分
	
	public ApkDownloader(Context context, Handler handler, String apkUrl) {
		this.context = context;
		this.handler = handler;
		
		fileUtils = new FileUtils(context);
		
		urlDownload = apkUrl;
		fileName = urlDownload.substring(urlDownload.lastIndexOf("/") + 1);
	}
	
	/**
	 * 开启下载Apk的下载
	 */
	public void start(){
		
		Thread th = new Thread("APkDownloader"){
			
			public void run() {
				
				
				int loadResult = loadApk2Sd();
					
				// Only the file-creation case returns -1; other failures have already sent
				// APK_LOAD_FAILED inside loadApk2Sd, so they are not sent again here.
				if (loadResult == -1) {//文件无法创建时，换用另一个FileUtils重新下载
					fileUtils = null;
					fileUtils = new FileUtils(context, 1);
					if (loadApk2Sd() == -1) {
						handler.sendEmptyMessage(APK_LOAD_FAILED);
					}
				}
			}
		};				
		th.start();
	}
	
	/**
	 * 从获取的url中将apk拉到sd卡上，并给主线程发送下载进度的消息
	 * @return 文件无法创建时返回-1，否则返回0
	 */
	private int loadApk2Sd(){		
		InputStream inputStream = null;
		OutputStream outputStream = null;
		HttpURLConnection conn = null;
		
		try{
			conn = NetworkUtil.openConnection(urlDownload);						
			int fileSize = conn.getContentLength();					
			inputStream = conn.getInputStream();	
			
			int itemRead = 0;
			int readSize = 0;
			byte[] buffer = new byte[1024];
					
			File apkFile = fileUtils.createSDFile("CgwDownload", fileName);
			outputStream = new FileOutputStream(apkFile);
			while((itemRead = inputStream.read(buffer)) != -1){
				outputStream.write(buffer, 0, itemRead);
				readSize += itemRead;
				// Multiplying by 100L keeps the product in long, so large files don't overflow
				// int; 512 of 2048 bytes gives 25.
				int percent = (int) (readSize * 100L / fileSize);
				Message msg = handler.obtainMessage();
				msg.arg1 = percent;
				msg.sendToTarget();
			}
		} catch (Exception e){	
			LogUtil.w("ApkDownLoader.loadApk2Sd()", e);
			String strErr = e.toString();
			// A FileNotFoundException raised after the input stream is open comes from creating
			// the local file, not from the HTTP request, so it returns -1 for the retry instead of
			// reporting failure.
			if(strErr.startsWith("java.io.FileNotFoundException") && inputStream != null){
				return -1;
			}
			handler.sendEmptyMessage(APK_LOAD_FAILED);
		} finally {
			try {
				if(outputStream != null)
					outputStream.close();
				
				if(inputStream != null)
					inputStream.close();
			} catch (Exception e2){
				LogUtil.w("ApkDownLoader.loadApk2Sd().finally", e2);
				handler.sendEmptyMessage(APK_LOAD_FAILED);
			}			
			
			if (conn != null)
				conn.disconnect();						
		}	
		
		return 0;		
	}
}
