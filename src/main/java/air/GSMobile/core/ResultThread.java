/*
 * Runs ContestApi.abortContest off the UI thread and packs the returned code into arg1 and the id
 * into obj for ResultHandler. It then closes the progress dialog opened by
 * ContestNavigator.abortContest.
 */
package air.GSMobile.core;

import air.GSMobile.contest.ContestApi;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;
import android.os.Message;

final class ResultThread extends Thread {
	private final ContestApi loader;
	private final String itemId;
	private final boolean force;
	private final Handler handler;

	ResultThread(ContestApi contestapi, String s, boolean flag, Handler handler1) {
		loader = contestapi;
		itemId = s;
		force = flag;
		handler = handler1;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.arg1 = loader.abortContest(itemId, force);
		message.obj = itemId;
		handler.sendMessage(message);
		// The dialog closes after the message is queued, whatever the result code.
		ProgressDialogHelper.dismiss();
	}
}
