/*
 * Runs on a worker thread to load follow-list data through the manager's rank service and reports
 * the outcome to the handler. Mode 1 fetches the user's own follow page and passes a number back
 * in arg1. Any other mode fetches another user's follow list and passes it back as obj.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class ChallengeListTask implements Runnable {
    private final int mode;
    private final int id;
    private final Handler handler;
    private final String openId;
    final ChallengeListManager manager;

    ChallengeListTask(ChallengeListManager challengeListManager, int i, int i2, Handler handler, String str) {
        this.manager = challengeListManager;
        this.mode = i;
        this.id = i2;
        this.handler = handler;
        this.openId = str;
    }

    public final void run() {
        Message message;
        if (this.mode == 1) {
            // result[0] is the status, where 0 means success; result[1] is read and forwarded in
            // arg1 only on success.
            int[] result = this.manager.rankService.loadFocusPage(this.id);
            if (result[0] != 0) {
                this.handler.sendEmptyMessage(HandlerCode.REFRESH_FOLLOWLIST_MINE_FAIL);
                return;
            }
            message = new Message();
            message.what = HandlerCode.REFRESH_FOLLOWLIST_MINE_SUCC;
            message.arg1 = result[1];
            this.handler.sendMessage(message);
            return;
        }
        // Only a null list is treated as failure; an empty list is still sent with the success
        // code.
        List list = this.manager.rankService.loadFocusUsers(this.id, this.openId);
        if (list == null) {
            this.handler.sendEmptyMessage(HandlerCode.REFRESH_FOLLOWLIST_OTHERS_FAIL);
            return;
        }
        message = new Message();
        message.what = HandlerCode.REFRESH_FOLLOWLIST_OTHERS_SUCC;
        message.obj = list;
        this.handler.sendMessage(message);
    }
}
