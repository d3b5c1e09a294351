/*
 * Handles a purchase reply on the result screen. A non-zero code or a request failure shows the
 * error toast. For code 0, ExtremelyBoardParser.parseResult decides what happens. 0 opens contest
 * loading for the activity's playlistId and contestType through its dataManager, -1 shows the
 * not-enough-gold toast, and any other value shows the error toast.
 */
package air.GSMobile.activity.extremely;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.ExtremelyBoardParser;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class ResultPurchaseCallback extends JsonCallback {
	final ExtremelyResultActivity activity;

	ResultPurchaseCallback(ExtremelyResultActivity extremelyResultActivity) {
		this.activity = extremelyResultActivity;
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		ToastUtil.showShortToast((Context) this.activity, R.string.error);
	}

	@Override
	public final void onSuccess(int i, JSONObject object) {
		super.onSuccess(i, object);
		if (i != 0) {
			ToastUtil.showShortToast((Context) this.activity, R.string.error);
		} else {
			// The parser gets the activity as well as the reply. Every branch returns, so nothing
			// runs after the switch.
			switch (ExtremelyBoardParser.parseResult(this.activity, object)) {
				case 0:
					this.activity.dataManager.openContestLoading(this.activity.playlistId, this.activity.contestType);
					return;
				case -1:
					ToastUtil.showShortToast((Context) this.activity, R.string.gold_not_enough);
					return;
				default:
					ToastUtil.showShortToast((Context) this.activity, R.string.error);
					return;
			}
		}
	}
}
