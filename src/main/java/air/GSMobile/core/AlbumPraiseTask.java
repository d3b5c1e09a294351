/*
 * Calls addOpponent for one id on a worker thread. It posts ADD_OPPONENT_SUCC to the given handler
 * when the call returns 0, otherwise ADD_OPPONENT_FAIL. HomeManager2.addFocus creates activityApi
 * before starting it.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class AlbumPraiseTask implements Runnable {
    private final String id;
    private final Handler handler;
    final HomeManager2 outer;

    AlbumPraiseTask(HomeManager2 outer, String id, Handler handler) {
        this.outer = outer;
        this.id = id;
        this.handler = handler;
    }

    public final void run() {
        if (this.outer.activityApi.addOpponent(this.id) == 0) {
            this.handler.sendEmptyMessage(HandlerCode.ADD_OPPONENT_SUCC);
        } else {
            this.handler.sendEmptyMessage(HandlerCode.ADD_OPPONENT_FAIL);
        }
    }
}
