package air.GSMobile.core;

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
            this.handler.sendEmptyMessage(4283);
        } else {
            this.handler.sendEmptyMessage(4284);
        }
    }
}
