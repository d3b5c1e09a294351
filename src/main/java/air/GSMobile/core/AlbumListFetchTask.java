/*
 * Loads the record list for one id off the UI thread and posts it to the given handler as
 * HOMEINFO_FLOWERS_SUCC. When the service returns null it posts HOMEINFO_FLOWERS_FAIL with no
 * payload. An empty list still counts as success.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

import java.util.List;

final class AlbumListFetchTask implements Runnable {
    private final String id;
    private final Handler handler;
    final HomeManager2 outer;

    AlbumListFetchTask(HomeManager2 outer, String id, Handler handler) {
        this.outer = outer;
        this.id = id;
        this.handler = handler;
    }

    public final void run() {
        List albums = this.outer.homeService.loadFlowerRecords(this.id);
        if (albums == null) {
            this.handler.sendEmptyMessage(HandlerCode.HOMEINFO_FLOWERS_FAIL);
        } else {
            this.handler.obtainMessage(HandlerCode.HOMEINFO_FLOWERS_SUCC, albums).sendToTarget();
        }
    }
}
