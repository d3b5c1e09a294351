package air.GSMobile.core;

import android.os.Handler;

final class ClaimTask implements Runnable {
    private final int index;
    private final Handler handler;
    final FriendGiftManager manager;

    ClaimTask(FriendGiftManager friendGiftManager, int i, Handler handler) {
        this.manager = friendGiftManager;
        this.index = i;
        this.handler = handler;
    }

    public final void run() {
        // Any nonzero result counts as failure (4188); only 0 sends 4187.
        if (this.manager.friendService.claimGift(this.index) != 0) {
            this.handler.sendEmptyMessage(4188);
        } else {
            this.handler.sendEmptyMessage(4187);
        }
    }
}
