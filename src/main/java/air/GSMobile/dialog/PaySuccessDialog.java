/*
 * Shows a centered payment-success dialog whose close and OK buttons both just close it. show()
 * inflates the layout and builds a new dialog on every call, and dismiss() closes the one built
 * last.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.share.DialogHelper;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * 成功对话框
 *
 */
public final class PaySuccessDialog
{
	/** 所在Activity */
	private Activity activity;
	/** 对话框视图 */
	private View view;
	/** 对话框 */
	private Dialog dialog;
	/** 对话框工厂 */
	private DialogHelper dialogFactory;
	/** 布局解析器 */
	private LayoutInflater inflater;
	/** 关闭按钮 */
	private ImageButton closeButton;
	/** 确定按钮 */
	private ImageButton okButton;

	/**
	 * 构造函数
	 */
	public PaySuccessDialog(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * 显示对话框
	 */
	public final void show()
	{
		inflater = LayoutInflater.from(activity);
		view = inflater.inflate(R.layout.dialog_pay_succ, null);
		dialogFactory = new DialogHelper(activity);

		closeButton = (ImageButton)view.findViewById(R.id.dialog_pay_succ_btn_close);
		okButton = (ImageButton)view.findViewById(R.id.dialog_pay_succ_btn_ok);

		okButton.setOnClickListener(new PaySuccessClickListener());
		// Each button gets its own listener instance; both behave the same.
		closeButton.setOnClickListener(new PaySuccessClickListener());
		
		dialog = dialogFactory.createCenterDialog(view, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * 关闭对话框
	 */
	public final void dismiss()
	{
		// Does nothing before show() or once the dialog is already closed.
		if(dialog != null && dialog.isShowing())
		{
			dialog.cancel();
		}
	}

	/**
	 * 按钮点击事件监听器
	 */
	private final class PaySuccessClickListener implements View.OnClickListener
	{
		@Override
		public final void onClick(final View view)
		{
			switch(view.getId())
			{
				// Both buttons share one action, so they fall through to the same dismiss.
				case R.id.dialog_pay_succ_btn_close:
				case R.id.dialog_pay_succ_btn_ok:
				{
					dismiss();
					break;
				}
				default:
					break;
			}
		}
	}
}
