/*
 * Negative-button listener for ExitDialog; it runs no code, so pressing it only closes the alert.
 */
package air.GSMobile.dialog;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    final ExitDialog owner;

    ExitCancelListener(ExitDialog exitDialog) {
        super();
        owner = exitDialog;
    }

    /**
     * Intentionally empty.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
