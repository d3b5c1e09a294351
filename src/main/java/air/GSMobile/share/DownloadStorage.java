/*
 * Decides where downloads are stored, either the external storage root or an app-private
 * CgwDownload directory. It then builds file paths, launches package installs and deletes folders
 * relative to that choice. Each constructor saves the choice under sdExists in cgw_prefs so later
 * instances can reuse it. On external storage the dirName argument becomes a subfolder; in private
 * storage it is ignored and files sit directly in the base path.
 */
package air.GSMobile.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class DownloadStorage {

	private Editor editor;
	private SharedPreferences prefs;
	/**
	 * Set once at construction and decides the path rule used by every method below.
	 */
	private boolean onSdCard = true; // true表示文件保存在SD卡上
	private String basePath;

	public DownloadStorage(Context context) {
		prefs = context.getSharedPreferences("cgw_prefs", 0);
		editor = prefs.edit();
		if (!isSdCardMounted()) {
			this.onSdCard = false;
			// getDir creates the directory if needed. The trailing slash lets file names be
			// appended directly.
			this.basePath = context.getDir("CgwDownload", Context.MODE_PRIVATE) + "/";
		} else {
			this.onSdCard = true;
			this.basePath = Environment.getExternalStorageDirectory() + "/";
		}
		editor.putBoolean("sdExists", this.onSdCard);
		editor.commit();
	}

	public DownloadStorage(Context context, int type) {
		prefs = context.getSharedPreferences("cgw_prefs", 0);
		editor = prefs.edit();
		// Private storage is used when type is 1, when storage is not mounted, or when type is 2
		// and an earlier instance recorded sdExists as false. For example, type 2 after a
		// private-storage run stays private even if the card is now mounted.
		if ((type == 1) || (!isSdCardMounted()) || ((!prefs.getBoolean("sdExists", true)) && (type == 2))) {
			this.onSdCard = false;
			this.basePath = context.getDir("CgwDownload", Context.MODE_PRIVATE) + "/";
		} else {
			this.onSdCard = true;
			this.basePath = Environment.getExternalStorageDirectory() + "/";
		}
		editor.putBoolean("sdExists", this.onSdCard);
		editor.commit();
	}

	private void deleteFileTree(File dir) {
		if (!dir.exists()) {
			return;
		}
		if (dir.isFile()) {
			dir.delete();
		} else if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteFileTree(files[i]);
			}
		}
		// Unlike CacheUtils.deleteFileTree, this also removes the directory itself once its
		// contents are gone.
		dir.delete();
	}

	/**
	 * 返回SdCard状态 只有当SdCard可读写时返回true
	 */
	private static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();

		return state.equals(Environment.MEDIA_MOUNTED);
	}

	public File getDownloadFile(String dirName, String fileName) throws IOException {
		File file = null;
		if (onSdCard) {
			File dirFile = new File(basePath + dirName);
			if (!dirFile.exists()) {
				// mkdir creates only one level, so dirName must name a folder directly under the
				// base path.
				dirFile.mkdir();
			}
			file = new File(basePath + dirName + "/" + fileName);
		} else {
			file = new File(basePath + fileName);
		}
		new StringBuilder("Download Folder:").append(file);
		return file;
	}

	public void openApk(Activity context, String dirName, String fileName) throws IOException {
		if (this.onSdCard) {
			File apkFile = new File(this.basePath + dirName + "/" + fileName);
			new StringBuilder("filePath=").append(apkFile.getPath());
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			File apkFile = new File(this.basePath + fileName);
			// Makes the file readable by others so the installer, which runs as a separate app,
			// can open a file kept in private storage.
			String command = "chmod 644 " + this.basePath + fileName;
			try {
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(command);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	public void deleteDir(String folderName) {
		try {
			File rootFile;
			if (this.onSdCard) {
				rootFile = new File(this.basePath + folderName + "/");
			} else {
				// In private storage folderName is ignored and the whole base directory is
				// removed.
				rootFile = new File(this.basePath);
			}
			deleteFileTree(rootFile);
		} catch (Exception e) {
			new StringBuilder("FileUtils.deleteDir").append(e);
		}
	}

	/**
	 * Uses the same path rule as getDownloadFile but does not create the subfolder. In private
	 * storage the chmod runs straight away.
	 */
	public File prepareDownloadFile(String dirName, String fileName) {
		File file;
		if (this.onSdCard) {
			file = new File(basePath + dirName + "/" + fileName);
		} else {
			file = new File(basePath + fileName);
			String command = "chmod 644 " + this.basePath + fileName;
			try {
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(command);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
