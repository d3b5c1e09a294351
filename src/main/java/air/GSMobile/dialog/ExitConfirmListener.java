/*
 * Positive-button listener for ExitDialog that exits the app through ExitHelper with the dialog's
 * activity.
 */
package air.GSMobile.dialog;

import air.GSMobile.share.ExitHelper;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ExitDialog owner;

    ExitConfirmListener(ExitDialog exitDialog) {
        super();
        owner = exitDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses the activity held by the owning ExitDialog.
        ExitHelper.exitApp(owner.activity);
    }
}
