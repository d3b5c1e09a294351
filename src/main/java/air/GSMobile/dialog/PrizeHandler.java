package air.GSMobile.dialog;

import air.GSMobile.R;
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
        case 4165:
            owner.onRewardsReceived(msg);
            break; 
        case 4166:
            ToastUtil.showShortToast(owner.activity, R.string.error);
            break;
        case 4167:
            ToastUtil.showShortToast(owner.activity, R.string.getprizefail);
            owner.dismiss();
            break;
        }
    }
}
