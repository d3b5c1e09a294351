/*
 * Worker-thread job that fetches name, icon and sex for a comma-separated openid list through the
 * manager's friend service, and posts success only when the call returns 0.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class FriendInfoTask implements Runnable {
    private final String openIdList;
    private final Handler handler;
    final FriendGiftManager manager;

    /**
     * The manager's friendService must exist before run; loadRecommendInfos creates it before it
     * starts this task.
     */
    FriendInfoTask(FriendGiftManager friendGiftManager, String str, Handler handler) {
        this.manager = friendGiftManager;
        this.openIdList = str;
        this.handler = handler;
    }

    public final void run() {
        if (this.manager.friendService.fetchFriendInfo(this.openIdList, "name,icon,sex") == 0) {
            this.handler.sendEmptyMessage(HandlerCode.REFRESH_FRIENDS_COMMEND_SUCC);
        } else {
            this.handler.sendEmptyMessage(HandlerCode.REFRESH_FRIENDS_COMMEND_FAIL);
        }
    }
}
