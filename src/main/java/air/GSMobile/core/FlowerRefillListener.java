/*
 * Positive-button handler for the out-of-stock prompt in HomeManager2.showFlowerDialog. It opens
 * an ExchangeItemDialog for item "M001" on the host activity and passes on the caller's handler,
 * so that dialog reports back to the same place.
 */
package air.GSMobile.core;

import air.GSMobile.dialog.ExchangeItemDialog;

import android.content.DialogInterface;
import android.os.Handler;

final class FlowerRefillListener implements DialogInterface.OnClickListener {
    private final Handler handler;
    final HomeManager2 outer;

    FlowerRefillListener(HomeManager2 outer, Handler handler) {
        this.outer = outer;
        this.handler = handler;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        new ExchangeItemDialog(this.outer.hostActivity, this.handler, "M001").show();
    }
}
