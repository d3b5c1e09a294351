/*
 * Runs on a worker thread. It fetches playlists for a given id list and posts either a failure
 * code or a success code with the list attached.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

import java.util.List;

final class PlaylistListTask implements Runnable {
	private final List items;
	private final Handler handler;
	final PlaylistLoader owner;
	PlaylistListTask(PlaylistLoader playlistLoader, List items, Handler handler) {
		owner = playlistLoader;
		this.items = items;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		// Locking on the shared loader keeps this fetch from overlapping with PlaylistSaveTask,
		// which locks on the same object.
		synchronized (owner.dataLoader) {
			List list = owner.dataLoader.fetchPlaylistsByIds(items);
			if (list == null) {
				handler.sendEmptyMessage(HandlerCode.GET_PLAYLIST_BY_ID_FAIL);
			} else {
				handler.obtainMessage(HandlerCode.GET_PLAYLIST_BY_ID_SUCC, list).sendToTarget();
			}
		}
	}
}
