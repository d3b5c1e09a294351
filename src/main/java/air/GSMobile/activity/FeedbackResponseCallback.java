/*
 * Reports the outcome of a feedback submission to FeedbackActivity. A ret of 0 counts as success,
 * while a nonzero ret and a request failure both go to onSubmitFailure.
 */
package air.GSMobile.activity;

import air.GSMobile.freegift.JsonCallback;

import org.json.JSONObject;

final class FeedbackResponseCallback extends JsonCallback {

	final FeedbackActivity activity;
	
	FeedbackResponseCallback(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int ret, JSONObject json) {
		super.onSuccess(ret, json);
		if (ret == 0) {
			FeedbackActivity.onSubmitSuccess(activity);
		} else {
			FeedbackActivity.onSubmitFailure(activity);
		}
	}

	@Override
	public final void onFailure(Exception e) {
		super.onFailure(e);
		FeedbackActivity.onSubmitFailure(activity);
	}

}
