/*
 * When the timer fires, calls the loading activity's static allowBackFinish on the timer's thread,
 * not the UI thread.
 */
package air.GSMobile.activity.extremely;

import java.util.TimerTask;

final class LoadingTimerTask extends TimerTask {
	final ExtremelyLoadingActivity activity;

	LoadingTimerTask(ExtremelyLoadingActivity extremelyLoadingActivity) {
		this.activity = extremelyLoadingActivity;
	}

	@Override
	public final void run() {
		ExtremelyLoadingActivity.allowBackFinish(this.activity);
	}
}
