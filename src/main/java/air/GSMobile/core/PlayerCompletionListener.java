/*
 * Used by playLocalMusic for an asset clip. It sends the same end-of-music code to the
 * controller's handler when playback finishes.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.media.MediaPlayer;

final class PlayerCompletionListener
implements MediaPlayer.OnCompletionListener {
    final GuessSongController controller;

    PlayerCompletionListener(GuessSongController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        controller.handler.sendEmptyMessage(HandlerCode.CRAZY_END_MUSIC);
    }
}
