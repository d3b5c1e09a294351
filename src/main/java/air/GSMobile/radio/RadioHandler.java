/*
 * Sends every message on this handler to the static RadioActivity.handleMessage together with the
 * activity it was built for.
 */
package air.GSMobile.radio;

import android.os.Handler;
import android.os.Message;

final class RadioHandler extends Handler {
	final RadioActivity activity;

	RadioHandler(RadioActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		RadioActivity.handleMessage(activity, msg);
	}
}
