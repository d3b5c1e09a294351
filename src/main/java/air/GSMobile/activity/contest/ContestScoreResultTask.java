/*
 * Posted back after ContestScoreTask has stored its score. A score of 0 sends 12291, and any other
 * value sends 12293.
 */
package air.GSMobile.activity.contest;

final class ContestScoreResultTask implements Runnable {
    final ContestScoreTask scoreTask;

    ContestScoreResultTask(ContestScoreTask contestscoretask) {
        scoreTask = contestscoretask;
    }

    @Override
    public final void run() {
        if (scoreTask.score == 0)
            scoreTask.activity.handler.sendEmptyMessage(12291);
        else
            scoreTask.activity.handler.sendEmptyMessage(12293);
    }
}
