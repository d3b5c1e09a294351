package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.ConfigEntry;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

/**
 * Runs one record action off the UI thread, then posts a result code to the handler. Results -4,
 * -2 and 0 also reset the entry's action and refresh its record at index, but -3 does not. Any
 * other result posts nothing.
 */
final class FlowerActionTask implements Runnable {
    private final ConfigEntry target;
    private final int index;
    private final Handler handler;
    final GiftRecordManager outer;

    FlowerActionTask(GiftRecordManager outer, ConfigEntry target, int index, Handler handler) {
        this.outer = outer;
        this.target = target;
        this.index = index;
        this.handler = handler;
    }

    public final void run() {
        int result = this.outer.getGiftService().respondToGift(this.target.getMsgId());
        // The dialog is dismissed before the switch, so it closes even when no message is sent.
        ProgressDialogHelper.dismiss();
        switch (result) {
            case -4:
                this.target.setCancel();
                this.outer.removeIfFinished(this.index);
                this.handler.sendEmptyMessage(HandlerCode.MESSAGE_FAIL_CANCEL);
                return;
            case -3:
                this.handler.sendEmptyMessage(HandlerCode.MESSAGE_REBATE_FAIL);
                return;
            case -2:
                this.target.setCancel();
                this.outer.removeIfFinished(this.index);
                this.handler.sendEmptyMessage(HandlerCode.MESSAGE_REBATE_FAIL_LIMIT);
                return;
            case 0:
                this.target.setCancel();
                this.outer.removeIfFinished(this.index);
                this.handler.sendEmptyMessage(HandlerCode.MESSAGE_REBATE_SUCC);
                return;
            default:
                return;
        }
    }
}
