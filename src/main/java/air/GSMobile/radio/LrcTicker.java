/*
 * Repeating task that moves the lyric view to the player's current position, shifts its vertical
 * offset by one step, requests a redraw and reschedules itself every 10 ms.
 */
package air.GSMobile.radio;

final class LrcTicker implements Runnable {
	final LrcController controller;

	LrcTicker(LrcController controller) {
		this.controller = controller;
	}

	public final void run() {
		try {
			if (controller.mediaPlayer != null) {
				controller.lrcView.getLrcIndex();
				controller.lrcView.updateIndex(Long.parseLong(controller.mediaPlayer.getCurrentPosition() + ""));
				controller.lrcView.getLrcIndex();
				controller.lrcView.setOffsetY(controller.lrcView.getOffsetY()
						- controller.lrcView.getOffsetStep());

				controller.requestInvalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rescheduling sits outside the try, so a failed tick or a null player does not end the
		// loop; only removing the callback in stopRefresh stops it.
		controller.handler.postDelayed(controller.refreshTask, 10L);
	}
}
