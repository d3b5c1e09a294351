/*
 * Worker for ChallengeManager.consumeItem that spends one unit of an item on the server, then
 * reports the result to the manager's handler and updates the local count.
 */
package air.GSMobile.core;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Bundle;
import android.os.Message;

final class ItemPurchaseTask implements Runnable {
	final ChallengeManager manager;
	private final String itemId;
	private final int count;

	ItemPurchaseTask(ChallengeManager challengemanager, String s) {
		manager = challengemanager;
		itemId = s;
		count = 1;
	}

	@Override
	public final void run() {
		// A return of 0 means success. The message carries the item id and the amount spent, and
		// the stored count drops by that amount.
		if (manager.store.consumeItem(itemId, count) == 0) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("itemId", itemId);
			bundle.putInt("itemNum", count);
			message.setData(bundle);
			message.what = 4145;
			manager.handler.sendMessage(message);
			manager.addToPref(itemId, -count);
			// For I002 the progress dialog stays open after success; every other path closes it.
			if (!"I002".equals(itemId))
				ProgressDialogHelper.dismiss();
		} else {
			manager.handler.sendEmptyMessage(4146);
			ProgressDialogHelper.dismiss();
		}
	}
}
