package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

/**
 * Turns results from the gift manager and the page loader into tips, toasts or page states.
 * Unknown codes are ignored.
 */
final class FreeGiftHandler extends Handler {

	final FreeGiftActivity activity;
	
	FreeGiftHandler(FreeGiftActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4260:
			String rewardText = activity.giftManager.getRewardText();
			// A null or empty reward text shows nothing.
			if (rewardText != null && rewardText.length() > 0) {
				FreeGiftActivity.showToast(activity, "获得" + rewardText);
			}
			break;
		case 4261:
			FreeGiftActivity.showToast(activity, activity.getString(R.string.message_send_limit));
			break;
		case 4262:
		// Both codes give the same retry toast.
		case 4265:
			ToastUtil.showShortToast(activity, R.string.load_fail_try_again);
			break;
		case 4264:
			FreeGiftActivity.showToast(activity, activity.getString(R.string.message_request_limit));
			break;
		case 4242:
			activity.pageLoader.showLoadFailed();
			break;
		case 4241:
			// The list is built first, and then the content view is shown.
			FreeGiftActivity.showGiftList(activity);
			activity.pageLoader.showContent();
			break;
		}
	}
	
}
