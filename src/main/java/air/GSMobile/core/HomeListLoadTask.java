/*
 * Fetches the inbox on a worker thread. Only when the result is not null does it store the list in
 * GiftRecordManager.giftRecords and then post MESSAGE_GET_MESSAGE_SUCC. Storing first means the
 * handler already sees the new list; a null result keeps the old list and posts the failure code.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

import java.util.List;

final class HomeListLoadTask implements Runnable {
    private final Handler handler;
    final GiftRecordManager outer;

    HomeListLoadTask(GiftRecordManager outer, Handler handler) {
        this.outer = outer;
        this.handler = handler;
    }

    public final void run() {
        List giftRecords = this.outer.getGiftService().getInbox();
        if (giftRecords == null) {
            this.handler.sendEmptyMessage(HandlerCode.MESSAGE_GET_MESSAGE_FIAL);
            return;
        }
        this.outer.giftRecords = giftRecords;
        this.handler.sendEmptyMessage(HandlerCode.MESSAGE_GET_MESSAGE_SUCC);
    }
}
