/*
 * Makes the service call for an id and an extra string on a worker thread and turns the returned
 * array into a handler message. The progress dialog that HomeManager2.requestPhotoData showed is
 * dismissed once the message has been posted.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

final class AlbumPhotoFetchTask implements Runnable {
    private final String id;
    private final String extra;
    private final Handler handler;
    final HomeManager2 outer;

    AlbumPhotoFetchTask(HomeManager2 outer, String id, String extra, Handler handler) {
        this.outer = outer;
        this.id = id;
        this.extra = extra;
        this.handler = handler;
    }

    public final void run() {
        Object[] data = this.outer.homeService.sendFlower(this.id, this.extra);
        if (data == null) {
            this.handler.sendEmptyMessage(HandlerCode.HOMEINFO_SEND_FLOWERS_FAIL);
        } else {
            // The first element holds the status as an Integer. Status 0 posts success and status
            // 1 posts the out-of-number failure, both with the whole array attached; any other
            // status posts a bare failure.
            int type = ((Integer) data[0]).intValue();
            if (type == 0) {
                this.handler.obtainMessage(HandlerCode.HOMEINFO_SEND_FLOWERS_SUCC, data).sendToTarget();
            } else if (type == 1) {
                this.handler.obtainMessage(HandlerCode.HOMEINFO_SEND_FLOWERS_FAIL_OUT_NUM, data).sendToTarget();
            } else {
                this.handler.sendEmptyMessage(HandlerCode.HOMEINFO_SEND_FLOWERS_FAIL);
            }
        }
        ProgressDialogHelper.dismiss();
    }
}
