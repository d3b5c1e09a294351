package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import java.util.TimerTask;

/**
 * Each run only posts message 4149; the handler does the real work.
 */
final class PeriodicPollTask extends TimerTask {
	final GuessSongController controller;

	PeriodicPollTask(GuessSongController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.handler.sendEmptyMessage(HandlerCode.CRAZY_UPDATE_TIPS);
	}
}
