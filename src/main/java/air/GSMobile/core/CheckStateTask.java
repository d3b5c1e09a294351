package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

/**
 * Sends 4159 when the store's replayCrazy returns 0 and 4160 otherwise; it shows no dialog.
 */
final class CheckStateTask implements Runnable {
	CheckStateTask(GuessSongController controller) {
		this.controller = controller;
	}

	final GuessSongController controller;
	public final void run() {
		if (controller.dataStore.replayCrazy() == 0)
			controller.handler.sendEmptyMessage(HandlerCode.CRAZY_REPLAY_SONG_SUCC);
		else
			controller.handler.sendEmptyMessage(HandlerCode.CRAZY_REPLAY_SONG_FALI);
	}
}
