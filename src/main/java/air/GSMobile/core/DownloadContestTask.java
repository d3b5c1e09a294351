/*
 * Adds an opponent through the activity API on a worker thread. A zero result sends a success
 * message with the user id in obj, so the receiver knows which user was added; any other result
 * sends only a failure code.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class DownloadContestTask implements Runnable {
	final ContestManager manager;
	private final String userId;
	private final Handler handler;

	DownloadContestTask(ContestManager contestManager,
			String userId, Handler handler) {
		manager = contestManager;
		this.userId = userId;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int result = manager.activityApi.addOpponent(userId);
		if (result == 0) {
			Message msg = new Message();
			msg.what = HandlerCode.ADD_OPPONENT_SUCC;
			msg.obj = userId;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(HandlerCode.ADD_OPPONENT_FAIL);
		}
	}
}
