/*
 * Runs on a worker thread. It asks the shared loader to fetch the playlists for a tag, sending a
 * success code for a result of 0 and a failure code for anything else.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class PlaylistSaveTask implements Runnable {
	private final String date;
	private final Handler handler;
	final PlaylistLoader owner;
	
	PlaylistSaveTask(PlaylistLoader playlistLoader, String date, Handler handler) {
		owner = playlistLoader;
		this.date = date;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		synchronized (owner.dataLoader) {
			if (owner.dataLoader.fetchPlaylists(date) != 0) {
				handler.sendEmptyMessage(HandlerCode.GET_PLAYLIST_BY_TAG_FAIL);
			} else {
				handler.sendEmptyMessage(HandlerCode.GET_PLAYLIST_BY_TAG_SUCC);
			}
		}
	}
}
