/*
 * Click listener on the message center screen that starts the invite sharing flow through
 * Navigator, whatever view was clicked.
 */
package air.GSMobile.activity;

import air.GSMobile.share.Navigator;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final MessageCenterActivity    activity;

    ShareClickListener( final MessageCenterActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( final View v ) {
        Navigator.shareInvite( this.activity );
    }
}
