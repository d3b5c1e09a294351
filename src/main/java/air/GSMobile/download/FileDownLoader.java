/*
 * Starts APK downloads through the system DownloadManager and opens finished APKs with the package
 * installer. load refuses to start while a recorded download is younger than the configured
 * interval. Otherwise it builds the request and targets a folder on external storage when that
 * storage is mounted. It then records the download id, title and start time in the preferences
 * from PreferenceUtil. If building or enqueuing throws, the URL is handed to UiUtils.openBrowser
 * instead.
 */
package air.GSMobile.download;

import air.GSMobile.share.UiUtils;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.ToastUtil;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileDownLoader {
	@SuppressLint("NewApi")
	public static void load(Context context, String url, String title, String desc, String fileName) {
		// A missing context, URL or file name ends the call silently, with no toast and no browser
		// fallback.
		if (context == null || url == null || "".equals(url) || fileName == null || "".equals(fileName)) {
			return;
		}
		//防止apk重复下载
		SharedPreferences preference = PreferenceUtil.getPreference(context);
		String downTitle = preference.getString(FileDownloadConfig.PREFERENCE_KEY_APK_LOADING, "");
		long downLoadingTime = preference.getLong(FileDownloadConfig.PREFERENCE_KEY_APK_LOADING_TIME, 0);
		long interval = System.currentTimeMillis() - downLoadingTime;
		LogUtil.i("FileDownLoader.load(): savedTitle = " + downTitle + " ; interval = " + interval);
		// Any saved title blocks the call, not only one equal to title: a start saved 60000 ms ago
		// gives 60000 <= 180000, so the user sees the toast, while after 200000 ms the download
		// proceeds.
		if(!downTitle.equals("") && interval <= FileDownloadConfig.LOADING_INTERVAL){//说明此时有相同apk正在下载
			ToastUtil.showTxt(context, "\"" + title + "\"正在下载，请稍后...");
			return;
		}
		try {

			DownloadManager downloadManager = (DownloadManager)(context.getSystemService(Context.DOWNLOAD_SERVICE));
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setVisibleInDownloadsUi(true);
			request.setTitle(title);
			request.setDescription(desc);
			// Allows mobile data or Wi-Fi only, and never while roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) { // 如果SDCard存在
				Log.i(FileDownLoader.class.getSimpleName(), "sd card exists!");
				request.setDestinationUri(getExternalUri(fileName));
			} else {
				Log.i(FileDownLoader.class.getSimpleName(), "sd card does not exist!");
			}
			// The id is stored as a true flag under the prefix plus the id, e.g. download_id_42;
			// the title and time saved here open the blocking window checked above.
			long id = downloadManager.enqueue(request);
			SharedPreferences.Editor editor = PreferenceUtil.getEditor(context);
			editor.putBoolean(FileDownloadConfig.PREFERENCE_KEY_ID + id, true);
			editor.putString(FileDownloadConfig.PREFERENCE_KEY_APK_LOADING, title);
			editor.putLong(FileDownloadConfig.PREFERENCE_KEY_APK_LOADING_TIME, System.currentTimeMillis());
			editor.commit();
			Log.i(FileDownLoader.class.getSimpleName(), "FileDownLoader.load():   id=" + id);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("调用系统下载组件失败，使用浏览器下载...");
			LogUtil.e("FileDownloader.load() : e = " + e.toString());
			UiUtils.openBrowser(context, url); 
		}
	}

	private static Uri getExternalUri(String fileName) {
		// Ensures the suffix that openApkFile requires: game becomes game.apk.
		if(!fileName.endsWith(".apk")) {
			fileName += ".apk";
		}
		
		File file = null;
		
		File sdcard = Environment.getExternalStorageDirectory();
		File pkgPath = new File(sdcard.getPath() + File.separator
				+ FileDownloadConfig.DOWNLOAD_DIRECTORY); //下载目录路径
		if (!pkgPath.exists()) {// 文件夹不存在，创建此文件夹
			pkgPath.mkdirs();
		}
		file = new File(pkgPath.getPath() + File.separator + fileName);
			
		Log.i(FileDownLoader.class.getSimpleName(), "file.getPath()=" + file.getPath());
		return Uri.fromFile(file);
	}

	public static void openApkFile(Context context, String path) {

		if (context == null || path == null || "".equals(path) || !path.endsWith(".apk")) {
			return;
		}
		if (!path.startsWith("file://")) {
			path = "file://" + path;
		}
		Log.i(FileDownLoader.class.getSimpleName(), "openApkFile():path=" + path);
		try {
			Intent intent = new Intent();
			// Needed when context is not an Activity, because starting an activity from another
			// context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(path),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			Log.w(FileDownLoader.class.getSimpleName(), "open apk failed,e=" + e);
			e.printStackTrace();
		}
	}
}
