/*
 * Sends every message on to the owning fragment's static handleMessage, so all message logic for
 * this screen stays in the fragment.
 */
package air.GSMobile.fragment;

import android.os.Handler;
import android.os.Message;

final class PlaylistViewPaperHandler extends Handler {
    final PlaylistViewPaperFragment owner;

    PlaylistViewPaperHandler(PlaylistViewPaperFragment playlistViewPaperFragment) {
        owner = playlistViewPaperFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        PlaylistViewPaperFragment.handleMessage(owner, msg);
    }
}
