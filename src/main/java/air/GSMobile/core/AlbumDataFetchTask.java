/*
 * Loads contest history for one id and type on a worker thread, then reports to the caller's
 * handler. HOMEINFO_CONTEST_SUCC carries the returned array as the message object, and a null
 * result sends HOMEINFO_CONTEST_FAIL. It reads outer.homeService, which
 * HomeManager2.loadContestHistory creates before it starts the thread.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class AlbumDataFetchTask implements Runnable {
    private final Handler handler;
    private final String id;
    private final int type;
    final HomeManager2 outer;

    AlbumDataFetchTask(HomeManager2 outer, String id, int type, Handler handler) {
        this.outer = outer;
        this.id = id;
        this.type = type;
        this.handler = handler;
    }

    public final void run() {
        Object[] data = this.outer.homeService.loadContestHistory(this.id, this.type);
        if (data == null) {
            this.handler.sendEmptyMessage(HandlerCode.HOMEINFO_CONTEST_FAIL);
        } else {
            this.handler.obtainMessage(HandlerCode.HOMEINFO_CONTEST_SUCC, data).sendToTarget();
        }
    }
}
