/*
 * Dialog button listener whose click does nothing, so choosing it leaves the chat list as it was.
 */
package air.GSMobile.fragment;

import android.content.DialogInterface;

final class MainMsgSecretCancelListener implements DialogInterface.OnClickListener {
    final MainMsgSecretFragment owner;

    MainMsgSecretCancelListener(MainMsgSecretFragment mainMsgSecretFragment) {
        owner = mainMsgSecretFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
