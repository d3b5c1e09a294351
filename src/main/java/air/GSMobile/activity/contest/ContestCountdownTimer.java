/*
 * Counts down 10 seconds and sends the remaining milliseconds to the contest handler as code 20481
 * on each 50 ms tick. When time runs out it sends code 20482.
 */
package air.GSMobile.activity.contest;

import android.os.CountDownTimer;
import android.os.Message;

/**
 * 10秒倒计时，每50毫秒发送一次剩余时间
 */
final class ContestCountdownTimer extends CountDownTimer {
    final ContestActivity activity;

    ContestCountdownTimer(ContestActivity contestactivity) {
        super(10000L, 50L);
        activity = contestactivity;
    }

    @Override
    public final void onFinish() {
        // 超时处理
        activity.handler.sendEmptyMessage(20482);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Message msg = new Message();
        // The cast loses nothing, since the remaining time never exceeds 10000 ms.
        msg.arg1 = (int) millisUntilFinished;
        msg.what = 20481;
        activity.handler.sendMessage(msg);
    }
}
