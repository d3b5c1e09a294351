/*
 * Handles the start screen's info reply. The reply is parsed into the activity's extremelyInfo.
 * When the code is 0 and parsing gave a non-null value, showStartInfo displays it. Otherwise, and
 * on request failure, the ready dialog is shown.
 */
package air.GSMobile.activity.extremely;

import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.ExtremelyBoardParser;

import org.json.JSONObject;

final class StartInfoCallback extends JsonCallback {
	final ExtremelyStartActivity activity;

	StartInfoCallback(ExtremelyStartActivity extremelyStartActivity) {
		this.activity = extremelyStartActivity;
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		this.activity.showReadyDialog();
	}

	@Override
	public final void onSuccess(int i, JSONObject object) {
		super.onSuccess(i, object);
		// The field is assigned before the code check, so a non-zero reply still overwrites
		// extremelyInfo with whatever the parser returns.
		this.activity.extremelyInfo = ExtremelyBoardParser.parse(object);
		if (i == 0 && this.activity.extremelyInfo != null) {
			ExtremelyStartActivity.showStartInfo(this.activity);
		} else {
			this.activity.showReadyDialog();
		}
	}
}
