/*
 * Runnable that asks the manager's repository to move one song to the trash and reports the
 * outcome to the handler: a return of 0 posts RADIO_DELETE_MUSIC_SUCC, and any other value posts
 * RADIO_DELETE_MUSIC_FAIL.
 */
package air.GSMobile.radio;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class SongExistsTask implements Runnable {
    final RadioManager radioManager;
    private final String songId;
    private final Handler handler;

    SongExistsTask(RadioManager radioManager, String songId, Handler handler) {
        super();
        this.radioManager = radioManager;
        this.songId = songId;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (this.radioManager.radioRepository.pushToTrash(this.songId) == 0) {
            this.handler.sendEmptyMessage(HandlerCode.RADIO_DELETE_MUSIC_SUCC);
        } else {
            this.handler.sendEmptyMessage(HandlerCode.RADIO_DELETE_MUSIC_FAIL);
        }
    }
}
