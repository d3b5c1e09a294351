/*
 * Calls removeOpponent for one id on a worker thread. It posts DEL_OPPONENT_SUCC to the given
 * handler when the call returns 0, otherwise DEL_OPPONENT_FAIL. HomeManager2.cancelFocus creates
 * activityApi before starting it.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class AlbumUnpraiseTask implements Runnable {
    private final String id;
    private final Handler handler;
    final HomeManager2 outer;

    AlbumUnpraiseTask(HomeManager2 outer, String id, Handler handler) {
        this.outer = outer;
        this.id = id;
        this.handler = handler;
    }

    public final void run() {
        if (this.outer.activityApi.removeOpponent(this.id) == 0) {
            this.handler.sendEmptyMessage(HandlerCode.DEL_OPPONENT_SUCC);
        } else {
            this.handler.sendEmptyMessage(HandlerCode.DEL_OPPONENT_FAIL);
        }
    }
}
