/*
 * Asks the DataStore to create a game on a worker thread. It sends the success code for 0 and the
 * fail code for any other value, then closes the progress dialog.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

final class StatusCheckTask implements Runnable {
	final GuessSongController controller;

	StatusCheckTask(GuessSongController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.dataStore.createCrazy() == 0) {
			controller.handler.sendEmptyMessage(HandlerCode.CREATE_CRAZY_SUCC);
		} else {
			controller.handler.sendEmptyMessage(HandlerCode.CREATE_CRAZY_FAIL);
		}
		// Runs after either message, so the dialog opened by createCrazy always closes.
		ProgressDialogHelper.dismiss();
	}
}
