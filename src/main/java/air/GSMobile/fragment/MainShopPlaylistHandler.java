/*
 * Reports the playlist load outcome to the owning shop fragment. Success sets loadState to 1 and
 * binds the playlists; failure sets it to 0 and shows the load error. The flag is written before
 * each call.
 */
package air.GSMobile.fragment;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class MainShopPlaylistHandler extends Handler {
    final MainShopPlaylistFragment owner;

    MainShopPlaylistHandler(MainShopPlaylistFragment mainShopPlaylistFragment) {
        owner = mainShopPlaylistFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case HandlerCode.LOAD_PLAYLIST_PLUS_SUCC:
                owner.loadState = 1;
                MainShopPlaylistFragment.bindPlaylists(owner);
                break;
            case HandlerCode.LOAD_PLAYLIST_PLUS_FAIL:
                owner.loadState = 0;
                MainShopPlaylistFragment.showLoadError(owner);
                break;
        }
    }
}
