/*
 * Starts APK downloads through the system DownloadManager and opens a downloaded APK with the
 * package-archive view intent. A shared prefs file records the running download's title, start
 * time and an id flag. download refuses a new request while a title is recorded and younger than
 * three minutes, and FileLoadCompleteReceiver clears those keys before calling openApk.
 */
package air.GSMobile.download;

import air.GSMobile.share.ToastUtil;
import air.GSMobile.share.UiUtils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class ApkDownloader {
	
	/**
	 * Three minutes in milliseconds, 180000; a recorded download older than this no longer blocks
	 * a new one.
	 */
	private static final int MAX_TIME = 3 * 60 * 1000 ;
	static final String SUFF_TIME = "_time" ;
	static final String DOWNLOAD_APK_LOADING = "download_apk_loading" ;
	
	/**
	 * Prefix for per-download flags: id 42 is stored as "download_id_42", so the receiver can
	 * recognise its own downloads.
	 */
	static final String DOWNLOAD_ID = "download_id_" ;
	
	public static void openApk(Context context,String filePath){
		
		if(context == null || filePath == null || "".equals(filePath) || !filePath.endsWith(".apk")){
			return ;
		}
		
		if(!filePath.startsWith("file://")){
			filePath = "file://"+filePath ;
		}
		
		Log.i(ApkDownloader.class.getSimpleName(), "openApkFile():path="+ filePath);
		
		try {
			Intent intent = new Intent();
			// NEW_TASK is needed because the context may not be an Activity, as when the broadcast
			// receiver calls this.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(filePath), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			Log.w(ApkDownloader.class.getSimpleName(), "open apk failed,e="+e);
			e.printStackTrace();
		}
	}
	
	public static void download(Context context,String url,String subject,String desc,String fileName) {
		
		if(context == null || url == null || "".equals(url) || fileName == null || "".equals(fileName)){
			return ;
		}
		
		SharedPreferences prefs = DownloadPrefs.getPrefs(context);
		
		String savedLoadingTitle = prefs.getString(DOWNLOAD_APK_LOADING, "");
		long lastTime = prefs.getLong(DOWNLOAD_APK_LOADING+SUFF_TIME, 0);
		long duration = System.currentTimeMillis() - lastTime;
		
		// A title saved 120000 ms ago blocks the request with a toast; one saved 200000 ms ago, or
		// none at all, lets it go ahead.
		if(savedLoadingTitle.equals("") || duration > MAX_TIME){
			try {
				
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setVisibleInDownloadsUi(true);
				request.setTitle(subject);
				request.setDescription(desc);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
				
				request.setAllowedOverRoaming(false);
				
				String state = Environment.getExternalStorageState();
				// With external storage mounted, the file goes to cgw_download and gets an ".apk"
				// suffix if it lacks one; otherwise no destination is set and DownloadManager uses
				// its default.
				if(state.equals(Environment.MEDIA_MOUNTED)) {
					Log.i(ApkDownloader.class.getSimpleName(), "sd card exists!");
					
					if(!fileName.endsWith(".apk")){
						fileName = fileName+".apk";
					}
					
					File rootFile = Environment.getExternalStorageDirectory();
					File dir = new File(rootFile.getPath()+File.separator+"cgw_download");
					
					if(!dir.exists()){
						dir.mkdirs();
					}
					
					File file = new File(dir.getPath()+File.separator+fileName);
					Log.i(ApkDownloader.class.getSimpleName(), "file.getPath()="+file.getPath());
					Uri destUri = Uri.fromFile(file);
					request.setDestinationUri(destUri);
					
				} else {
					Log.i(ApkDownloader.class.getSimpleName(), "sd card does not exist!");
				}
				
				long id = downloadManager.enqueue(request);
				
				SharedPreferences.Editor editor = DownloadPrefs.getEditor(context);
				
				// The receiver checks and removes these three keys on completion.
				editor.putBoolean(DOWNLOAD_ID+id, true);
				editor.putString(DOWNLOAD_APK_LOADING, subject);
				editor.putLong(DOWNLOAD_APK_LOADING+SUFF_TIME, System.currentTimeMillis());
				
				editor.commit();
				
				Log.i(ApkDownloader.class.getSimpleName(), "FileDownLoader.load():   id="+ id);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception falls back to opening the URL in a browser.
				UiUtils.openBrowser(context, url);
			}
		}else{
			ToastUtil.showShortToastText(context, "\""+subject+"\"正在下载，请稍后...");
		}
	}
}
