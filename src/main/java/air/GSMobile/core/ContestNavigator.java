/*
 * Central entry for opening a contest from an opponent entry. openContest checks the entry's
 * status and may ask for confirmation when wifi is unavailable; it then resets AppState and routes
 * to either the navigator flow or the loading screen. ContestPromptCallback repeats the same
 * routing once the user confirms the network prompt. abortContest pairs a ResultThread with a
 * ResultHandler, so the server call runs off the UI thread and its result comes back to the
 * caller's ResultCallback. The remaining helpers log button taps and style the opponent button for
 * each status.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.activity.contest.ContestLoadingActivity;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.dialog.NetworkPromptDialog;
import air.GSMobile.model.AppState;
import air.GSMobile.model.OrderItem;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.SettingsStore;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;

import java.util.Properties;

public final class ContestNavigator {
	/**
	 * Holds the last loading intent built by either routing path.
	 */
	private static Intent loadingIntent = null;

	/**
	 * Receives the contest id and the result code of an abort.
	 */
	public interface ResultCallback {
		public abstract void onResult(String s, int i);
	}

	private static final class ContestPromptCallback implements
			air.GSMobile.dialog.NetworkPromptDialog.NetworkPromptCallback {
		@Override
		public final void onConfirm() {
			// Same steps as the direct path of openContest, run after the user accepts the prompt.
			AppState.reset();
			AppState.getInstance().setMode(info.status);
			AppState.getInstance().setOpponent(info);
			// Statuses other than 1, 3 and 5 set up AppState but open nothing.
			switch (info.status) {
			default:
				return;

			case 1:
				Navigator.navigateTo(activity);
				return;

			case 3:
			case 5:
				loadingIntent = new Intent(activity,
						ContestLoadingActivity.class);
				activity.startActivity(loadingIntent);
				return;
			}
		}

		private Activity activity;
		private OrderItem info;

		public ContestPromptCallback(Activity activity1, OrderItem orderitem) {
			activity = activity1;
			info = orderitem;
		}
	}

	public static void trackOpponentButton(Activity activity, int i) {
		// Taps on status 2 entries are not logged.
		if (i != 2) {
			Properties properties = new Properties();
			properties.put("status", Integer.valueOf(i));
			MtaStats.trackEvent(activity, "btn_opponent_list_button", properties);
		}
	}

	public static void openContest(Activity activity, OrderItem orderitem) {
		if (activity != null) {
			int i = orderitem.status;
			// Statuses 2 and 4 and a null activity open nothing and leave AppState untouched.
			if (i != 2 && i != 4) {
				// The prompt setting defaults to on when it was never saved.
				boolean flag = SettingsStore.getBoolean(activity,
						"switch_3g_prompt", true);
				// ask before starting a contest without wifi
				if (flag && !NetworkUtil.isWifiAvailable(activity)) {
					ContestPromptCallback contestpromptcallback = new ContestPromptCallback(
							activity, orderitem);
					(new NetworkPromptDialog(activity, contestpromptcallback))
							.show();
				} else {
					// AppState is reset before the mode and opponent are set, so nothing carries
					// over from a previous contest.
					AppState.reset();
					AppState.getInstance().setMode(i);
					AppState.getInstance().setOpponent(orderitem);
					switch (i) {
					case 1:
						Navigator.navigateTo(activity);
						return;

					case 3:
					case 5:
						loadingIntent = new Intent(activity,
								ContestLoadingActivity.class);
						activity.startActivity(loadingIntent);
						return;
					}
					return;
				}
			}
		}
	}

	public static void abortContest(Activity activity, String s,
			boolean flag, ResultCallback resultcallback) {
		ContestApi contestapi = new ContestApi(activity);
		// The handler is created on the calling thread, so this must run on a thread with a
		// Looper, normally the UI thread, for the callback to be delivered.
		ResultHandler resulthandler = new ResultHandler(resultcallback);
		ProgressDialogHelper.showWithMessageRes(activity,
				R.string.loading_abort);
		(new ResultThread(contestapi, s, flag, resulthandler)).start();
	}

	/**
	 * Status 2 shows a waiting label on a clear background, 3 shows accept, 4 delete and 5 check
	 * result; any other value, 1 included, shows the challenge button.
	 */
	public static void setButtonStyle(ImageButton imagebutton, int i) {
		if (imagebutton == null)
			return;
		switch (i) {
		case 2:
			imagebutton.setBackgroundResource(android.R.color.transparent);
			imagebutton.setImageResource(R.drawable.txt_waiting);
			return;
		case 3:
			imagebutton.setBackgroundResource(R.drawable.btn_bg_orange_selector);
			imagebutton.setImageResource(R.drawable.txt_accept);
			return;
		case 4:
			imagebutton.setBackgroundResource(R.drawable.btn_bg_blue_selector);
			imagebutton.setImageResource(R.drawable.txt_delete);
			return;
		case 5:
			imagebutton.setBackgroundResource(R.drawable.btn_bg_red_selector);
			imagebutton.setImageResource(R.drawable.txt_check_result);
			return;
		default:
			imagebutton.setBackgroundResource(R.drawable.btn_bg_green_selector);
			imagebutton.setImageResource(R.drawable.txt_chlg);
			return;
		}
	}
}
