/*
 * Runnable that exchanges the ExchangeItemDialog's shop item through exchangeItemByCurrency for
 * the given position and reports the outcome on the dialog's handler. A code of 0 closes the
 * dialog, updates the count and sends message 32769 with the position in arg1 and the item id in
 * obj; any other code sends an empty 32770. The progress dialog is dismissed in both cases.
 */
package air.GSMobile.dialog;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

final class ChargeRetryTask implements Runnable {
    final ExchangeItemDialog owner;
    private final int position;

    ChargeRetryTask(ExchangeItemDialog exchangeItemDialog, int position) {
        super();
        owner = exchangeItemDialog;
        this.position = position;
    }

    @Override
    public final void run() {
        int code = owner.exchangeLogger.exchangeItemByCurrency(owner.shopItem.getItemId(), position);
        if (code == 0) {
            owner.dismiss();
            // The count is updated before the success message is posted.
            ExchangeItemDialog.updateCount(owner, position);

            Message m = new Message();

            m.what = 32769;
            m.arg1 = position;
            m.obj = owner.shopItem.getItemId();

            owner.handler.sendMessage(m);
        } else {
            owner.handler.sendEmptyMessage(32770);
        }
        // Runs after either branch.
        ProgressDialogHelper.dismiss();
    }
}
