/*
 * Timer task that sends 12289 while currentIndex is before the last song, and 12290 once it
 * reaches the last. With 5 songs, indexes 0 to 3 send 12289 and index 4 sends 12290.
 */
package air.GSMobile.activity.contest;

import java.util.TimerTask;

final class ContestNextQuestionTask extends TimerTask {
    final ContestActivity activity;

    ContestNextQuestionTask(ContestActivity contestactivity) {
        activity = contestactivity;
    }

    @Override
    public final void run() {
        if (activity.currentIndex < activity.contestInfo.getSongs().size() - 1)
            activity.handler.sendEmptyMessage(12289);
        else
            activity.handler.sendEmptyMessage(12290);
    }
}
