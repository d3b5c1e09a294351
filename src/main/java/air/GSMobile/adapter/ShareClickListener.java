/*
 * Opens a share dialog for one song after logging a stats event. The title and the summary are
 * each drawn at random from a string array, with the song name and then the singer substituted in.
 * The cover URL is passed twice, and the song URL is attached as music.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.model.Song;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.share.GeneralUtils;

import android.os.Handler;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final PlaylistAdapter3 adapter;
    private final Song item;

    ShareClickListener(PlaylistAdapter3 adapter, Song item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view) {
        MtaStats.trackEvent(this.adapter.activity, "btn_song_list_share");
        // A new Handler is created on each tap, tied to the current thread's Looper.
        ShareDialog shareDialog = new ShareDialog(
                this.adapter.activity,
                new Handler(),
                ShareDialog.replaceSinger(
                        ShareDialog.replaceSongName(
                                GeneralUtils.pickRandomString(this.adapter.activity, R.array.share_music_title),
                                this.item.getName()
                        ),
                        this.item.getSinger()
                ),
                "",
                ShareDialog.replaceSinger(
                        ShareDialog.replaceSongName(
                                GeneralUtils.pickRandomString(this.adapter.activity, R.array.share_music_summary),
                                this.item.getName()
                        ),
                        this.item.getSinger()
                ),
                this.item.getCoverUrl(),
                this.item.getCoverUrl()
        );
        shareDialog.setMusic(this.item.getUrl(), "http://share.example");
        shareDialog.show(new int[]{259, 260});
    }
}
