/*
 * Worker run by ItemManager.loadMyPlaylists that fetches playlists for the manager's itemId. It
 * posts the success code when the call returns 0 and the failure code otherwise.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.freegift.PlaylistApi;

import android.os.Handler;

final class ItemCheckTask implements Runnable {
	final ItemManager manager;
	private final Handler handler;

	ItemCheckTask(ItemManager itemmanager, Handler handler1) {
		manager = itemmanager;
		handler = handler1;
	}

	@Override
	public final void run() {
		// itemId is set before the thread starts; loadMyPlaylists fills in a default when it is
		// empty.
		if (new PlaylistApi(manager.hostActivity).fetchPlaylists(manager.itemId) == 0)
			handler.sendEmptyMessage(HandlerCode.GET_PLAYLIST_BY_TAG_SUCC);
		else
			handler.sendEmptyMessage(HandlerCode.GET_PLAYLIST_BY_TAG_FAIL);
	}
}
