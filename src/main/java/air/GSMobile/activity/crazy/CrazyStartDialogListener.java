/*
 * Handles the positive button of the start screen's confirm dialog, whatever button it is given.
 * Mode 0 logs the online-start event and reruns the start checks; any other mode flags a pending
 * login and opens the login screen.
 */
package air.GSMobile.activity.crazy;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ToastUtil;

import android.content.DialogInterface;

final class CrazyStartDialogListener implements
		DialogInterface.OnClickListener {
	final CrazyStartActivity activity;
	private final int mode;

	CrazyStartDialogListener(CrazyStartActivity act, int m) {
		activity = act;
		mode = m;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (mode == 0) {
			MtaStats.trackEvent(activity, "btn_crazy_start_online");
			activity.checkConditionsAndPlay();
		} else {
			activity.loginRequested = 1;
			Navigator.startLogin(activity);
		}
	}
}
