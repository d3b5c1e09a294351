/*
 * Forwards every message, whatever its code, unchanged to the owning friends fragment's static
 * screen-message handler, which decides what to do.
 */
package air.GSMobile.fragment;

import android.os.Handler;
import android.os.Message;

final class MainFriendsHandler extends Handler {
    final MainFriendsFragment owner;

    MainFriendsHandler(MainFriendsFragment mainFriendsFragment) {
        owner = mainFriendsFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        MainFriendsFragment.handleScreenMessage(owner, msg);
    }
}
