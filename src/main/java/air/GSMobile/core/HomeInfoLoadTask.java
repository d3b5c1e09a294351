package air.GSMobile.core;

import air.GSMobile.share.ProgressDialogHelper;

/**
 * Loads a user's home info off the UI thread. It posts 4129 on a 0 result and 4130 otherwise, then
 * closes the dialog.
 */
final class HomeInfoLoadTask implements Runnable {
    private final String id;
    final HomeManager2 outer;

    HomeInfoLoadTask(HomeManager2 outer, String id) {
        this.outer = outer;
        this.id = id;
    }

    public final void run() {
        if (this.outer.homeService.loadHomePage(this.id) == 0) {
            this.outer.handler.sendEmptyMessage(4129);
        } else {
            this.outer.handler.sendEmptyMessage(4130);
        }
        ProgressDialogHelper.dismiss();
    }
}
