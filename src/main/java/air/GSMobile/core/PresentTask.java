/*
 * Worker-thread job that loads a page of the user's friends through the friend service, passing
 * the gift id as a string, and reports the result.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class PresentTask implements Runnable {
    private final int index;
    private final Handler handler;
    final FriendGiftManager manager;
    private final int giftId;

    PresentTask(FriendGiftManager friendGiftManager, int i, int i2, Handler handler) {
        this.manager = friendGiftManager;
        this.index = i;
        this.giftId = i2;
        this.handler = handler;
    }

    public final void run() {
        // Only -1 is treated as failure; any other return, including other negative values, is
        // sent in arg1 with the success code to the handler that obtainMessage bound.
        int result = this.manager.friendService.loadFriendsPage(this.index, String.valueOf(this.giftId));
        if (result == -1) {
            this.handler.sendEmptyMessage(HandlerCode.REFRESH_FRIENDS_MINE_FAIL);
            return;
        }
        Message obtainMessage = this.handler.obtainMessage(HandlerCode.REFRESH_FRIENDS_MINE_SUCC);
        obtainMessage.arg1 = result;
        obtainMessage.sendToTarget();
    }
}
