/*
 * Submits an answer for a step on a worker thread. It maps the store's int array to a submit
 * message and always closes the progress dialog opened by submitAnswer.
 */
package air.GSMobile.core;

import android.os.Message;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.freegift.DataStore;
import air.GSMobile.share.ProgressDialogHelper;

final class SubmitAnswerTask implements Runnable {
	final GuessSongController controller;
	/**
	 * Holds the answer text passed by submitAnswer, and index holds the step.
	 */
	private final String itemId;
	private final int index;

	SubmitAnswerTask(GuessSongController controller, String answer, int step) {
		this.controller = controller;
		this.itemId = answer;
		this.index = step;
	}

	public final void run() {
		DataStore dataStore = controller.dataStore;
		String str = this.itemId;
		int i = this.index;
		int[] result = dataStore.submitAnswer(str, i);
		// A status of 1 passes result[1] on in arg1. A status of 2 is also reported as success,
		// with arg1 set to 2. Any other status is a failure.
		if (result[0] == 1) {
			Message msg = new Message();
			msg.what = HandlerCode.CRAZY_SUBMIT_SUCC;
			msg.arg1 = result[1];
			controller.handler.sendMessage(msg);
		} else if (result[0] == 2) {
			Message msg = new Message();
			msg.what = HandlerCode.CRAZY_SUBMIT_SUCC;
			msg.arg1 = 2;
			controller.handler.sendMessage(msg);
		}
		else {
			controller.handler.sendEmptyMessage(HandlerCode.CRAZY_SUBMIT_FAIL);
		}
		ProgressDialogHelper.dismiss();
	}
}
