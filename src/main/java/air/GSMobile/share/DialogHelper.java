/*
 * Builds dialogs tied to one Activity. Two of them are custom-styled popups configured through
 * their window attributes and returned unshown, so the caller decides when to show them. The other
 * two are alert dialogs that report both buttons to a single click listener, show at once, and do
 * nothing when no Activity was given.
 */
package air.GSMobile.share;

import air.GSMobile.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public final class DialogHelper {

	private Activity activity;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Full-width dialog centred on screen, with the caller's height (a pixel value or a
	 * LayoutParams constant) and a 0.7 dim behind it. The back key can cancel it.
	 */
	public Dialog createCenterDialog(View v, int layoutParamsHeight) {
		Dialog dialog = new Dialog(activity, R.style.customDialog);
		dialog.setContentView(v);
		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.dialogCenterAnimation);
		wl.x = 0;
		wl.y = 0;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = layoutParamsHeight;
		wl.dimAmount = 0.7f;
		// The attributes edited above take effect only once they are written back here.
		window.setAttributes(wl);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Full-width, content-height dialog anchored to the bottom edge. Unlike the centred variant,
	 * it is dismissed by a touch outside it.
	 */
	public Dialog createBottomDialog(View v) {
		Dialog dialog = new Dialog(activity, R.style.customDialog);
		dialog.setContentView(v);
		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.dialogAnimation);
		wl.x = 0;
		wl.y = 0;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		wl.dimAmount = 0.7f;
		window.setAttributes(wl);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 显示确认框
	 * 
	 * @param observer
	 *            确认框的回调接口
	 */
	public void showConfirmDialog(int msgId, int pbtnResId, int nbtnResId, DialogInterface.OnClickListener observer) {

		if (activity == null) {
			return;
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.dialog_crazy_fail_title);
			builder.setMessage(msgId);
			// Both buttons share one listener, which tells them apart by its which argument.
			// setCancelable(false) forces the user to press one of them.
			builder.setPositiveButton(pbtnResId, observer);
			builder.setNegativeButton(nbtnResId, observer);
			builder.setCancelable(false);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示加载失败提示
	 * 
	 * @param type
	 *            类别
	 * @param observer
	 *            确认框的回调接口
	 */
	public void showLoadingErrorDialog(int type, DialogInterface.OnClickListener observer) {
		if (activity == null) {
			return;
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.dialog_tip);
			builder.setMessage(R.string.dialog_loading_exception);
			// type selects the positive label: 0 gives exit, 2 gives cancel, and any other value,
			// such as 1, gives back. The negative button always offers a retry.
			if (type == 0) {
				builder.setPositiveButton(R.string.exit, observer);
			} else if (type == 2) {
				builder.setPositiveButton(R.string.cancel, observer);
			} else {
				builder.setPositiveButton(R.string.back, observer);
			}
			builder.setNegativeButton(R.string.try_again, observer);
			builder.setCancelable(false);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
