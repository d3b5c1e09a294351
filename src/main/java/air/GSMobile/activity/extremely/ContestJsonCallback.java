package air.GSMobile.activity.extremely;

import org.json.JSONObject;

import air.GSMobile.net.api.JsonCallback;

final class ContestJsonCallback extends JsonCallback {
	final ExtremelyContestActivity activity;

	ContestJsonCallback(ExtremelyContestActivity extremelyContestActivity) {
		this.activity = extremelyContestActivity;
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		ExtremelyContestActivity.onContestDataFailed(this.activity);
	}

	@Override
	public final void onResponse(int i, JSONObject object) {
		super.onResponse(i, object);
		if (i == 0 && object.optJSONObject("data") != null) {
			ExtremelyContestActivity.onContestDataLoaded(this.activity, object.optJSONObject("data"));
		} else {
			ExtremelyContestActivity.onContestDataFailed(this.activity);
		}
	}
}
