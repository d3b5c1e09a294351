/*
 * Sends the gift to the selected friends on a worker thread, keeps the per-user send counter in
 * preferences in step with the result, and queues any prize summary for display. The progress
 * dialog is dismissed at the end on every path.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

final class GiftSendTask implements Runnable {
    private final Handler handler;
    final GiftCore manager;
    private final String[] openIds;
    private final String sessionKey;

    GiftSendTask(GiftCore giftCore, String[] strArr, String str, Handler handler) {
        this.manager = giftCore;
        this.openIds = strArr;
        this.sessionKey = str;
        this.handler = handler;
    }

    public final void run() {
        int length = this.openIds.length;
        String joinedIds = GiftCore.joinOpenIds(this.openIds);
        // A null from joinOpenIds skips the service call and sends no message.
        if (joinedIds != null) {
            switch (this.manager.getGiftService().sendGift(joinedIds, this.sessionKey)) {
                case -3:
                    this.handler.sendEmptyMessage(HandlerCode.MESSAGE_SEND_FAIL);
                    break;
                case -2:
                    this.manager.resetSendCount();
                    this.handler.sendEmptyMessage(HandlerCode.MESSAGE_SEND_FAIL_LIMIT);
                    break;
                case 0:
                    // If takeSentCount is below the number of ids, the counter is reset. Example:
                    // 2 ids with takeSentCount 1 leads to a reset, while takeSentCount 2 and a
                    // stored 4 give 6.
                    if (length > this.manager.getGiftService().takeSentCount()) {
                        this.manager.resetSendCount();
                    } else {
                        String openId = this.manager.getStringPref("openid", "");
                        int times = length + this.manager.getIntPref(String.format("freegift_send_times_%s", openId), 0);
                        this.manager.putPref(String.format("freegift_send_times_%s", openId), Integer.valueOf(times));
                    }
                    // The summary is stored in pendingOpenId before MESSAGE_SEND_SUCC is sent, so
                    // it is already set when the handler receives that message.
                    String takePrizeSummary = this.manager.getGiftService().takePrizeSummary();
                    if (takePrizeSummary != null) {
                        this.manager.pendingOpenId = this.manager.formatGiftList(takePrizeSummary);
                    }
                    this.handler.sendEmptyMessage(HandlerCode.MESSAGE_SEND_SUCC);
                    break;
                default:
                    break;
            }
        }
        ProgressDialogHelper.dismiss();
    }
}
