/*
 * Runnable that removes one song from the favorites through the manager's repository and turns the
 * returned array into exactly one handler message.
 */
package air.GSMobile.radio;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class SongInfoTask implements Runnable {
    final RadioManager radioManager;
    private final String songId;
    private final Handler handler;

    SongInfoTask(RadioManager radioManager, String songId, Handler handler) {
        super();
        this.radioManager = radioManager;
        this.songId = songId;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Object[] params = this.radioManager.radioRepository.removeFavorite(this.songId);
        // A null array means the request produced no result and is reported as a plain failure.
        if (params == null) {
            this.handler.sendEmptyMessage(HandlerCode.RADIO_DELETE_FAVORITE_FAIL);
        } else {
            // params[0] is a code and params[1] a status; params[2] is read only on success and
            // sent as arg1. For example, {0, 0, 7} posts the success message with arg1 7, {17, 1}
            // posts the not-logged-in failure, and {0, 1} posts the plain failure.
            int code = ((Integer) params[0]).intValue();
            int status = ((Integer) params[1]).intValue();
            if (code == 0 && status == 0) {
                Message msg = new Message();
                msg.what = HandlerCode.RADIO_DELETE_FAVORITE_SUCC;
                msg.arg1 = ((Integer) params[2]).intValue();
                this.handler.sendMessage(msg);
            } else if (code == 17) {
                this.handler.sendEmptyMessage(HandlerCode.RADIO_DELETE_FAVORITE_FAIL_NOTLOGIN);
            } else {
                this.handler.sendEmptyMessage(HandlerCode.RADIO_DELETE_FAVORITE_FAIL);
            }
        }
    }
}
