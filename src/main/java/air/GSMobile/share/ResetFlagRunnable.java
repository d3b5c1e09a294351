/*
 * Clears the owning ExitHelper's running flag each time it runs.
 */
package air.GSMobile.share;

final class ResetFlagRunnable implements Runnable {

	final ExitHelper owner;

	ResetFlagRunnable(ExitHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.clearRunning();
	}
}
