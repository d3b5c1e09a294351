/*
 * Asks the manager's repository for the radio list on a background thread and posts either a
 * failure code or a success message whose object is the whole result array.
 */
package air.GSMobile.radio;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class FetchRadioListTask implements Runnable {
	final RadioManager manager;
	private final Handler handler;

	FetchRadioListTask(RadioManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	public final void run() {
		Object[] result = manager.radioRepository.fetchRadioList();
		if (result == null) {
			handler.sendEmptyMessage(HandlerCode.LOAD_RADIO_TYPE_FAIL);
		} else {
			handler.obtainMessage(HandlerCode.LOAD_RADIO_TYPE_SUCC, result).sendToTarget();
		}
	}
}
