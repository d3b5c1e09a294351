/*
 * Worker-thread job that loads items without a login through a new ActivityApi built from the home
 * manager's activity, and posts success only for a zero return.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.freegift.ActivityApi;

import android.os.Handler;

final class ListRefreshTask implements Runnable {
    private final Handler handler;
    final HomeManager manager;

    ListRefreshTask(HomeManager homeManager, Handler handler) {
        this.manager = homeManager;
        this.handler = handler;
    }

    public final void run() {
        if (new ActivityApi(this.manager.activity4).loadItems() == 0) {
            this.handler.sendEmptyMessage(HandlerCode.LOAD_ITEMS_WITHOUT_LOGIN_SUCC);
        } else {
            this.handler.sendEmptyMessage(HandlerCode.LOAD_ITEMS_WITHOUT_LOGIN_FAIL);
        }
    }
}
