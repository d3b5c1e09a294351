package air.GSMobile.activity.extremely;

import java.util.TimerTask;

final class NextQuestionTask extends TimerTask {

    final ExtremelyContestActivity contestActivity;

    NextQuestionTask(ExtremelyContestActivity activity) {
        contestActivity = activity;
    }
    
    /**
     * 未到最后一首时发送继续消息，否则发送结束消息
     */
    @Override
    public final void run() {
        // Runs on the timer thread and only posts messages to the handler. With songSum 10,
        // curNum 0 to 8 sends 12289 and curNum 9 or higher sends 12290.
        if (contestActivity.curNum < contestActivity.songSum - 1)
            contestActivity.mHandler.sendEmptyMessage(12289);
        else
            contestActivity.mHandler.sendEmptyMessage(12290);
    }
}
