package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

/**
 * Sends flowers off the UI thread. Code 0 posts 4279 and code 1 posts 4281, both with the reply;
 * a null reply or any other code posts 4280. The dialog is closed afterwards.
 */
final class FlowerSendTask implements Runnable {
    private final String userId;
    private final String num;
    private final Handler handler;
    final HomeManager2 outer;

    FlowerSendTask(HomeManager2 outer, String userId, String num, Handler handler) {
        this.outer = outer;
        this.userId = userId;
        this.num = num;
        this.handler = handler;
    }

    public final void run() {
        // Runs on the worker thread; obj[0] must be an Integer code and obj is passed on whole.
        Object[] obj = this.outer.homeService.sendFlower(this.userId, this.num);
        if (obj == null) {
            this.handler.sendEmptyMessage(HandlerCode.HOMEINFO_SEND_FLOWERS_FAIL);
        } else {
            int code = ((Integer) obj[0]).intValue();
            if (code == 0) {
                this.handler.obtainMessage(HandlerCode.HOMEINFO_SEND_FLOWERS_SUCC, obj).sendToTarget();
            } else if (code == 1) {
                this.handler.obtainMessage(HandlerCode.HOMEINFO_SEND_FLOWERS_FAIL_OUT_NUM, obj).sendToTarget();
            } else {
                this.handler.sendEmptyMessage(HandlerCode.HOMEINFO_SEND_FLOWERS_FAIL);
            }
        }
        // Reached after every branch, but not if sendFlower or the cast throws.
        ProgressDialogHelper.dismiss();
    }
}
