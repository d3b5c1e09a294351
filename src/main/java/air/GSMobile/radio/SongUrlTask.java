/*
 * Runnable that adds one song to the favorites through the manager's repository and maps the
 * returned array to exactly one handler message, in the same way as the removal task.
 */
package air.GSMobile.radio;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class SongUrlTask implements Runnable {
    final RadioManager radioManager;
    private final String songId;
    private final Handler handler;

    SongUrlTask(RadioManager radioManager, String songId, Handler handler) {
        super();
        this.radioManager = radioManager;
        this.songId = songId;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Object[] params = this.radioManager.radioRepository.addFavorite(this.songId);
        if (params == null) {
            this.handler.sendEmptyMessage(HandlerCode.RADIO_ADD_FAVORITE_FAIL);
        } else {
            // params[0] is a code and params[1] a status; params[2] is read only when both are 0
            // and is sent as arg1, so {0, 0, 5} posts the success message with arg1 5.
            int code = ((Integer) params[0]).intValue();
            int status = ((Integer) params[1]).intValue();
            if (code == 0 && status == 0) {
                Message msg = new Message();
                msg.what = HandlerCode.RADIO_ADD_FAVORITE_SUCC;
                msg.arg1 = ((Integer) params[2]).intValue();
                this.handler.sendMessage(msg);
            } else if (status == 2) {
                this.handler.sendEmptyMessage(HandlerCode.RADIO_ADD_FAVORITE_FAIL_MAX);
            } else if (code == 17) {
                this.handler.sendEmptyMessage(HandlerCode.RADIO_ADD_FAVORITE_FAIL_NOTLOGIN);
            } else {
                this.handler.sendEmptyMessage(HandlerCode.RADIO_ADD_FAVORITE_FAIL);
            }
        }
    }
}
