/*
 * Handles experience results on the handler's thread: it toasts the gained amount and adds it to
 * the stored experience. When the returned level is above the stored one, it saves the new level,
 * experience cap and stamina cap and shows a level-up dialog. The message object must be an array
 * holding experience, level and a list, in that order.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.dialog.AwardDialog;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class ExpHandler extends Handler {
	final GoldPurchaseHelper manager;

	ExpHandler(GoldPurchaseHelper contestManager) {
		manager = contestManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case HandlerCode.ADD_EXP_SUCC: {
			String action = msg.getData().getString("action");
			Object[] arr = (Object[]) msg.obj;
			int exp = (Integer) arr[0];
			int level = (Integer) arr[1];
			List recommendCodeArr =(List) arr[2];
			String outputString = manager.activity.getResources().getString(R.string.add_exp);
			// Only the three known actions fill "{action}"; any other action leaves the
			// placeholder in the text.
			if (action.equals("logon")) {
				outputString = new String(outputString.replace("{action}", manager.activity
								.getString(R.string.login)));
			} else if (action.equals("buy_gold")) {
				outputString = new String(outputString.replace("{action}", manager.activity
								.getString(R.string.buy_gold)));
			} else if (action.equals("challenge_contest")) {
				outputString = new String(outputString.replace("{action}", manager.activity
								.getString(R.string.challenge)));
			}
			outputString = new String(outputString.replace("{num}", String
					.valueOf(exp)));
			ToastUtil.showShortToastText(manager.activity, outputString);

			// 记录升级信息
			manager.putPref("info_exp", manager.getIntPref("info_exp", 0)+ exp);
			if (level>manager.getIntPref("info_level", 0)) {
				// The cap is 10 times the square of the level: level 3 gives 90.
				int info_exp_max = (int) (10 * Math.pow(level + 1 - 1, 2));
				manager.putPref("info_level", level);
				manager.putPref("info_exp_max", info_exp_max);
				// The stamina cap grows by 2 for every 3 levels above the first, up to 30: a
				// default of 20 at level 7 gives 20 + 6/3*2 = 24.
				int tmpStamina=manager.getIntPref("info_default_stamina_max", 0)
						+ (level - 1)  / 3 * 2;
				if(tmpStamina>30)
					tmpStamina=30;
				manager.putPref("info_stamina_max",tmpStamina);

				// 升级提示
				manager.levelUpDialog = new AwardDialog(
						manager.activity, level,recommendCodeArr);
				manager.levelUpDialog.show();
			}

			break;
		}
		default:
			break;
		}
	}
};
