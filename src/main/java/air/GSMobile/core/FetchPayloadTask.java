/*
 * Loads board data from the DataStore on a worker thread. It replies to the Handler given at
 * construction, which need not be the controller's own handler: a fail code for null, or a success
 * code carrying the JSONObject.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class FetchPayloadTask implements Runnable {
	final GuessSongController controller;
	private final Handler handler;

	FetchPayloadTask(GuessSongController controller, Handler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public final void run() {
		JSONObject json = controller.dataStore.loadBoard();
		if (json == null) {
			handler.sendEmptyMessage(HandlerCode.CRAZY_BOARD_LOAD_FAIL);
		} else {
			// The parsed JSON travels in obj, so the receiver must cast it back to JSONObject.
			Message msg = new Message();
			msg.obj = json;
			msg.what = HandlerCode.CRAZY_BOARD_LOAD_SUCC;
			handler.sendMessage(msg);
		}
	}
}
