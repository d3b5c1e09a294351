/*
 * Click listener that closes the message center screen it was built with, whatever view was
 * clicked.
 */
package air.GSMobile.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MessageCenterActivity    activity;

    FinishClickListener( final MessageCenterActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( final View v ) {
        this.activity.finish();
    }
}
