/*
 * Handles a reply for the result screen. Result code 0 makes the activity send its create request
 * through requestCreate. A non-zero code or a request failure only shows a short error toast.
 */
package air.GSMobile.activity.extremely;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class ResultJsonCallback extends JsonCallback {
	final ExtremelyResultActivity activity;

	ResultJsonCallback(ExtremelyResultActivity extremelyResultActivity) {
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
		if (i == 0) {
			ExtremelyResultActivity.requestCreate(this.activity);
		} else {
			ToastUtil.showShortToast((Context) this.activity, R.string.error);
		}
	}
}
