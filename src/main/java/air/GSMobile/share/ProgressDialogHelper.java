package air.GSMobile.share;

import air.GSMobile.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public final class ProgressDialogHelper {

	private static boolean showing = false;

	private static ProgressDialog dialog = null;

	/**
	 * 关闭进度条
	 * 
	 */
	public static void dismiss() {

		if (showing) {
			showing = false;
		}

		if (dialog != null) {
			try {
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void show(Context context) {

		dismiss();

		dialog = new ProgressDialog(context);

		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		dialog.setIndeterminate(false);

		dialog.setCancelable(false);

		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();

		window.setGravity(Gravity.CENTER);

		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		window.setWindowAnimations(R.style.dialogCenterAnimation); // 添加动画
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.dimAmount = 0.0f;

		window.setAttributes(lp);

		dialog.show();

		showing = true;
	}

	/**
	 * 显示进度条
	 * 
	 * @param messageId
	 *            消息Id
	 */
	public static void showWithMessageRes(Context context, int messageId) {
		try {
			dismiss();

			dialog = new ProgressDialog(context);

			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			dialog.setMessage(context.getString(messageId));

			dialog.setIndeterminate(false);

			dialog.setCancelable(false);

			dialog.setCanceledOnTouchOutside(false);

			dialog.show();
			showing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showWithMessage(Context context, String msg) {
		dismiss();

		dialog = new ProgressDialog(context);

		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		dialog.setMessage(msg);

		dialog.setIndeterminate(false);

		dialog.setCancelable(false);

		dialog.show();
		showing = true;
	}
}
