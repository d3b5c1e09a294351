/*
 * Passes the end of a view animation back to the contest activity, whose static
 * onAnimationFinished does the follow-up work. Start and repeat events are ignored.
 */
package air.GSMobile.activity.extremely;

import android.view.animation.Animation;

final class ContestAnimationListener implements Animation.AnimationListener {
	final ExtremelyContestActivity activity;

	ContestAnimationListener(ExtremelyContestActivity extremelyContestActivity) {
		this.activity = extremelyContestActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		ExtremelyContestActivity.onAnimationFinished(this.activity);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
