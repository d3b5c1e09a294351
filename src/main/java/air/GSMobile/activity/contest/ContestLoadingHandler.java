/*
 * Handles the loading screen's messages. MUSIC_LOAD_SUCC carries the download percentage in arg1,
 * shows it as text and opens ContestActivity at 100. Code 8194 opens ContestResultPageActivity.
 * MUSIC_LOAD_FAIL first saves arg1 as pendingValue; it and every other code then show a retry
 * dialog unless one is already open.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class ContestLoadingHandler extends Handler {
    final ContestLoadingActivity activity;

    ContestLoadingHandler(ContestLoadingActivity contestloadingactivity) {
        super();
        this.activity = contestloadingactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case HandlerCode.MUSIC_LOAD_SUCC:
                activity.progressText
                        .setText(new StringBuilder(String.valueOf(msg.arg1)).append("%").toString());
                if (msg.arg1 == 100) {
                    ContestLoadingActivity.access$1300(activity, ContestActivity.class);
                }
                break;
            case HandlerCode.MUSIC_LOAD_FAIL:
                activity.pendingValue = msg.arg1;
                // fall through
            default:
                // 各种失败情况，提示用户
                if (!activity.requesting) {
                    // msg.what is handed to the listener so that its retry repeats the step that
                    // failed.
                    activity.dataService.showLoadingErrorDialog(1, activity.new RetryDialogListener(
                            msg.what));
                    activity.requesting = true;
                }
                break;
            case 8194:
                ContestLoadingActivity.access$1300(activity, ContestResultPageActivity.class);
                break;
        }
    }
}
