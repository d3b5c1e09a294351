/*
 * Dialog button handler that, for any button, opens the login flow through Navigator, using the
 * activity held by the RadioManager passed in at construction.
 */
package air.GSMobile.radio;

import air.GSMobile.share.Navigator;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final RadioManager radioManager;

    ConfirmClickListener(RadioManager radioManager) {
        super();
        this.radioManager = radioManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Navigator.startLogin(this.radioManager.activity);
    }
}
