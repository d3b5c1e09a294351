/*
 * Passes each message, of any code, straight to the owning fragment's static load-result handler;
 * this class keeps no state or filtering.
 */
package air.GSMobile.fragment;

import android.os.Handler;
import android.os.Message;

final class MainFriendsMineHandler extends Handler {
    final MainFriendsMineFragment owner;

    MainFriendsMineHandler(MainFriendsMineFragment mainFriendsMineFragment) {
        owner = mainFriendsMineFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        MainFriendsMineFragment.handleLoadResult(owner, msg);
    }
}
