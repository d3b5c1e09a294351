/*
 * Shows a full-screen dialog after a failed network check, with a back button and an icon that
 * retries, and reports the choice through Callback. cancelFlag decides whether a cancel counts as
 * going back. The two buttons set it through cancel() and call the callback themselves, while a
 * back-key cancel with the flag still at 0 calls onBack() from the cancel listener, so each path
 * reports once.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 启动游戏网络检查失败后的对话框
 * 
 */
public class LoadingFailedDialog implements View.OnClickListener {
	private Activity activity;
	private ImageButton backBtn;// 返回按钮
	private ImageView iconImgv;// Icon
	private TextView titleTxt;// 标题
	private Dialog mDialog;
	private View view;
	private Callback callback;
	private int cancelFlag = 0;// 0表示回调可以执行，1表示回调不执行
	private String title;// 标题

	public LoadingFailedDialog(Activity activity, String title, Callback callback) {
		// With a null activity or callback, every field stays unset.
		if (activity == null || callback == null) {
			return;
		}
		this.activity = activity;
		this.title = title;
		this.callback = callback;
	}

	public void show() {
		// Reset so that a dialog shown again after cancel() still reports a back-key cancel
		// through onBack().
		this.cancelFlag = 0;
		view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_loading_fail, null);
		titleTxt = (TextView) view.findViewById(R.id.dialog_loading_fail_title);
		// A null or empty title keeps the title text from the layout.
		if (title != null && !"".equals(title)) {
			titleTxt.setText(title);
		}
		backBtn = (ImageButton) view
				.findViewById(R.id.dialog_loading_fail_btn_back);
		backBtn.setOnClickListener(this);
		iconImgv = (ImageView) view.findViewById(R.id.dialog_loading_fail_icon);
		iconImgv.setOnClickListener(this);
		try {
			createDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createDialog() {
		this.mDialog = new Dialog(activity, R.style.customDialog);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		window.setWindowAnimations(0);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// 不允许点击dialog周围取消dialog
		mDialog.setCanceledOnTouchOutside(false);
		// The back key can cancel and so reaches the cancel listener below; touching outside
		// cannot.
		mDialog.setCancelable(true);
		mDialog.show();

		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelFlag == 0 && callback != null) {
					callback.onBack();
				}
			}
		});

	}

	public void cancel() {
		// Set before cancelling so the cancel listener skips onBack() for cancels started here.
		this.cancelFlag = 1;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_loading_fail_btn_back:
			back();
			break;
		case R.id.dialog_loading_fail_icon:
			load();
			break;
		}
	}

	/**
	 * 返回
	 */
	private void back() {
		cancel();
		if (callback != null) {
			callback.onBack();
		}
	}

	/**
	 * 加载游戏
	 */

	private void load() {
		cancel();
		if (callback != null) {
			callback.onLoad();
		}
	}

	public interface Callback {
		/**
		 * 返回
		 */
		public void onBack();

		/**
		 * 再次加载
		 */
		public void onLoad();
	}
}
