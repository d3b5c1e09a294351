/*
 * Runs on a worker thread for a search. It stores every result id as pending in the loader,
 * fetches the first batch of up to 20, and posts that batch along with the total count.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.PlayList;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PlaylistLoadTask implements Runnable {
	private final String date;
	private final Handler handler;
	final PlaylistLoader owner;
	
	PlaylistLoadTask(PlaylistLoader playlistLoader, String date, Handler handler) {
		owner = playlistLoader;
		this.date = date;
		this.handler = handler;
	}

	@Override
	public final void run() {
		List itemList = owner.dataLoader.searchPlaylists(date);
		
		if (itemList == null) {
			handler.sendEmptyMessage(HandlerCode.SEARCH_PLAYLIST_FAIL);
		} else if (itemList.size() <= 0) {
			handler.sendEmptyMessage(HandlerCode.SEARCH_PLAYLIST_NO_DATA);
		} else {
			List ids;
			// This check always passes here, because the empty and null cases were handled above.
			if (itemList != null && itemList.size() != 0) {
				ids = new ArrayList();
				for (Iterator iterator = itemList.iterator(); iterator.hasNext();) {
					ids.add(((PlayList) iterator.next()).getPlaylistId());
				}
			} else {
				ids = null;
			}
			// The ids left over after takeNextIds are kept on the loader for later batches. For
			// example, with 45 results, 20 are fetched now and 25 remain.
			owner.pendingIds = ids;
			
			List tempList = owner.takeNextIds();

			if (tempList == null || tempList.size() <= 0) {
				handler.sendEmptyMessage(HandlerCode.SEARCH_PLAYLIST_FAIL);
			} else {
				List fetchedItems = owner.dataLoader.fetchPlaylistsByIds(tempList);

				if (fetchedItems == null || fetchedItems.size() == 0) {
					handler.sendEmptyMessage(HandlerCode.SEARCH_PLAYLIST_FAIL);
				} else {
					Message msg = handler.obtainMessage(HandlerCode.SEARCH_PLAYLIST_SUCC);
					// arg1 carries the full search count, 45 in that example, while obj holds only
					// the fetched batch.
					msg.arg1 = itemList.size();
					msg.obj = fetchedItems;
					handler.sendMessage(msg);
				}
			}
		}
		// Runs after every branch, closing the progress dialog that searchPlaylists opened.
		ProgressDialogHelper.dismiss();
	}
}
