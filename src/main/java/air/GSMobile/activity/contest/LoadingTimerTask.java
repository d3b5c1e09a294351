/*
 * Timer task that forwards each tick to the loading activity's static tick handler, running on the
 * timer's thread.
 */
package air.GSMobile.activity.contest;

import java.util.TimerTask;

final class LoadingTimerTask extends TimerTask {
	final ContestLoadingActivity activity;
	
	LoadingTimerTask (final ContestLoadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run () {
		ContestLoadingActivity.onTimerTick(activity);
	}
}
