package air.GSMobile.core;

import android.os.Handler;

/**
 * Fetches album data for an id and type. A null result posts 4276; otherwise the array is sent
 * with 4275.
 */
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
            this.handler.sendEmptyMessage(4276);
        } else {
            this.handler.obtainMessage(4275, data).sendToTarget();
        }
    }
}
