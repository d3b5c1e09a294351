/*
 * Worker-thread job that collects the pull-back reward through the reward manager's contest API,
 * posts one of three outcomes, and then closes the progress dialog.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;
import android.os.Message;

final class StatusPollTask implements Runnable {
    private final Handler handler;
    final RewardManager callback;

    StatusPollTask(RewardManager rewardManager, Handler handler) {
        this.callback = rewardManager;
        this.handler = handler;
    }

    public final void run() {
        // status[0] must be an Integer. 0 means success, with status[1] sent as obj; 1 sends the
        // specific fail code; any other value sends the generic failure.
        Object[] status = this.callback.contestApi.collectPullBackReward();
        int intValue = ((Integer) status[0]).intValue();
        if (intValue == 0) {
            Message message = new Message();
            message.what = HandlerCode.PULL_BACK_COLLECT_AWARD_SUCC;
            message.obj = status[1];
            this.handler.sendMessage(message);
        } else if (intValue == 1) {
            this.handler.sendEmptyMessage(HandlerCode.PULL_BACK_COLLECT_AWARD_FAIL_CODE);
        } else {
            this.handler.sendEmptyMessage(HandlerCode.PULL_BACK_COLLECT_AWARD_FAIL);
        }
        ProgressDialogHelper.dismiss();
    }
}
