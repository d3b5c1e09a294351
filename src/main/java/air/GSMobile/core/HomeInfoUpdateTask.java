/*
 * Sends the changed profile fields to the service on a worker thread. It maps the three-slot
 * result array to a handler code on HomeManager2's handler, then dismisses the progress dialog.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import java.util.Map;

final class HomeInfoUpdateTask implements Runnable {
    private final Map params;
    final HomeManager2 manager;

    HomeInfoUpdateTask(HomeManager2 manager, Map params) {
        this.manager = manager;
        this.params = params;
    }

    public final void run() {
        int[] res = this.manager.homeService.updateHomeInfo(this.params);
        // A non-zero third slot wins over the other two. For example, {1, 0, 5} posts
        // UPDATE_HOME_INFO_DIRTY, while {1, 0, 0} posts UPDATE_HOME_INFO_FAIL.
        if (res[0] == 0 && res[1] == 0 && res[2] == 0) {
            this.manager.handler.sendEmptyMessage(HandlerCode.UPDATE_HOME_INFO_SUCC);
        } else if (res[2] != 0) {
            this.manager.handler.sendEmptyMessage(HandlerCode.UPDATE_HOME_INFO_DIRTY);
        } else {
            this.manager.handler.sendEmptyMessage(HandlerCode.UPDATE_HOME_INFO_FAIL);
        }
        ProgressDialogHelper.dismiss();
    }
}
