package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Runs on a worker thread. A null list sends 4144, otherwise 4143 with the list. The progress
 * dialog from loadPriceList is always dismissed.
 */
final class ListLoadTask implements Runnable {
	private final Handler handler;
	final SessionManager owner;
	ListLoadTask(SessionManager activityManager, Handler handler) {
		owner = activityManager;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		List list = owner.configFetcher.fetchPriceList();
		if (list == null) {
			this.handler.sendEmptyMessage(HandlerCode.LOAD_RECHARGE_FAIL);
		} else {
			Message message = new Message();
			message.what = HandlerCode.LOAD_RECHARGE_SUCC;
			message.obj = list;
			this.handler.sendMessage(message);
		}
		ProgressDialogHelper.dismiss();
	}
}
