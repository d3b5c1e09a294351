/*
 * Calls the player's progress callback once a second and keeps reposting itself on the owner's
 * handler, even while the callback or player is null.
 */
package air.GSMobile.radio;

final class ProgressTicker implements Runnable {

	final RadioPlayer owner;

	ProgressTicker(RadioPlayer player) {
		owner = player;
	}

	public final void run() {
		if ((owner.callback != null) && (owner.player != null)) {
			owner.callback.onProgress(owner.player);
		}
		owner.handler.postDelayed(owner.progressTask, 1000L);
	}
}
