/*
 * Takes send and request actions from gift list rows and forwards them, with the activity's
 * handler, to the activity's giftManager once the manager's limit check passes.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.adapter.FreeGiftAdapter;
import air.GSMobile.model.PushInfo;

final class FreeGiftItemListener implements FreeGiftAdapter.FreeGiftListener {

	final FreeGiftActivity activity;
	
	FreeGiftItemListener(FreeGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSend(PushInfo push) {
		// Over the limit no request is made, and the toast uses the same limit message that
		// FreeGiftHandler shows for MESSAGE_SEND_FAIL_LIMIT.
		if (activity.giftManager.canSend()) {
			activity.giftManager.sendGift(push, activity.handler);
		} else {
			FreeGiftActivity.showToast(activity, activity.getString(R.string.message_send_limit));
		}
	}
	
	@Override
	public final void onRequest(PushInfo push) {
		if (activity.giftManager.canRequest()) {
			activity.giftManager.requestGift(push, activity.handler);
		} else {
			FreeGiftActivity.showToast(activity, activity.getString(R.string.message_request_limit));
		}
	}

}
