/*
 * Handles the negative button of SessionManager's login-again dialog by storing false under
 * pfkey_is_null.
 */
package air.GSMobile.core;

import android.content.DialogInterface;

final class LoginAgainCancelListener implements DialogInterface.OnClickListener {
	final SessionManager owner;
	
	LoginAgainCancelListener(SessionManager loginManager) {
		this.owner = loginManager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.putPref("pfkey_is_null", false);
	}
}
