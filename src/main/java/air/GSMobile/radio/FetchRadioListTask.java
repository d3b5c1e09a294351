package air.GSMobile.radio;

import android.os.Handler;

/**
 * Sends 4173 on failure, or 4172 carrying the result array.
 */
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
			handler.sendEmptyMessage(4173);
		} else {
			handler.obtainMessage(4172, result).sendToTarget();
		}
	}
}
