/*
 * Uploads one bitmap on a worker thread through the service call chosen by type, then reports to
 * HomeManager2's handler. On success it sends UPLOAD_IMG_SUCC with a BitmapDrawable of the same
 * bitmap, so the screen can show the new image without fetching it again; otherwise it sends
 * UPLOAD_IMG_FAIL. The progress dialog opened by uploadImage is dismissed on both paths.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

final class ImageUploadTask implements Runnable {
    private final int type;
    private final Bitmap bitmap;
    final HomeManager2 outer;

    ImageUploadTask(HomeManager2 outer, int type, Bitmap bitmap) {
        this.outer = outer;
        this.type = type;
        this.bitmap = bitmap;
    }

    /**
     * Type 0 uploads the icon, 1 the background and 2 an album photo. Any other type counts as
     * success and uploads nothing.
     */
    public final void run() {
        int result;
        switch (this.type) {
            case 0:
                result = this.outer.homeService.uploadPortrait(this.bitmap);
                break;
            case 1:
                result = this.outer.homeService.uploadBkImage(this.bitmap);
                break;
            case 2:
                result = this.outer.homeService.uploadAlbumPhoto(this.bitmap);
                break;
            default:
                result = 0;
                break;
        }
        // A result of 0 means success. The drawable is built with the host activity's resources so
        // that it takes the device's display density.
        if (result == 0) {
            BitmapDrawable img = new BitmapDrawable(this.outer.hostActivity.getResources(), this.bitmap);
            Message msg = new Message();
            msg.what = HandlerCode.UPLOAD_IMG_SUCC;
            msg.obj = img;
            this.outer.handler.sendMessage(msg);
            ProgressDialogHelper.dismiss();
            return;
        }
        this.outer.handler.sendEmptyMessage(HandlerCode.UPLOAD_IMG_FAIL);
        ProgressDialogHelper.dismiss();
    }
}
