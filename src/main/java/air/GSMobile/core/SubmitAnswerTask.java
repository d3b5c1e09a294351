package air.GSMobile.core;

import android.os.Message;

import air.GSMobile.freegift.DataStore;
import air.GSMobile.share.ProgressDialogHelper;

/**
 * Sends the submit result as 4150: arg1 is the value the store returns when its code is 1, or 2
 * when its code is 2. Any other code sends 4151.
 */
final class SubmitAnswerTask implements Runnable {
	final GuessSongController controller;
	private final String itemId;
	private final int index;

	SubmitAnswerTask(GuessSongController paramDataStore, String paramString, int paramInt) {
		this.controller = paramDataStore;
		this.itemId = paramString;
		this.index = paramInt;
	}

	public final void run() {
		DataStore localDataStore = controller.dataStore;
		String str = this.itemId;
		int i = this.index;
		int[] arrayOfInt = localDataStore.submitAnswer(str, i);
		if (arrayOfInt[0] == 1) {
			Message localMessage2 = new Message();
			localMessage2.what = 4150;
			localMessage2.arg1 = arrayOfInt[1];
			controller.handler.sendMessage(localMessage2);
		} else if (arrayOfInt[0] == 2) {
			Message localMessage1 = new Message();
			localMessage1.what = 4150;
			localMessage1.arg1 = 2;
			controller.handler.sendMessage(localMessage1);
		}
		else {
			controller.handler.sendEmptyMessage(4151);
		}
		ProgressDialogHelper.dismiss();
	}
}
