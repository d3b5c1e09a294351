/*
 * Routes the result of collecting an award back to its AwardDialog on the handler's thread.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

final class PrizeHandler extends Handler{
    final AwardDialog owner;
    
    PrizeHandler(final AwardDialog owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Success hands the whole message to the dialog. A plain failure shows an error toast and
        // keeps the dialog open, while a failure code also closes it. Other codes are ignored.
        case HandlerCode.PULL_BACK_COLLECT_AWARD_SUCC:
            owner.onRewardsReceived(msg);
            break; 
        case HandlerCode.PULL_BACK_COLLECT_AWARD_FAIL:
            ToastUtil.showShortToast(owner.activity, R.string.error);
            break;
        case HandlerCode.PULL_BACK_COLLECT_AWARD_FAIL_CODE:
            ToastUtil.showShortToast(owner.activity, R.string.getprizefail);
            owner.dismiss();
            break;
        }
    }
}
