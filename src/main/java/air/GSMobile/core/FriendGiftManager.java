/*
 * Starts friend-related background loads and builds batches of recommended openids. Each load
 * method creates the shared FriendService on first use and then starts a task that reads it
 * through the package-visible field. loadRecommendInfos pages through the stored recommendation
 * ids 20 at a time.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.freegift.FriendService;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

public final class FriendGiftManager extends BaseManager {
    FriendService friendService;
    private Activity activity2;

    public FriendGiftManager(Activity activity) {
        super(activity);
        this.activity2 = activity;
    }

    public final void loadRecommendFriends(Handler handler, int i) {
        if (this.friendService == null) {
            this.friendService = new FriendService(this.activity2);
        }
        new Thread(new ClaimTask(this, i, handler)).start();
    }

    public final void loadFriendsPage(Handler handler, int i, int i2) {
        if (this.friendService == null) {
            this.friendService = new FriendService(this.activity2);
        }
        new Thread(new PresentTask(this, i, i2, handler)).start();
    }

    /**
     * Joins at most 20 ids starting at offset i. Example: with 45 stored ids and i = 40, size
     * becomes 45 and ids 40 to 44 are joined as "a,b,c,d,e". When no ids are stored, or i is at or
     * past the end, the string stays empty and FINISH is sent on the calling thread without
     * starting a task.
     */
    public final void loadRecommendInfos(Handler handler, int i) {
        int size;
        if (this.friendService == null) {
            this.friendService = new FriendService(this.activity2);
        }
        // opponentDb must already be set; this method does not create it, and neither does
        // getRecommendCount.
        List openIds = this.opponentDb.getRecommendIds();
        String str = "";
        if (openIds.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            if (i + 20 < openIds.size()) {
                size = i + 20;
            } else {
                size = openIds.size();
            }
            for (int i2 = i; i2 < size; i2++) {
                stringBuffer.append((String) openIds.get(i2));
                if (i2 < size - 1) {
                    stringBuffer.append(",");
                }
            }
            str = stringBuffer.toString();
        }
        if (str.equals("")) {
            handler.sendEmptyMessage(HandlerCode.GETMORE_FRIENDS_COMMEND_FINISH);
        } else {
            new Thread(new FriendInfoTask(this, str, handler)).start();
        }
    }

    public final int getRecommendCount() {
        return this.opponentDb.getRecommendIds().size();
    }
}
