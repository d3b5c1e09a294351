/*
 * Dialog button handler that sends the user to the login screen, using the activity held by the
 * given manager.
 */
package air.GSMobile.core;

import air.GSMobile.share.Navigator;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseManager host;

	ConfirmClickListener(BaseManager basemanager) {
		host = basemanager;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Navigator.startLogin(host.activity);
	}
}
