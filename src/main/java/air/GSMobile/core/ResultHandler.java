/*
 * Delivers an abort result on the handler's thread, unpacking the contest id from obj and the
 * result code from arg1 as ResultThread set them.
 */
package air.GSMobile.core;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
	private final air.GSMobile.core.ContestNavigator.ResultCallback callback;

	ResultHandler(air.GSMobile.core.ContestNavigator.ResultCallback resultcallback) {
		callback = resultcallback;
	}

	@Override
	public final void handleMessage(Message message) {
		callback.onResult((String) message.obj, message.arg1);
	}
}
