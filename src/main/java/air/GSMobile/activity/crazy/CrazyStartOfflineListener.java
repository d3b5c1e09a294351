/*
 * Negative button of the start dialog: reloads the offline step and end flag into the activity. It
 * offers the restart dialog (mode 1, which clears offline progress) when the run ended or the step
 * is 50 or more, and otherwise starts offline play.
 */
package air.GSMobile.activity.crazy;

import air.GSMobile.ads.MtaStats;

import android.content.DialogInterface;

final class CrazyStartOfflineListener implements
		DialogInterface.OnClickListener {
	final CrazyStartActivity activity;

	CrazyStartOfflineListener(CrazyStartActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MtaStats
				.trackEvent(activity, "btn_crazy_start_offline");
		activity.step = activity.gameManager.getIntPref("crazy_step_offline", 0);
		activity.endFlag = activity.gameManager
				.getIntPref("crazy_end_flag_offline", 0);
		if (activity.endFlag == 1 || activity.step > 49) {
			activity.gameManager.showRestartDialog(
					activity.new DialogButtonListener(1), 0);
		} else {
			activity.startGame(0);
		}
	}
}
