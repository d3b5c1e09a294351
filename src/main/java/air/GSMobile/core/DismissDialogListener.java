/*
 * Negative-button listener for the out-of-flowers alert built in SingerRankController. It does
 * nothing itself, because an AlertDialog button closes the dialog when pressed.
 */
package air.GSMobile.core;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    
    final SingerRankController rankController;
    DismissDialogListener(SingerRankController rankController) {
        this.rankController = rankController;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
    }
}
