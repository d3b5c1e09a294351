/*
 * Asks the selected friends for a gift on a worker thread and keeps the per-user request counter
 * in preferences in step with the server's answer. The counter key includes the stored openid, so
 * each account is counted separately.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

final class GiftRequestTask implements Runnable {
    private final Handler handler;
    final GiftCore manager;
    private final String[] openIds;
    private final String sessionKey;

    GiftRequestTask(GiftCore giftCore, String[] strArr, String str, Handler handler) {
        this.manager = giftCore;
        this.openIds = strArr;
        this.sessionKey = str;
        this.handler = handler;
    }

    public final void run() {
        int length = this.openIds.length;
        String joinedIds = GiftCore.joinOpenIds(this.openIds);
        // When joinOpenIds returns null, no request is made and no message is sent; only the
        // dialog is dismissed.
        if (joinedIds != null) {
            switch (this.manager.getGiftService().askFriendsForGift(joinedIds, this.sessionKey)) {
                case -3:
                    this.handler.sendEmptyMessage(HandlerCode.MESSAGE_REQUEST_FAIL);
                    break;
                case -2:
                    this.manager.resetRequestCount();
                    this.handler.sendEmptyMessage(HandlerCode.MESSAGE_REQUEST_FAIL_LIMIT);
                    break;
                case 0:
                    // If takeDemandCount returns fewer than the number of ids asked, the counter
                    // is reset instead of increased. Otherwise the ids are added: 3 ids with a
                    // stored count of 2 gives 5.
                    if (length > this.manager.getGiftService().takeDemandCount()) {
                        this.manager.resetRequestCount();
                    } else {
                        String openId = this.manager.getStringPref("openid", "");
                        int times = length + this.manager.getIntPref(String.format("freegift_request_times_%s", openId), 0);
                        this.manager.putPref(String.format("freegift_request_times_%s", openId), Integer.valueOf(times));
                    }
                    this.handler.sendEmptyMessage(HandlerCode.MESSAGE_REQUEST_SUCC);
                    break;
                default:
                    break;
            }
        }
        // Runs on every path, including unlisted codes that send no message.
        ProgressDialogHelper.dismiss();
    }
}
