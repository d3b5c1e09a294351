/*
 * Timer task that posts code 294 to the activity's handler, which re-enables login, and skips the
 * post when there is no handler.
 */
package air.GSMobile.activity;

import java.util.TimerTask;

final class LoginTimeoutTask extends TimerTask {

	final LoginActivity activity;
	
	LoginTimeoutTask(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.handler != null) {
			// sendEmptyMessage moves the work from the timer thread to the handler's thread.
			activity.handler.sendEmptyMessage(294); // See LoginHandler
		}
	}

}
