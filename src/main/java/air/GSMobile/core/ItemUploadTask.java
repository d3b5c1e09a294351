/*
 * Worker started by ItemManager.loadUnnamedMinePlaylists with at most 20 ids. It asks PlaylistApi
 * for the playlists of those ids, treats a non-null reply as success and posts the matching code
 * to the handler.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.freegift.PlaylistApi;

import android.os.Handler;

import java.util.List;

final class ItemUploadTask implements Runnable {
	final ItemManager manager;
	private final List items;
	private final Handler handler;

	ItemUploadTask(ItemManager itemmanager, List list, Handler handler1) {
		manager = itemmanager;
		items = list;
		handler = handler1;
	}

	@Override
	public final void run() {
		if (new PlaylistApi(manager.hostActivity).fetchPlaylistsByIds(items) != null)
			handler.sendEmptyMessage(HandlerCode.GET_PLAYLIST_BY_ID_SUCC);
		else
			handler.sendEmptyMessage(HandlerCode.GET_PLAYLIST_BY_ID_FAIL);
	}
}
