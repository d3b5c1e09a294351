/*
 * Dialog button listener for AppwallActivity that holds the activity and takes no action when the
 * button is clicked.
 */
package air.GSMobile.activity;

import android.content.DialogInterface;

final class AppwallCancelListener2 implements DialogInterface.OnClickListener {

	final AppwallActivity activity;
	
	AppwallCancelListener2(AppwallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
