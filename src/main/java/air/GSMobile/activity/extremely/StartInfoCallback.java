package air.GSMobile.activity.extremely;

import air.GSMobile.net.api.JsonCallback;
import air.GSMobile.net.misc.ExtremelyBoardParser;

import org.json.JSONObject;

final class StartInfoCallback extends JsonCallback {
	final ExtremelyStartActivity activity;

	StartInfoCallback(ExtremelyStartActivity extremelyStartActivity) {
		this.activity = extremelyStartActivity;
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		this.activity.initViews();
	}

	@Override
	public final void onResponse(int i, JSONObject object) {
		super.onResponse(i, object);
		this.activity.startInfo = ExtremelyBoardParser.parse(object);
		if (i == 0 && this.activity.startInfo != null) {
			ExtremelyStartActivity.onStartInfoLoaded(this.activity);
		} else {
			this.activity.initViews();
		}
	}
}
