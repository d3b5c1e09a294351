/*
 * Negative-button listener for the prompt in HomeManager2.showFlowerDialog. onClick does nothing,
 * and the dialog still closes when the button is pressed.
 */
package air.GSMobile.core;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final HomeManager2 outer;

    NoOpClickListener(HomeManager2 outer) {
        this.outer = outer;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
    }
}
