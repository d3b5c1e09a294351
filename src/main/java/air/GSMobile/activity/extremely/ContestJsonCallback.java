/*
 * Handles the server reply to a contest submission. A zero result code with a "data" object opens
 * the result screen with that object. A non-zero code, a missing "data" object or a request
 * failure shows the submit dialog again, so the user can retry.
 */
package air.GSMobile.activity.extremely;

import org.json.JSONObject;

import air.GSMobile.freegift.JsonCallback;

final class ContestJsonCallback extends JsonCallback {
	final ExtremelyContestActivity activity;

	ContestJsonCallback(ExtremelyContestActivity extremelyContestActivity) {
		this.activity = extremelyContestActivity;
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		this.activity.showSubmitDialog();
	}

	@Override
	public final void onSuccess(int i, JSONObject object) {
		super.onSuccess(i, object);
		if (i == 0 && object.optJSONObject("data") != null) {
			this.activity.startResultActivity(object.optJSONObject("data"));
		} else {
			this.activity.showSubmitDialog();
		}
	}
}
