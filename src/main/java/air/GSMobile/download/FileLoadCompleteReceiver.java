/*
 * Reacts to DownloadManager completion broadcasts for downloads that ApkDownloader recorded: it
 * looks up the finished file's path, clears the recorded keys so a new download can start, and
 * opens the APK.
 */
package air.GSMobile.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

public class FileLoadCompleteReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(context == null || intent == null){
			return ;
		}
		
		String action = intent.getAction();
		Log.d(FileLoadCompleteReceiver.class.getSimpleName(), "onReceive()   action = " + action);
		
		if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
			
			// A missing id becomes 0, which only matches if a flag for id 0 was stored.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			
			boolean notMine = true ;
			
			if(context != null && id >= 0){
				
				// Downloads without the flag set by ApkDownloader are ignored.
				notMine = !(DownloadPrefs.getPrefs(context)
						.getBoolean(ApkDownloader.DOWNLOAD_ID+id, false));
			}
			
			if(notMine){
				return ;
			}
			
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(id);
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = manager.query(query);
			cursor.moveToNext();
			
			String filePath = null;
			
			try {
				// If reading the local filename throws, the local URI is tried, and if that does
				// not end in ".apk", the "file_path" column. If all of these fail the path is
				// empty and openApk does nothing.
				filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
			} catch (Exception e) {
				Log.w(ApkDownloader.class.getSimpleName(), e.toString());
				try {
					filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					if(!filePath.endsWith(".apk")){
						filePath = cursor.getString(cursor.getColumnIndex("file_path"));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					filePath = "" ;
				}
			}
			
			SharedPreferences.Editor editor = DownloadPrefs.getEditor(context);
			
			// Removing the title and time lets ApkDownloader accept a new download at once instead
			// of waiting three minutes.
			editor.remove(ApkDownloader.DOWNLOAD_ID+id);
			editor.remove(ApkDownloader.DOWNLOAD_APK_LOADING);
			editor.remove(ApkDownloader.DOWNLOAD_APK_LOADING+ApkDownloader.SUFF_TIME);
			
			editor.commit();
			
			ApkDownloader.openApk(context, filePath);
			
		}else if(action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
			// 点击下载通知时不做处理
		}
		
	}

}
