/*
 * Toggles playback for one playlist row. Any current playback stops first. Tapping the playing row
 * unchecks it and clears the selection. Tapping another row unchecks the old one, checks this one,
 * shows a spinning loading icon and starts the song, with the radio disabled until
 * PlaybackListener reports it prepared.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.Song;
import air.GSMobile.share.MusicPlayer;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

final class RadioClickListener implements View.OnClickListener {
    final PlaylistAdapter3 adapter;
    private final int position;
    private final PlaylistAdapter3.PlaylistHolder holder;

    RadioClickListener(PlaylistAdapter3 adapter, int position, PlaylistAdapter3.PlaylistHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public final void onClick(View view) {
        Song song = (Song) adapter.getItem(position);

        MusicPlayer player = MusicPlayer.getInstance();
        player.stop();

        // Tapping the same row again acts as stop: it returns before play is called and leaves
        // checkedHolder set.
        if (position == adapter.checkedPosition) {
            holder.playRadio.setChecked(false);
            holder.playRadio.setClickable(true);
            PlaylistAdapter3.hideLoading(holder.loadingIcon);
            adapter.checkedPosition = -1;
            return;
        }

        if (adapter.checkedHolder != null) {
            adapter.checkedHolder.playRadio.setChecked(false);
            adapter.checkedHolder.playRadio.setClickable(true);
            PlaylistAdapter3.hideLoading(adapter.checkedHolder.loadingIcon);
        }

        holder.playRadio.setChecked(true);
        // Clicks are blocked while the track loads; onPrepared2 re-enables them.
        holder.playRadio.setClickable(false);

        ImageView loadingIcon = holder.loadingIcon;
        loadingIcon.setVisibility(View.VISIBLE);
        if (adapter.loadingAnimation == null) {
            adapter.loadingAnimation = AnimationUtils.loadAnimation(adapter.activity, R.anim.radio_loading_rotate);
        }
        loadingIcon.startAnimation(adapter.loadingAnimation);

        player.play(song.getUrl(), new PlaybackListener(adapter));

        // The selection is recorded after play has been asked to start the track.
        adapter.checkedPosition = position;
        adapter.checkedHolder = holder;
    }
}
