/*
 * Collects one gift record on a worker thread and updates the record and the manager's list
 * according to the service's result code. The progress dialog opened by receiveRecord is dismissed
 * as soon as the call returns, before any state changes. Accepting codes queue a reward text that
 * getAcceptedReward later returns.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.ConfigEntry;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

final class GiftRecordHandleTask implements Runnable {
    private final ConfigEntry record;
    private final int index;
    private final Handler handler;
    final GiftRecordManager manager;

    GiftRecordHandleTask(GiftRecordManager giftRecordManager, ConfigEntry configEntry, int i, Handler handler) {
        this.manager = giftRecordManager;
        this.record = configEntry;
        this.index = i;
        this.handler = handler;
    }

    public final void run() {
        String str;
        String takeDemandMsgId;
        // Result codes: -4 cancels, 0 and -1 accept, -2 reports the limit, -3 reports failure, and
        // any other code sends no message.
        int collectGift = this.manager.getGiftService().collectGift(this.record.getMsgId());
        ProgressDialogHelper.dismiss();
        switch (collectGift) {
            case -4:
                this.record.setCancel();
                // The record is removed only if its action is now 3. The index was captured when
                // the task was created, so this assumes the list has not shifted since then.
                this.manager.removeIfFinished(this.index);
                this.handler.sendEmptyMessage(HandlerCode.MESSAGE_FAIL_CANCEL);
                return;
            case -1:
            case 0:
                // Example: item id 12 gives "12*1", which formatGiftList turns into the pending
                // reward text.
                str = String.valueOf(this.record.getItemId()) + "*1";
                // The length check can never fail here, so the item's count of one is always
                // queued as the pending message.
                if (!(str == null || str.length() < 0)) {
                    this.manager.pendingMessage = this.manager.formatGiftList(str);
                }
                // With -1 the service may hand back a follow-up id. If it does, the record
                // switches to action 2 with that id and is not removed. If it does not, the record
                // is cancelled just as for code 0.
                if (collectGift == -1) {
                    takeDemandMsgId = this.manager.getGiftService().takeDemandMsgId();
                    if (takeDemandMsgId == null || takeDemandMsgId.length() == 0) {
                        this.record.setCancel();
                        this.manager.removeIfFinished(this.index);
                        this.handler.sendEmptyMessage(HandlerCode.MESSAGE_ACCEPTE_SUCC);
                        return;
                    }
                    this.record.setAction(2);
                    this.record.setMsgId(takeDemandMsgId);
                    this.handler.sendEmptyMessage(HandlerCode.MESSAGE_ACCEPTE_SUCC);
                    return;
                }
                this.record.setCancel();
                this.manager.removeIfFinished(this.index);
                this.handler.sendEmptyMessage(HandlerCode.MESSAGE_ACCEPTE_SUCC);
                return;
            case -2:
                this.handler.sendEmptyMessage(HandlerCode.MESSAGE_ACCEPTE_FIAL_LIMIT);
                return;
            case -3:
                this.handler.sendEmptyMessage(HandlerCode.MESSAGE_ACCEPTE_FAIL);
                return;
            default:
                return;
        }
    }
}
