/*
 * Computes the final score off the main thread: submitResult in mode 1,
 * ContestActivity.finishContest otherwise. It stores the value in score, then posts
 * ContestScoreResultTask, which reads score, to the activity's handler.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.share.GeneralUtils;

final class ContestScoreTask implements Runnable {
    final ContestActivity activity;
    /**
     * 分数，-1表示还没拿到
     */
    int score;

    ContestScoreTask(ContestActivity contestactivity) {
        activity = contestactivity;
        score = -1;
    }

    @Override
    public final void run() {
        if (activity.gameMode == 1)
            score = activity.submitResult();
        else {
            score = ContestActivity.finishContest(activity);
            new StringBuilder("opponent's total score=").append(GeneralUtils
                    .totalScore(activity.contestInfo.getOppResults()));
        }
        activity.handler.post(new ContestScoreResultTask(this));
    }
}
