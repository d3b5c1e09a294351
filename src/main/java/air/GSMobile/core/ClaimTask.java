/*
 * Worker-thread job that asks the friend service to load recommended friends at the given index
 * and posts success only for a zero return code.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class ClaimTask implements Runnable {
    private final int index;
    private final Handler handler;
    final FriendGiftManager manager;

    ClaimTask(FriendGiftManager friendGiftManager, int i, Handler handler) {
        this.manager = friendGiftManager;
        this.index = i;
        this.handler = handler;
    }

    public final void run() {
        // Any nonzero code, positive or negative, is reported as failure.
        if (this.manager.friendService.loadRecommendFriends(this.index) != 0) {
            this.handler.sendEmptyMessage(HandlerCode.LOAD_FRIENDS_COMMEND_IDS_FAIL);
        } else {
            this.handler.sendEmptyMessage(HandlerCode.LOAD_FRIENDS_COMMEND_IDS_SUCC);
        }
    }
}
