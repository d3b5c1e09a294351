/*
 * Runnable that exchanges the ExchangeItemDialog's shop item through exchangeItem for the given
 * position and reports on the dialog's handler. Code 0 closes the dialog, updates the count and
 * sends 32769 carrying the position in arg1 and the item id in obj; any other code sends an empty
 * 32770. The progress dialog is dismissed either way.
 */
package air.GSMobile.dialog;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

final class ChargeTask implements Runnable {
    final ExchangeItemDialog owner;
    private final int position;

    ChargeTask(ExchangeItemDialog exchangeItemDialog, int position) {
        super();
        owner = exchangeItemDialog;
        this.position = position;
    }

    @Override
    public final void run() {
        // 0 is the only code taken as success.
        int code = owner.exchangeLogger.exchangeItem(owner.shopItem.getItemId(), position);
        if (code == 0) {
            owner.dismiss();
            ExchangeItemDialog.updateCount(owner, position);

            Message m = new Message();
            m.arg1 = position;
            m.obj = owner.shopItem.getItemId();

            m.what = 32769;

            owner.handler.sendMessage(m);
        } else {
            owner.handler.sendEmptyMessage(32770);
        }
        // Runs after either branch.
        ProgressDialogHelper.dismiss();
    }
}
