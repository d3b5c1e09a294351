/*
 * Positive-button listener for the out-of-flowers alert. It opens an ExchangeItemDialog for item
 * "M001", the same item the vote dialog is built from, wired to the handler given at creation, and
 * stores it in the controller's exchangeDialog field.
 */
package air.GSMobile.core;

import air.GSMobile.dialog.ExchangeItemDialog;

import android.content.DialogInterface;
import android.os.Handler;

final class RebuyDialogListener implements DialogInterface.OnClickListener {
    
    final SingerRankController rankController;
    private final Handler handler;

    RebuyDialogListener(SingerRankController rankController, Handler handler) {
        this.rankController = rankController;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Handler handler = this.handler;
        rankController.exchangeDialog = new ExchangeItemDialog(rankController.activity, handler, "M001");
        rankController.exchangeDialog.show();
    }
}
