/*
 * Worker-thread job that loads fan data through the manager's rank service and reports to the
 * handler. Mode 1 loads the user's own fans page and returns result[1] in arg1. Any other mode
 * loads another user's fans and passes the list as obj.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class FriendRankTask implements Runnable {
    private final int mode;
    private final int rankId;
    private final Handler handler;
    private final String openId;
    final FriendRankManager manager;

    FriendRankTask(FriendRankManager friendRankManager, int i, int i2, Handler handler, String str) {
        this.manager = friendRankManager;
        this.mode = i;
        this.rankId = i2;
        this.handler = handler;
        this.openId = str;
    }

    public final void run() {
        Message message;
        if (this.mode == 1) {
            // result[0] is 0 on success, and result[1] is read only in that case.
            int[] result = this.manager.rankService.loadFansPage(this.rankId);
            if (result[0] != 0) {
                this.handler.sendEmptyMessage(HandlerCode.REFRESH_FANSLIST_MINE_FAIL);
                return;
            }
            message = new Message();
            message.what = HandlerCode.REFRESH_FANSLIST_MINE_SUCC;
            message.arg1 = result[1];
            this.handler.sendMessage(message);
            return;
        }
        List list = this.manager.rankService.loadFans(this.rankId, this.openId);
        // Only null counts as failure; an empty list is still sent as success.
        if (list == null) {
            this.handler.sendEmptyMessage(HandlerCode.REFRESH_FANSLIST_OTHERS_FAIL);
            return;
        }
        message = new Message();
        message.what = HandlerCode.REFRESH_FANSLIST_OTHERS_SUCC;
        message.obj = list;
        this.handler.sendMessage(message);
    }
}
