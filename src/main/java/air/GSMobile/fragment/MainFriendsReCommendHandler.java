/*
 * Hands every incoming message unchanged to the owning recommend fragment's static load-result
 * method, which does all the decoding of codes and payloads.
 */
package air.GSMobile.fragment;

import android.os.Handler;
import android.os.Message;

final class MainFriendsReCommendHandler extends Handler {
    final MainFriendsReCommendFragment owner;

    MainFriendsReCommendHandler(MainFriendsReCommendFragment mainFriendsReCommendFragment) {
        owner = mainFriendsReCommendFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        MainFriendsReCommendFragment.handleLoadResult(owner, msg);
    }
}
