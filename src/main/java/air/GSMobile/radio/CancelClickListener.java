/*
 * Dialog button handler that ignores which button was pressed and posts the empty message 4386 to
 * the handler given at construction; onClick does not use the stored RadioManager.
 */
package air.GSMobile.radio;

import android.content.DialogInterface;
import android.os.Handler;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final RadioManager radioManager;
    private final Handler handler;

    CancelClickListener(RadioManager radioManager, Handler handler) {
        super();
        this.radioManager = radioManager;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.sendEmptyMessage(4386);
    }
}
