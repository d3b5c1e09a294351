/*
 * Asks the repository for songs matching a keyword on a background thread, passing a count of 10
 * and the caller's existing list. It then posts either a failure code or the returned list.
 */
package air.GSMobile.radio;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

import java.util.List;

final class SearchRadioTask implements Runnable {
	final RadioManager manager;
	private final int count;
	private final Handler handler;
	private final List existingList;
	private final String keyword;

	SearchRadioTask(RadioManager manager, String keyword, List existingList,
			Handler handler) {
		this.manager = manager;
		this.keyword = keyword;
		// Fixed page size; the constructor takes no count.
		this.count = 10;
		this.existingList = existingList;
		this.handler = handler;
	}

	@Override
	public void run() {
		List newList = manager.radioRepository.fetchSongs(keyword, count, existingList);
		if (newList == null) {
			handler.sendEmptyMessage(HandlerCode.LOAD_RADIO_MUSIC_FAIL);
		} else {
			handler.obtainMessage(HandlerCode.LOAD_RADIO_MUSIC_SUCC, newList).sendToTarget();
		}
	}
}
