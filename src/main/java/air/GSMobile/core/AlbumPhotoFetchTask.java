package air.GSMobile.core;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

/**
 * data[0] holds the result kind: 0 sends 4279, 1 sends 4281, and anything else is handled as a
 * failure, like null.
 */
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
            this.handler.sendEmptyMessage(4280);
        } else {
            int type = ((Integer) data[0]).intValue();
            if (type == 0) {
                this.handler.obtainMessage(4279, data).sendToTarget();
            } else if (type == 1) {
                this.handler.obtainMessage(4281, data).sendToTarget();
            } else {
                this.handler.sendEmptyMessage(4280);
            }
        }
        // The dialog is dismissed on every path, after the message is sent.
        ProgressDialogHelper.dismiss();
    }
}
