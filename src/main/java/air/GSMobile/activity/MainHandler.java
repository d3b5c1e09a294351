/*
 * Routes load results posted to the main screen's handler to that activity. A successful discover
 * load goes on to the login check, and a successful login reloads the fragments. Each failure
 * shows its own tip, except a discover success with a login failure, which refreshes the discover
 * view. Unlisted codes are ignored.
 */
package air.GSMobile.activity;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
    final MainActivity    activity;

    MainHandler( final MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage( final Message msg ) {
        switch ( msg.what ) {
            case HandlerCode.DISCOVER_LOAD_SUCC:
                this.activity.checkLogin();
                break;
            case HandlerCode.LOGIN_LOAD_SUCC:
                this.activity.reloadFragments();
                break;
            case HandlerCode.DISCOVER_LOAD_FAIL:
                this.activity.showLoginTips();
                break;
            case HandlerCode.DISCOVER_LOAD_SUCC_LOGIN_FAIL:
                this.activity.refreshFind();
                break;
            case HandlerCode.LOGIN_LOAD_FAIL:
                this.activity.showLoginFailTips();
                break;
            default:
                break;
        }
    }
}
