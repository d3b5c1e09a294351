/*
 * Negative-button listener for AlbumInfoDialog's delete confirmation; it runs no code of its own,
 * so pressing it only closes the alert.
 */
package air.GSMobile.dialog;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final AlbumInfoDialog owner;

    DeleteCancelListener(AlbumInfoDialog albumInfoDialog) {
        super();
        owner = albumInfoDialog;
    }

    /**
     * Intentionally empty.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
