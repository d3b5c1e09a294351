package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

/**
 * Runs on a worker thread. A version-check result of 0 maps to 4170 and any other value to 4171,
 * the same codes loadPlaylistPlus uses.
 */
final class VersionCheckTask2 implements Runnable {
	private final Handler handler;
	final PlaylistLoader owner;
	
	VersionCheckTask2(PlaylistLoader playlistLoader, Handler handler) {
		owner = playlistLoader;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int code = owner.dataLoader.loadPlaylistPlus();
		if (code == 0) {
			handler.sendEmptyMessage(HandlerCode.LOAD_PLAYLIST_PLUS_SUCC);
		} else {
			handler.sendEmptyMessage(HandlerCode.LOAD_PLAYLIST_PLUS_FAIL);
		}
	}
}
