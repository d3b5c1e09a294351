/*
 * Asks the contest API to add experience for an action on a worker thread and posts the returned
 * array to the helper's ExpHandler, with the action in the bundle. An empty result sends nothing,
 * so no failure message reaches the handler.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Bundle;
import android.os.Message;

final class ExpFetchTask implements Runnable {
	final GoldPurchaseHelper manager;
	private final int value;
	private final String action;

	ExpFetchTask(GoldPurchaseHelper contestManager, String action, int value) {
		manager = contestManager;
		this.action = action;
		this.value = value;
	}

	@Override
	public final void run() {
		Object[] object = manager.contestApi.addExp(action, value);
		
		if (object.length > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("action", action);
			Message msg = new Message();
			msg.what = HandlerCode.ADD_EXP_SUCC;
			msg.setData(bundle);
			msg.obj = object;
			manager.expHandler.sendMessage(msg);
		}
	}
}
