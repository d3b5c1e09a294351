/*
 * Asks the user to confirm leaving the app with an alert whose confirm button calls
 * ExitHelper.exitApp and whose cancel button only closes it.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.app.Activity;
import android.app.AlertDialog;

public final class ExitDialog {
    private AlertDialog.Builder builder;

    Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public final void show() {
        // A new builder is made on each call, so show can run more than once.
        builder = new AlertDialog.Builder(activity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.dialog_exit_title);
        builder.setMessage(R.string.dialog_exit_msg);
        builder.setPositiveButton(R.string.dialog_exit_ok, new ExitConfirmListener(this));
        builder.setNegativeButton(R.string.dialog_exit_cancel, new ExitCancelListener(this));
        // Back press or an outside tap also dismisses it, same as cancel.
        builder.setCancelable(true);

        builder.show();
    }
}
