/*
 * Loads the full song id list through the config fetcher on a worker thread; configFetcher must be
 * set first, as ContestManager.loadAllSongIds does. On failure it clears the application's song
 * ids and sends a failure code. On success it clears the application's loading items and sends a
 * success code.
 */
package air.GSMobile.core;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class LoadSongsTask implements Runnable {
	final ContestManager manager;
	private final Handler handler;
	private final String songId;

	LoadSongsTask(ContestManager contestManager, String song, Handler table) {
		manager = contestManager;
		songId = song;
		handler = table;
	}

	@Override
	public final void run() {
		int result;

		result = manager.configFetcher.loadAllSongIds(songId);
		if (result != 0) {
			CgwApplication.getInstance().setExtremelySongIds(null);
			handler.sendEmptyMessage(HandlerCode.LOAD_ALL_SONG_IDS_FAIL);
		} else {
			CgwApplication.getInstance().clearLoadingItems();
			handler.sendEmptyMessage(HandlerCode.LOAD_ALL_SONG_IDS_SUCC);
		}
	}
}
