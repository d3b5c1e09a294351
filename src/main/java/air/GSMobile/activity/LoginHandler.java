package air.GSMobile.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches login results; 294 comes from LoginTimeoutTask.
 */
final class LoginHandler extends Handler {

	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4212:
			LoginActivity.onLoginSuccess(activity);
			break;
		case 4213:
			LoginActivity.onLoginError(activity);
			break;
		case 294: // See LoginTimeoutTask
			LoginActivity.enableLogin(activity);
			break;
		// Finishes the login flow without going through the success or failure handling.
		case 74565:
			activity.finishLogin();
			break;
		}
	}

}
