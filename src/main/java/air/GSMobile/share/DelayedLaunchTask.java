package air.GSMobile.share;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Timer task that starts Navigator.targetIntent and then closes this activity. It runs on the
 * timer thread, not the UI thread.
 */
final class DelayedLaunchTask extends TimerTask {
	private final Activity activity;
	DelayedLaunchTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Navigator.targetIntent is read when the task runs, not when the task is built.
		activity.startActivity(Navigator.targetIntent);
		activity.finish();
	}
}
