/*
 * Deletes one album photo through the service on a worker thread. On success it also updates local
 * state before posting to HomeManager2's own handler. The progress dialog is dismissed after the
 * outcome message is sent, whatever the result.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

final class AlbumDeleteTask implements Runnable {
    private final String id;
    final HomeManager2 outer;

    AlbumDeleteTask(HomeManager2 outer, String id) {
        this.outer = outer;
        this.id = id;
    }

    public final void run() {
        int deletedCount = this.outer.homeService.deleteAlbumPhoto(this.id);
        // A result of 0 means success. clearAlbumPraise must run before removeAlbumItem, because
        // it looks the photo up in the cached album to subtract its praise count, and after
        // removal there is nothing left to find.
        if (deletedCount == 0) {
            this.outer.clearAlbumPraise(this.id);
            this.outer.removeAlbumItem(this.id);
            this.outer.handler.sendEmptyMessage(HandlerCode.DEL_ALBUM_SUCC);
        } else if (deletedCount == 2001) {
            this.outer.handler.sendEmptyMessage(HandlerCode.DEL_ALBUM_FAIL_NOTEXIT);
        } else {
            this.outer.handler.sendEmptyMessage(HandlerCode.DEL_ALBUM_FAIL);
        }
        ProgressDialogHelper.dismiss();
    }
}
