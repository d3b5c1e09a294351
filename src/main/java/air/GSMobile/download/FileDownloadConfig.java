/*
 * Constants shared by the downloader: the storage folder, the preference file and keys, and the
 * duplicate-download window.
 */
package air.GSMobile.download;

public class FileDownloadConfig {
	public static final String DOWNLOAD_DIRECTORY = "cgw_download";
	/**
	 * 3 * 60 * 1000 = 180000 ms, three minutes.
	 */
	public static final long LOADING_INTERVAL = 3 * 60 * 1000;
	
	public static final String PREFERENCE_FILE_NAME = "apk_download";
	public static final String PREFERENCE_KEY_APK_LOADING = "download_apk_loading";
	public static final String PREFERENCE_KEY_APK_LOADING_TIME = "download_apk_loading_time";
	public static final String PREFERENCE_KEY_ID = "download_id_";
}
