/*
 * Forwards every message posted to this handler to the loading activity's static
 * handleLoadingMessage, passing the activity along so that method can act on it.
 */
package air.GSMobile.activity.extremely;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {
	final ExtremelyLoadingActivity activity;

	LoadingHandler(ExtremelyLoadingActivity extremelyLoadingActivity) {
		this.activity = extremelyLoadingActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		ExtremelyLoadingActivity.handleLoadingMessage(this.activity, message);
	}
}
