/*
 * Spends one item through the DataStore on a worker thread. On a zero return code it sends the
 * item id, count and index to the handler and lowers the local count, then it dismisses the
 * progress dialog.
 */
package air.GSMobile.core;

import android.os.Bundle;
import android.os.Message;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

final class UseItemTask implements Runnable {
	final GuessSongController controller;
	private final int index;
	private final String itemId;
	private final int itemNum;

	UseItemTask(GuessSongController controller, String itemId, int index) {
		this.controller = controller;
		this.itemId = itemId;
		// Each use always spends exactly one item.
		this.itemNum = 1;
		this.index = index;
	}

	@Override
	public final void run() {
		int returnCode = controller.dataStore.useItem(itemId, itemNum);
		if (returnCode == 0) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("itemId", itemId);
			data.putInt("itemNum", itemNum);
			data.putInt("index", index);
			msg.setData(data);
			msg.what = HandlerCode.CRAZY_USE_ITEM_SUCC;
			controller.handler.sendMessage(msg);
			// Called after the message is sent; the -1 lowers the stored count by one.
			controller.addToPref(itemId, -itemNum);
		} else {
			controller.handler.sendEmptyMessage(HandlerCode.CRAZY_USE_ITEM_FALI);
		}
		ProgressDialogHelper.dismiss();
	}
}
