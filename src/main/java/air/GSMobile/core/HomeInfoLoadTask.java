/*
 * Loads one user's home page through the service on a worker thread. It posts LOAD_HOME_INFO_SUCC
 * to HomeManager2's handler when the service returns 0, otherwise LOAD_HOME_INFO_FAIL, and then
 * dismisses the loading dialog.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

final class HomeInfoLoadTask implements Runnable {
    private final String id;
    final HomeManager2 outer;

    HomeInfoLoadTask(HomeManager2 outer, String id) {
        this.outer = outer;
        this.id = id;
    }

    public final void run() {
        if (this.outer.homeService.loadHomePage(this.id) == 0) {
            this.outer.handler.sendEmptyMessage(HandlerCode.LOAD_HOME_INFO_SUCC);
        } else {
            this.outer.handler.sendEmptyMessage(HandlerCode.LOAD_HOME_INFO_FAIL);
        }
        ProgressDialogHelper.dismiss();
    }
}
