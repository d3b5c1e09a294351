/*
 * Shows a centered payment-success dialog whose close and OK buttons both cancel it. Each show()
 * inflates a new view and builds a new dialog, keeping only the latest in mDialog, so cancel()
 * reaches only that one.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.util.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * 充值成功弹出框
 */
public class PaySuccDialog {

	private Activity activity;// 主Activity
	private Dialog mDialog;// 弹出框dialog
	private DialogUtil dialogUtil;// dialog工具类
	private View view;
	private LayoutInflater inflater;
	private ImageButton closeBtn;
	private ImageButton okBtn;

	public PaySuccDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示弹出框
	 */
	public void show() {
		inflater = LayoutInflater.from(activity);
		view = inflater.inflate(R.layout.dialog_pay_succ, null);
		dialogUtil = new DialogUtil(activity);
		closeBtn = (ImageButton) view.findViewById(R.id.dialog_pay_succ_btn_close);
		okBtn = (ImageButton) view.findViewById(R.id.dialog_pay_succ_btn_ok);
		okBtn.setOnClickListener(new OnButtonClickListener());
		closeBtn.setOnClickListener(new OnButtonClickListener());
		mDialog = dialogUtil.createCenterDialog(view,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.show();
	}

	public void cancel() {
		// Does nothing before show() or once the dialog is already closed.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	private class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both button ids share one branch; any other id is ignored.
			switch (v.getId()) {
			case R.id.dialog_pay_succ_btn_close:
			case R.id.dialog_pay_succ_btn_ok:
				cancel();
				break;
			}
		}
	}
}
