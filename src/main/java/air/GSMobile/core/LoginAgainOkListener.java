/*
 * Handles the positive button of the login-again dialog: it cancels the dialog, then starts the
 * login screen from the manager's host activity.
 */
package air.GSMobile.core;

import air.GSMobile.share.Navigator;

import android.content.DialogInterface;

final class LoginAgainOkListener implements DialogInterface.OnClickListener {
	final SessionManager owner;
	
	LoginAgainOkListener(SessionManager activityManager) {
		owner = activityManager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Navigator.startLogin(owner.hostActivity);
	}
}
