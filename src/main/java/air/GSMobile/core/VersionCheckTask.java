package air.GSMobile.core;

import android.os.Handler;

final class VersionCheckTask implements Runnable {
    final HomeManager manager;
    private final Handler handler;

    VersionCheckTask(HomeManager homeManager, Handler handler) {
        this.manager = homeManager;
        this.handler = handler;
    }

    public final void run() {
        if (this.manager.messageService.loadVersionInfo() != 0) {
            this.handler.sendEmptyMessage(4223);
        } else {
            this.handler.sendEmptyMessage(4222);
        }
    }
}
