/*
 * Starts a FriendRankTask thread to load fan lists, creating the rank service on the first call so
 * that the task can read it.
 */
package air.GSMobile.core;

import air.GSMobile.freegift.RankService;

import android.app.Activity;
import android.os.Handler;

public final class FriendRankManager extends BaseManager {
    RankService rankService;

    public FriendRankManager(Activity activity) {
        super(activity);
    }

    /**
     * i2 becomes the task mode and i becomes the rank id.
     */
    public final void loadFansList(Handler handler, int i, String str, int i2) {
        if (this.rankService == null) {
            this.rankService = new RankService(this.activity);
        }
        new Thread(new FriendRankTask(this, i2, i, handler, str)).start();
    }
}
