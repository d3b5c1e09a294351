/*
 * Handler that passes every message it receives, together with its activity, to
 * NewRechargeActivity's static handleMessage, with no logic of its own.
 */
package air.GSMobile.activity;

import android.os.Handler;
import android.os.Message;

final class NewRechargeHandler extends Handler {
    final NewRechargeActivity    activity;

    NewRechargeHandler( final NewRechargeActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage( final Message msg ) {
        NewRechargeActivity.handleMessage( this.activity, msg );
    }
}
