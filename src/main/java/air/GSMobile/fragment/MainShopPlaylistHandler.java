package air.GSMobile.fragment;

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
            case 4170:
                // loadState is 1 after a successful load and 0 after a failure. It is set before
                // the fragment reacts.
                owner.loadState = 1;
                MainShopPlaylistFragment.bindPlaylists(owner);
                break;
            case 4171:
                owner.loadState = 0;
                MainShopPlaylistFragment.showLoadError(owner);
                break;
        }
    }
}
