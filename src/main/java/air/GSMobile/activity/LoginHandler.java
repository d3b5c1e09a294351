/*
 * Routes login messages to LoginActivity on the handler's thread. Load success and failure go to
 * their callbacks, code 294 from LoginTimeoutTask re-enables login, and code 74565 calls
 * finishLogin.
 */
package air.GSMobile.activity;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {

	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case HandlerCode.LOGIN_LOAD_SUCC:
			LoginActivity.onLoginSuccess(activity);
			break;
		case HandlerCode.LOGIN_LOAD_FAIL:
			LoginActivity.onLoginError(activity);
			break;
		case 294: // See LoginTimeoutTask
			LoginActivity.enableLogin(activity);
			break;
		case 74565:
			activity.finishLogin();
			break;
		}
	}

}
