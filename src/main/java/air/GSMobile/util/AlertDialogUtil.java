/*
 * Shows modal two-button alert dialogs built from string resource ids; showTipDialog fills in the
 * standard tips title and cancel button.
 */
package air.GSMobile.util;

import air.GSMobile.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertDialogUtil {
	/**
	 * Both buttons share one listener, which tells them apart by its which argument; the dialog
	 * cannot be cancelled, and any exception is logged and swallowed.
	 */
	public static void showAlertDialog(Activity activity, int title, int msg, int positiveBtn, int negativeBtn,
			DialogInterface.OnClickListener listener) {
		try {
			AlertDialog.Builder mDialog = new AlertDialog.Builder(activity);
			mDialog.setTitle(title);
			mDialog.setMessage(msg);
			mDialog.setPositiveButton(positiveBtn, listener);
			mDialog.setNegativeButton(negativeBtn, listener);
			mDialog.setCancelable(false);
			mDialog.show();
		} catch (Exception e) {
			LogUtil.w("DialogUtil.showAlertDialog()", e);
		}
	}

	public static void showTipDialog(Activity activity, int msg, int positiveBtn, DialogInterface.OnClickListener listener) {
		showAlertDialog(activity, R.string.dialog_title_tips, msg, positiveBtn, R.string.dialog_btn_cancel, listener);
	}
}
