/*
 * Runs on a worker thread after a login or at startup. It loads entry data and then user data, and
 * clears the per-user daily challenge and free-gift counters once the date has moved past the
 * stored day. It then posts success or failure to the login manager's handler and closes the
 * progress dialog.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ProgressDialogHelper;

final class DailyResetTask implements Runnable {
    final LoginManager loginManager;

    DailyResetTask(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public final void run() {
        // User info loads only after the entry call succeeds; either failure sends 4213.
        int ret = this.loginManager.messageService.loadEntry();
        if (ret == 0) {
            ret = this.loginManager.messageService.loadUserInfo();
        }
        if (ret != 0) {
            this.loginManager.handler.sendEmptyMessage(HandlerCode.LOGIN_LOAD_FAIL);
        } else {
            LoginManager manager = this.loginManager;
            long currentTimeMillis = System.currentTimeMillis();
            // The comparison relies on formatDate producing strings that sort in date order; a
            // result above zero means today sorts after the last reset day.
            String lastDay = GeneralUtils.formatDate(manager.getLongPref("today_for_chlg"));
            // on the first run of a new day the per-user challenge counters start over
            if (GeneralUtils.formatDate(currentTimeMillis).compareTo(lastDay) > 0) {
                String openId = manager.getStringPref("openid", "");
                // With no saved openid nothing is reset and today_for_chlg keeps its old value, so
                // the reset is tried again on the next run.
                if (!"".equals(openId)) {
                    manager.putPref(String.format("challenge_num_%s", openId), Integer.valueOf(0));
                    manager.putPref(String.format("all_challenge_openid_%s", openId), "");
                    manager.putPref(String.format("had_hello_openid_%s", openId), "");
                    GiftCore.resetFreeGiftCounts(manager);
                    // The timestamp is saved after the counters, so a second run on the same day
                    // compares equal and skips the reset.
                    manager.putPref("today_for_chlg", Long.valueOf(currentTimeMillis));
                }
            }
            this.loginManager.handler.sendEmptyMessage(HandlerCode.LOGIN_LOAD_SUCC);
        }
        // The dialog is dismissed on both paths, after the result message has been posted.
        ProgressDialogHelper.dismiss();
    }
}
