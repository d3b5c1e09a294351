/*
 * Applies controller results to CrazyStartActivity. After the crazy game is created it refreshes
 * progress, starts polling when logged in and resumes play after a dialog login. It also rotates
 * the tip text and handles replay results.
 */
package air.GSMobile.activity.crazy;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

final class CrazyStartHandler extends Handler {
	final CrazyStartActivity activity;

	CrazyStartHandler(CrazyStartActivity startActivity) {
		super();
		activity = startActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case HandlerCode.CREATE_CRAZY_SUCC:
				activity.refreshProgress();
				if (activity.loggedIn) {
					activity.gameManager.startPolling();
				}
				if (activity.needsRefresh) {
					activity.checkConditionsAndPlay();
				}
				break;
			case HandlerCode.CRAZY_UPDATE_TIPS:
				String username = activity.gameManager.getStringPref(
						"crazy_names_online", "");

				// Picks one random name from the comma-separated pref; a value made only of commas
				// splits to an empty array and yields an empty name.
				String[] temp = username.split(",");
				if (temp.length > 0) {
					Random random = new Random();
					int key = random.nextInt(temp.length);
					username = temp[key];
				} else {
					username = "";
				}

				// Names over 12 bytes in the default charset are shortened and marked with an
				// ellipsis.
				if (username.getBytes().length > 12) {
					username = GeneralUtils.truncateString(username) + "...";
				}

				activity.tipsText.setText(String.format(
						activity.getString(R.string.crazy_start_tips), username));
				break;
			case HandlerCode.CRAZY_REPLAY_SONG_SUCC:
				// Online progress prefs are zeroed before the online game starts.
				activity.gameManager.putPref("crazy_step_online", 0);
				activity.gameManager.putPref("crazy_end_flag_online", 0);
				activity.startGame(1);
				break;
			case HandlerCode.CRAZY_REPLAY_SONG_FALI:
				ToastUtil.showShortToast(activity, R.string.rechlg_fail_online);
				break;
			default:
				break;
		}
	}
}
