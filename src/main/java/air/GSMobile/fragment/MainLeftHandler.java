/*
 * Shows the outcome of the award task posted under code 123. When arg1 is zero, the message text
 * is shown as a toast. Any other arg1 opens a tips dialog offering retry or cancel, and both
 * buttons are wired to one fragment listener.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.share.ToastUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

final class MainLeftHandler extends Handler {
    final MainLeftFragment owner;

    MainLeftHandler(MainLeftFragment mainLeftFragment) {
        owner = mainLeftFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 123 :
                if (msg.arg1 == 0) {
                    ToastUtil.showShortToastText((Context) owner.getActivity(), ((String) msg.obj));
                } else {
                    FragmentActivity activity = owner.getActivity();
                    // Both buttons share this one listener, so telling them apart rests on the
                    // button argument it receives.
                    MainLeftFragment.LeftDialogClickListener listener = owner.new LeftDialogClickListener();
                    // Building or showing the dialog can throw, for example once the activity has
                    // gone; the exception is only printed and nothing else is shown.
                    try {
                        AlertDialog.Builder lBuilder = new AlertDialog.Builder(activity);
                        lBuilder.setTitle(R.string.dialog_title_tips);
                        lBuilder.setMessage(R.string.dialog_score_wall_msg);
                        lBuilder.setPositiveButton(R.string.dialog_score_wall_btn_retry, listener);
                        lBuilder.setNegativeButton(R.string.dialog_btn_cancel, listener);
                        // Not cancelable, so the back key cannot dismiss it; the user has to pick
                        // one of the two buttons.
                        lBuilder.setCancelable(false);
                        lBuilder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
