/*
 * Releases the owner's player, then sends PlayerHandler.PREPARE to the owner's handler.
 */
package air.GSMobile.radio;

final class RefreshTask implements Runnable {

	final RadioPlayer owner;

	RefreshTask(RadioPlayer player) {
		owner = player;
	}

	public final void run() {
		owner.release();
		owner.handler.sendEmptyMessage(PlayerHandler.PREPARE);
	}
}
