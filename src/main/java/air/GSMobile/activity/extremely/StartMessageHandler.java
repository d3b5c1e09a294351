/*
 * On the thread that owns this handler, message code 257 formats the hint string from message.obj
 * into the extremely_start_info text and sets it on the activity's tipsText. Other codes do
 * nothing.
 */
package air.GSMobile.activity.extremely;

import air.GSMobile.R;

import android.os.Handler;
import android.os.Message;

final class StartMessageHandler extends Handler {
	final ExtremelyStartActivity activity;

	StartMessageHandler(ExtremelyStartActivity extremelyStartActivity) {
		this.activity = extremelyStartActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 257:
				this.activity.tipsText.setText(String.format(this.activity.getString(R.string.extremely_start_info), new Object[]{(String) message.obj}));
			default:
		}
	}
}
