/*
 * Worker-thread job started by HomeManager.loadFindAdverts that loads adverts through the shared
 * message service and posts success for a zero return and failure otherwise.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class VersionCheckTask implements Runnable {
    final HomeManager manager;
    private final Handler handler;

    VersionCheckTask(HomeManager homeManager, Handler handler) {
        this.manager = homeManager;
        this.handler = handler;
    }

    public final void run() {
        if (this.manager.messageService.loadFindAdverts() != 0) {
            this.handler.sendEmptyMessage(HandlerCode.FIND_ADVERTS_LOAD_FAIL);
        } else {
            this.handler.sendEmptyMessage(HandlerCode.FIND_ADVERTS_LOAD_SUCC);
        }
    }
}
