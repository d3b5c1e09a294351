package air.GSMobile.activity.extremely;

import air.GSMobile.listener.BaseAnimationListener;

/**
 * Calls startQuestion for the activity given at construction once the progress animation
 * is done.
 */
final class ProgressAnimListener extends BaseAnimationListener {

    final ExtremelyContestActivity contestActivity;

    ProgressAnimListener(ExtremelyContestActivity activity) {
        contestActivity = activity;
    }

    @Override
    protected final void onAnimationDone() {
        contestActivity.startQuestion();
    }
}
