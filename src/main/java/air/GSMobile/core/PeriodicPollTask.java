package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import java.util.TimerTask;

/**
 * Each run only posts message 4149, and the task ends once the screen is finishing; the handler
 * does the real work.
 */
final class PeriodicPollTask extends TimerTask {
	final GuessSongController controller;

	PeriodicPollTask(GuessSongController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.activity.isFinishing()) {
			cancel();
			return;
		}
		controller.handler.sendEmptyMessage(HandlerCode.CRAZY_UPDATE_TIPS);
	}
}
