/*
 * Worker-thread job that loads discover data through the home manager's shared message service and
 * posts success for a zero return and failure for any other.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class MessageSyncTask implements Runnable {
    final HomeManager manager;
    private final Handler handler;

    MessageSyncTask(HomeManager homeManager, Handler handler) {
        this.manager = homeManager;
        this.handler = handler;
    }

    public final void run() {
        if (this.manager.messageService.loadDiscover() != 0) {
            this.handler.sendEmptyMessage(HandlerCode.DISCOVER_LOAD_FAIL);
        } else {
            this.handler.sendEmptyMessage(HandlerCode.DISCOVER_LOAD_SUCC);
        }
    }
}
