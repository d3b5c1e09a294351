/*
 * Maps free-gift result codes to the UI of FreeGiftActivity. Send and request outcomes show
 * toasts, and the gift list outcome puts the page loader into its failed or content state.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

final class FreeGiftHandler extends Handler {

	final FreeGiftActivity activity;
	
	FreeGiftHandler(FreeGiftActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// The reward toast appears only when the manager holds a non-empty reward text; otherwise
		// a successful send shows nothing.
		case HandlerCode.MESSAGE_SEND_SUCC:
			String rewardText = activity.giftManager.getRewardText();
			if (rewardText != null && rewardText.length() > 0) {
				FreeGiftActivity.showToast(activity, "获得" + rewardText);
			}
			break;
		case HandlerCode.MESSAGE_SEND_FAIL_LIMIT:
			FreeGiftActivity.showToast(activity, activity.getString(R.string.message_send_limit));
			break;
		// A failed send and a failed request share one generic retry toast, while the two limit
		// cases each get their own message.
		case HandlerCode.MESSAGE_SEND_FAIL:
		case HandlerCode.MESSAGE_REQUEST_FAIL:
			ToastUtil.showShortToast(activity, R.string.load_fail_try_again);
			break;
		case HandlerCode.MESSAGE_REQUEST_FAIL_LIMIT:
			FreeGiftActivity.showToast(activity, activity.getString(R.string.message_request_limit));
			break;
		case HandlerCode.GET_FREEGIFT_LIST_FAIL:
			activity.pageLoader.showLoadFailed();
			break;
		case HandlerCode.GET_FREEGIFT_LIST_SUCC:
			// The list is built first, and then the content view is shown.
			FreeGiftActivity.showGiftList(activity);
			activity.pageLoader.showContent();
			break;
		}
	}
	
}
