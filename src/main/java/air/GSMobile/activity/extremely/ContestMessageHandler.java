package air.GSMobile.activity.extremely;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message to handleContestMessage of the activity given at
 * construction. It holds a strong reference to that activity.
 */
final class ContestMessageHandler extends Handler {

    final ExtremelyContestActivity contestActivity;

    ContestMessageHandler(ExtremelyContestActivity activity) {
        contestActivity = activity;
    }
    
    /**
     * 处理消息通知
     */
    @Override
    public final void handleMessage(Message msg) {
        contestActivity.handleContestMessage(msg);
    }
}
