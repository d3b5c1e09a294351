/*
 * Confirm-button listener that carries a chat's uid and list position and, on click, asks the
 * owning fragment to delete that chat at that index.
 */
package air.GSMobile.fragment;

import android.content.DialogInterface;

final class MainMsgSecretConfirmListener implements DialogInterface.OnClickListener {
    final MainMsgSecretFragment owner;
    private final String key;
    private final int index;

    MainMsgSecretConfirmListener(MainMsgSecretFragment mainMsgSecretFragment, String uid, int position) {
        owner = mainMsgSecretFragment;
        this.key = uid;
        this.index = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.deleteChat(this.key, this.index );
    }
}
