/*
 * When the animation it listens to finishes, it starts the contest by calling
 * ContestActivity.startContest with the activity it holds.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.listener.BaseAnimationListener;

/**
 * 动画监听器，当动画演示完毕时执行
 */
final class ContestEventListener extends BaseAnimationListener {
    final ContestActivity activity;

    ContestEventListener(ContestActivity contestactivity) {
        super();
        activity = contestactivity;
    }

    @Override
    protected final void onAnimationDone() {
        ContestActivity.startContest(activity);
    }
}
