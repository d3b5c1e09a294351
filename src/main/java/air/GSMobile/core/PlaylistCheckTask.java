/*
 * Runs on a worker thread. It fetches the unnamed playlists for a category and reports only a
 * success or failure code to the handler, without passing on the fetched list.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

import java.util.List;

final class PlaylistCheckTask implements Runnable {
	private final String date;
	private final Handler handler;
	final PlaylistLoader owner;
	PlaylistCheckTask(PlaylistLoader playlistLoader, String date, Handler handler) {
		owner = playlistLoader;
		this.date = date;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// getPlaylistIds returns null for an empty category, and that null is passed on unchanged
		// to the fetch.
		List list = owner.dataLoader.fetchPlaylistsByIds(owner.getPlaylistIds(date));
		if (list == null) {
			handler.sendEmptyMessage(HandlerCode.GET_PLAYLIST_BY_ID_FAIL);
		} else {
			handler.sendEmptyMessage(HandlerCode.GET_PLAYLIST_BY_ID_SUCC);
		}
	}
}
