/*
 * Consumes a quantity of one item through the contest service on a worker thread and reports the
 * outcome to a Handler. On success it sends the item id and count, then subtracts the count from
 * the stored amount and commits the preferences. On failure it sends only a failure code, and the
 * progress dialog is closed either way.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class BuyItemTask implements Runnable {
	final ContestManager manager;
	private final String itemId;
	private final int num;
	private final Handler handler;

	BuyItemTask(ContestManager contestManager, String itemId, int num,
			Handler handler) {
		manager = contestManager;
		this.itemId = itemId;
		this.num = num;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int result = manager.matchService.consumeItem(itemId, num);
		if (result == 0) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("itemId", itemId);
			data.putInt("itemNum", num);
			msg.setData(data);
			msg.what = HandlerCode.CONSUME_ITEM_SUCC;
			handler.sendMessage(msg);

			manager.addToPref(itemId,-num);
			manager.prefsEditor.commit();
		} else {
			handler.sendEmptyMessage(HandlerCode.CONSUME_ITEM_FAIL);
		}
		// Runs on both outcomes, closing the dialog shown by consumeItem.
		ProgressDialogHelper.dismiss();
	}
}
