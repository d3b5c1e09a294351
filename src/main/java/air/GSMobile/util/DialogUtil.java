/*
 * Builds dialogs for the Activity passed in at construction. Two overloads of createAlertDialog
 * show non-cancelable alerts at once, either from the caller's own strings or from a fixed error
 * and retry set. Three other methods return custom-styled dialogs that are centered,
 * bottom-anchored or top-right, each at full or content width, and these are not shown, so the
 * caller must call show(). Only the alert methods check for a null activity, and they log any
 * failure rather than throwing.
 */
package air.GSMobile.util;

import air.GSMobile.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {

    private Activity activity;

    public DialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void createAlertDialog(int titleStrId, int contentStrId, int posibleBtn, int negaBtn,
                                  DialogInterface.OnClickListener listener) {
        if (activity == null) {
            LogUtil.e("DialogUtil.createAlertDialog1: activity is null");
            return;
        }
        try {
            AlertDialog.Builder mDialog = new AlertDialog.Builder(activity);
            mDialog.setTitle(titleStrId);
            mDialog.setMessage(contentStrId);
            // One listener serves both buttons, so it must tell them apart by the which argument
            // it receives.
            mDialog.setPositiveButton(posibleBtn, listener);
            mDialog.setNegativeButton(negaBtn, listener);
            // The dialog cannot be dismissed with Back, so the only way out is one of the two
            // buttons.
            mDialog.setCancelable(false);
            mDialog.show();
        } catch (Exception e) {
            LogUtil.w("DialogUtil.createAlertDialog_52", e);
        }
    }

    public void createAlertDialog(int errorType, int backType, DialogInterface.OnClickListener listener) {
        if (activity == null) {
            LogUtil.e("DialogUtil.createAlertDialog2: activity is null");
            return;
        }
        try {
            AlertDialog.Builder mDialog = new AlertDialog.Builder(activity);
            // errorType 0 selects the network-error title and message, and any other value selects
            // the loading-exception ones.
            if (errorType == 0) { //Network error dialog
                mDialog.setTitle(R.string.dialog_error);
                mDialog.setMessage(R.string.dialog_nw_exception);
            } else { //Loading exception dialog
                mDialog.setTitle(R.string.dialog_tip);
                mDialog.setMessage(R.string.dialog_loading_exception);
            }
            // backType 0 labels the positive button exit, 2 labels it cancel, and any other value
            // labels it back. The negative button is always try again.
            if (backType == 0) {
                mDialog.setPositiveButton(R.string.exit, listener);
            } else if (backType == 2) {
                mDialog.setPositiveButton(R.string.cancel, listener);
            } else {
                mDialog.setPositiveButton(R.string.back, listener);
            }
            mDialog.setNegativeButton(R.string.try_again, listener);
            mDialog.setCancelable(false);
            mDialog.show();
        } catch (Exception e) {
            LogUtil.w("DialogUtil.createAlertDialog_91", e);
        }
    }

    public Dialog createCenterDialog(View v, int h) {
        // The activity is used without a null check, unlike the alert dialogs.
        Dialog dialog = new Dialog(activity, R.style.customDialog);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // FLAG_DIM_BEHIND together with dimAmount 0.7 darkens the screen behind the dialog.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.dialogCenterAnimation);
        wl.x = 0;
        wl.y = 0;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // h is used directly as the window height in pixels, so MATCH_PARENT or WRAP_CONTENT can
        // also be passed.
        wl.height = h;
        wl.dimAmount = 0.7f;
        window.setAttributes(wl);
        // Back and outside touches dismiss this dialog, since setCancelable(true) also turns on
        // cancel-on-touch-outside.
        dialog.setCancelable(true);
        return dialog;
    }

    public Dialog createBottomDialog(View v) {
        Dialog dialog = new Dialog(activity, R.style.customDialog);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.dialogAnimation);
        wl.x = 0;
        wl.y = 0;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width and content height, anchored to the bottom edge.
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.7f;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public Dialog createRightDialog(View v, int paddinTop) {
        Dialog dialog = new Dialog(activity, R.style.customDialog);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // No dim flag is added and dimAmount is 0, so the screen behind stays undimmed. The y
        // offset pushes the dialog down by paddinTop pixels from the top-right corner.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        window.setWindowAnimations(R.style.dialogRightAnimation);
        wl.x = 0;
        wl.y = paddinTop;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.0f;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
