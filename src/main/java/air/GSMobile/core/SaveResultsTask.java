/*
 * Submits one range of song parts and result codes through the contest service on a worker thread,
 * after stripping the final comma left by ContestManager.loadSongUrls. A non-zero result sends a
 * failure message carrying start and count, so the receiver knows which range failed. On success
 * the same range goes to loadSongsByIndex with path 0.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class SaveResultsTask implements Runnable {
	final ContestManager manager;
	private final int start;
	private final int count;
	private final String ids;
	private final String names;
	private final Handler handler;

	SaveResultsTask(ContestManager contestManager, int start, int count,
			String ids, String names, Handler handler) {
		manager = contestManager;
		this.start = start;
		this.count = count;
		this.ids = ids;
		this.names = names;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int result = manager.matchService.fetchSongUrls(start, count, ids.substring(0, ids.length() - 1),
						names.substring(0, names.length() - 1));
		if (result != 0) {
			Message msg = new Message();
			msg.arg1 = start;
			msg.arg2 = count;
			msg.what = HandlerCode.LOAD_EXTREMELY_SONGS_URL_FAIL;
			handler.sendMessage(msg);
		} else {
			manager.loadSongsByIndex(start, count,
					0, handler);
		}
	}
}
