/*
 * Passes every message it receives, together with its activity, to the static
 * ContestActivity.handleMessage. All contest messages are therefore processed on the looper this
 * handler was created on.
 */
package air.GSMobile.activity.contest;

import android.os.Handler;
import android.os.Message;

final class ContestHandler extends Handler {
    final ContestActivity activity;

    ContestHandler(ContestActivity contestactivity) {
        super();
        activity = contestactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ContestActivity.handleMessage(activity, msg);
    }
}
