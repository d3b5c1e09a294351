package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class SavePlaylistTask implements Runnable {
	final ContestManager manager;
	private final String playlistName;
	private final String songIds;
	private final int type;
	private final Handler handler;

	SavePlaylistTask(ContestManager contestManager,
			String playlistName, String songIds, int type, Handler handler) {
		manager = contestManager;
		this.playlistName = playlistName;
		this.songIds = songIds;
		this.type = type;
		this.handler = handler;
	}

	/**
	 * songIds must be the comma-terminated list built by genSongs.
	 */
	@Override
	public final void run() {
		// 去掉末尾的逗号
		boolean success = manager.matchService.genSongs(
				playlistName, songIds.substring(0, songIds.length() - 1),
				type) == 0;

		if (!success) {
			handler.sendEmptyMessage(HandlerCode.LOAD_ARENA_SONGS_FAIL);
		} else {
			// After a successful save, results are submitted for the first ten songs. The range is
			// clamped in loadSongUrls.
			manager.loadSongUrls(0,10,handler);
		}
	}
}
