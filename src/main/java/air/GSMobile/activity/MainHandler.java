package air.GSMobile.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
    final MainActivity    activity;

    MainHandler( final MainActivity activity ) {
        this.activity = activity;
    }

    /**
     * Sends each message code to a MainActivity action; unknown codes are ignored.
     */
    @Override
    public final void handleMessage( final Message msg ) {
        switch ( msg.what ) {
            case 4215:
                this.activity.checkLogin();
                break;
            case 4212:
                this.activity.reloadFragments();
                break;
            case 4214:
                this.activity.showLoginTips();
                break;
            case 4227:
                this.activity.refreshFind();
                break;
            case 4213:
                this.activity.showLoginFailTips();
                break;
            default:
                break;
        }
    }
}
