/*
 * Used by playMusic for a downloaded clip. It posts the end-of-music code to the controller's
 * handler when playback completes.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.media.MediaPlayer;

final class PlayerCompletionHandler
implements MediaPlayer.OnCompletionListener {
    final GuessSongController controller;

    PlayerCompletionHandler(GuessSongController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        controller.handler.sendEmptyMessage(HandlerCode.CRAZY_END_MUSIC);
    }
}
