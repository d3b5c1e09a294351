package air.GSMobile.share;

import android.app.Activity;
import android.content.Intent;

import java.util.TimerTask;

/**
 * Timer task that starts the given intent and then closes this activity. It runs on the
 * timer thread, not the UI thread.
 */
final class DelayedLaunchTask extends TimerTask {
	private final Activity activity;
	private final Intent intent;
	DelayedLaunchTask(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		activity.startActivity(intent);
		activity.finish();
	}
}
