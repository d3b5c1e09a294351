/*
 * Shows a modal 2G/3G prompt and records whether it should appear again. The back key and outside
 * taps cannot close it, so the two buttons are the only way out. Confirm stores the inverse of the
 * checkbox under "switch_3g_prompt", closes the dialog and then calls onConfirm; cancel only
 * closes it.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.share.SettingsStore;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * 2g/3g提示对话框
 * 
 */
public final class NetworkPromptDialog implements View.OnClickListener
{
	/** 回调接口 */
	private NetworkPromptCallback callback;
	/**
	 * 所属的Activity
	 */
	private Activity activity;
	/**
	 * 对话框
	 */
	private Dialog dialog;
	/**
	 * 对话框视图
	 */
	private View view;
	/**
	 * Checkbox
	 */
	private CheckBox checkBox;
	/**
	 * 确定按钮
	 */
	private Button okButton;
	/**
	 * 取消按钮
	 */
	private Button cancelButton;
	
	/**
	 * 构造函数
	 * @param activity 所在的Activity
	 * @param callback 回调接口
	 */
	public NetworkPromptDialog(final Activity activity, final NetworkPromptCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	/**
	 * 取消对话框
	 */
	private void dismiss()
	{
		if(dialog != null && dialog.isShowing())
		{
			dialog.cancel();
		}
	}
	
	/**
	 * 显示对话框
	 */
	public final void show()
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		view = inflater.inflate(R.layout.dialog_network_prompt, null);
		checkBox = (CheckBox)view.findViewById(R.id.dialog_network_prompt_checkbox);
		okButton = (Button)view.findViewById(R.id.dialog_network_prompt_btn_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button)view.findViewById(R.id.dialog_network_prompt_btn_cancel);
		cancelButton.setOnClickListener(this);
		dialog = new Dialog(activity, R.style.customDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.dialogCenterAnimation);
		params.x = 0;
		params.y = 0;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Half-dims the screen behind the dialog, which is centered at full width with its height
		// set by its content.
		params.dimAmount = 0.5f;
		window.setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * 点击事件处理
	 */
  public final void onClick(final View view)
  {
  	switch(view.getId())
  	{
  		case R.id.dialog_network_prompt_btn_ok:
  		{
  			boolean flag = checkBox.isChecked();
  			// A checked box stores false and an unchecked box stores true.
  			SettingsStore.putBoolean(activity, "switch_3g_prompt", !flag);
  			dismiss();
  			// The callback runs after dismiss, so it finds the dialog already closed.
  			callback.onConfirm();
  			break;
  		}
  		case R.id.dialog_network_prompt_btn_cancel:
  		{
  			dismiss();
  			// Cancelling gives the caller no callback and writes no setting.
  			break;
  		}
  		default:
  			break;
  	}
  }
  
	/**
	 * 回调接口 
	 */
  public interface NetworkPromptCallback
  {
  	/**
  	 * 确认回调
  	 */
  	void onConfirm();
  }
}
