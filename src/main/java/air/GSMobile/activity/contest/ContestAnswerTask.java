/*
 * Submits one answer (option, time spent and text for the current question, plus whether the
 * opponent is a robot) through the activity's result submitter, and reports the outcome to the
 * activity's handler.
 */
package air.GSMobile.activity.contest;

final class ContestAnswerTask implements Runnable {
    final ContestActivity activity;
    private final int choice;
    private final int timeSpent;
    private final String answerText;

    ContestAnswerTask(ContestActivity contestactivity, int choice, int time, String s) {
        activity = contestactivity;
        this.choice = choice;
        timeSpent = time;
        answerText = s;
    }

    @Override
    public final void run() {
        // A nonzero return means failure: finished is set and code 12292 is sent. On success a set
        // finished flag is cleared and 12294 is sent; otherwise nothing is sent.
        if (activity.resultSubmitter.submitAnswer(activity.userId, activity.currentIndex, choice, timeSpent,
                answerText, activity.contestInfo.getOpponent().isRobot) != 0) {
            // 提交失败处理
            activity.finished = true;
            activity.handler.sendEmptyMessage(12292);
        } else if (activity.finished) {
            activity.finished = false;
            activity.handler.sendEmptyMessage(12294);
        }
    }
}
