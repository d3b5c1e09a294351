/*
 * Reports sizes of cached files as short readable strings and deletes the files under a directory
 * tree. Both size methods add up only the direct children of a directory and then pass the total
 * to formatFileSize. deleteFileTree walks the tree recursively but deletes only plain files, so
 * the folder structure is left in place.
 */
package air.GSMobile.share;

import android.content.Context;

import java.io.File;

public final class CacheUtils {

	/**
	 * Picks the largest unit the size stays below and divides with integer division, which
	 * truncates: 1536 gives "1KB" and 5,300,000 gives "5MB". Zero is reported as "0KB", while 1 to
	 * 1023 bytes use "B".
	 */
	private static String formatFileSize(long fileSize) {
		String str = "0KB";
		if (fileSize == 0L) {
			str = "0KB";
		} else if (fileSize < 1024L) {
			str = new StringBuilder(String.valueOf(fileSize)).append("B").toString();
		} else if (fileSize < 1024L * 1024L) {
			str = new StringBuilder(String.valueOf(fileSize / 1024L)).append("KB").toString();
		} else if (fileSize < 1024L * 1024L * 1024L) {
			str = new StringBuilder(String.valueOf(fileSize / 1024L / 1024L)).append("MB").toString();
		} else {
			str = new StringBuilder(String.valueOf(fileSize / 1024L / 1024L / 1024L)).append("GB").toString();
		}
		return str;
	}

	public static String getImageCacheSize(Context context) {
		String cacheSize = "0KB";
		int size = 0;
		// Only files directly inside the imgcache folder under the app cache directory are
		// counted. If the folder is absent, listFiles returns null and the result stays "0KB".
		File imgCacheDir = new File(context.getCacheDir(), "imgcache");
		try {
			File[] imgCacheFiles = imgCacheDir.listFiles();
			if (imgCacheFiles != null) {
				for (File f : imgCacheFiles) {
					size += f.length();
					new StringBuilder("cachedFile == ").append(f.getName()).append(" ; size = ").append(size);
				}
			}
			cacheSize = formatFileSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheSize;
	}

	/**
	 * 取得目录文件大小
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 返回文件夹大小
	 */
	public static String getPathSize(String filePath) {
		// A plain file returns its own length and a directory returns the sum of its immediate
		// children. A missing path, or an exception part way through, formats whatever total had
		// been reached.
		long size = 0;
		try {
			File f = new File(filePath);
			if (f.exists()) {
				if (f.isFile()) {
					size = f.length();
				} else if (f.isDirectory()) {
					File flist[] = f.listFiles();
					for (int i = 0; i < flist.length; i++) {
						size += flist[i].length();
					}
					return formatFileSize(size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatFileSize(size);
	}

	/**
	 * Recurses into subdirectories and deletes each file, but never calls delete on a directory,
	 * so empty folders remain afterwards.
	 */
	public static void deleteFileTree(File dir) {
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
	}

}
