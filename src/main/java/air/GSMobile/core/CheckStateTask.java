package air.GSMobile.core;

/**
 * Sends 4159 when the store's checkState returns 0 and 4160 otherwise; it shows no dialog.
 */
final class CheckStateTask implements Runnable {
	CheckStateTask(GuessSongController controller) {
		this.controller = controller;
	}

	final GuessSongController controller;
	public final void run() {
		if (controller.dataStore.checkState() == 0)
			controller.handler.sendEmptyMessage(4159);
		else
			controller.handler.sendEmptyMessage(4160);
	}
}
