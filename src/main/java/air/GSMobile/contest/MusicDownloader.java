package air.GSMobile.contest;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.DownloadStorage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 歌曲下载
 */
public final class MusicDownloader {
	Context context;

	DownloadStorage storage;

	String[] urls;

	int index = 0;

	private Handler handler;

	private Thread loaderThread;

	private int count = 0;

	public MusicDownloader(Context context, Handler handler, String[] array,
			int start) {
		this.context = context;
		this.handler = handler;
		this.storage = new DownloadStorage(context);
		this.urls = array;
		this.index = start;
		count = urls.length;
	}

	/**
	 * 下载文件
	 * @param urlPath
	 *            路径
	 * @param index
	 *            歌曲序号
	 * @return 0 成功或本地已有 -1 文件不存在 -2 无网络或下载失败
	 */
	final int downloadFile(String urlPath, int index) {
		// Reports the failure for this song before any connection is attempted.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = HandlerCode.MUSIC_LOAD_FAIL;
			msg.arg1 = index;
			handler.sendMessage(msg);
			return -2;
		}

		InputStream inputStream = null;
		OutputStream out = null;
		// The local file name is the last path segment of the URL. Two URLs with the same last
		// segment share one file.
		String fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1);
		HttpURLConnection connection = null;
		File file = null;
		boolean fail = false;
		try {
			connection = NetworkUtil.openConnection(urlPath);
			connection.setConnectTimeout(2000);
			int fileSize = connection.getContentLength();
			inputStream = connection.getInputStream();
			int length = -1;
			byte[] buffer = new byte[1024];
			int pos = 0;
			file = storage.getDownloadFile("CgwDownload", fileName);
			// A stored file over 8000 bytes counts as already downloaded. Progress is reported and
			// nothing is written.
			if (file.length() > 8000L) {
				Message msg = new Message();
				msg.what = HandlerCode.MUSIC_LOAD_SUCC;
				// Overall percent for song index among count songs. For example, index 2 of 5
				// gives 3*100/5 = 60.
				msg.arg1 = (index + 1) * 100 / count;
				handler.sendMessage(msg);
				return 0;
			}
			out = new FileOutputStream(file);
			while ((length = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				pos = pos + length;
				// Percent is computed in long. An unknown content length (-1) gives 0 here and
				// completion is reported after the loop.
				int progress = fileSize > 0 ? (int) ((long) pos * 100 / fileSize) : 0;
				if (progress < 0) {
					Message msg = new Message();
					msg.what = HandlerCode.MUSIC_LOAD_FAIL;
					msg.arg1 = index;
					handler.sendMessage(msg);
				}
				// Completion is reported when the integer percent reaches 100. With a wrong length
				// it may never be sent.
				if (progress == 100) {
					Message msg = new Message();
					msg.what = HandlerCode.MUSIC_LOAD_SUCC;
					msg.arg1 = (index + 1) * 100 / count;
					handler.sendMessage(msg);
				}
			}
			if (fileSize <= 0) {
				Message msg = new Message();
				msg.what = HandlerCode.MUSIC_LOAD_SUCC;
				msg.arg1 = (index + 1) * 100 / count;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A file that could not be created returns -1 without notifying the handler; a missing
			// remote file fails before the stream opens and is reported below.
			if (inputStream != null && e.toString().startsWith("java.io.FileNotFoundException")) {
				return -1;
			}
			fail = true;
			try {
				// file is null if the failure came before storage lookup. The inner catch absorbs
				// that.
				file.delete();
			} catch (Exception ex) {
			}
			Message msg = new Message();
			msg.what = HandlerCode.MUSIC_LOAD_FAIL;
			msg.arg1 = index;
			handler.sendMessage(msg);
		} finally {
			try {
				if (out != null)
					out.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null)
				connection.disconnect();
		}
		if (fail) {
			return -2;
		}
		return 0;
	}

	/**
	 * Each call starts a new LoaderThread and replaces the previous reference.
	 */
	public final void startLoading() {
		loaderThread = new IndexLoaderThread(this, "musicLoader");
		loaderThread.start();
	}
}
