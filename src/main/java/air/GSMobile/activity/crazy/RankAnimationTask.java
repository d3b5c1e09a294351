/*
 * Posts message 124 to the rank activity's handler from the timer thread, leaving view changes to
 * the handler.
 */
package air.GSMobile.activity.crazy;

import java.util.TimerTask;

final class RankAnimationTask extends TimerTask {
	final CrazyRankActivity activity;

    RankAnimationTask(CrazyRankActivity rankActivity) {
		super();
		activity = rankActivity;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(124);
	}
}
