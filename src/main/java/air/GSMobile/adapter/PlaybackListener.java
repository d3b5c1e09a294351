/*
 * Reacts to MusicPlayer events for the row that PlaylistAdapter3 holds as checked. When the track
 * is prepared it stops the loading spinner, re-enables the radio and resumes playback; on
 * completion it stops playback and clears the selection.
 */
package air.GSMobile.adapter;

import air.GSMobile.share.MusicPlayer;

final class PlaybackListener implements MusicPlayer.PlayerListener {
    final PlaylistAdapter3 adapter;

    PlaybackListener(PlaylistAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPrepared2() {
        PlaylistAdapter3.hideLoading(adapter.checkedHolder.loadingIcon);
        adapter.checkedHolder.playRadio.setClickable(true);
        MusicPlayer.getInstance().resume();
    }

    @Override
    public final void onCompletion2() {
        MusicPlayer.getInstance().stop();
        adapter.clearSelection();
    }
}
