/*
 * Dialog button listener for AppwallActivity whose click opens the login screen through Navigator,
 * with the held activity as the context.
 */
package air.GSMobile.activity;

import air.GSMobile.share.Navigator;

import android.content.DialogInterface;

final class AppwallConfirmListener implements DialogInterface.OnClickListener {

	final AppwallActivity activity;
	
	AppwallConfirmListener(AppwallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Navigator.startLogin(activity);
	}
}
