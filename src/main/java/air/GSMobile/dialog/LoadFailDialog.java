/*
 * Shows a full-screen load-failure prompt and reports the user's choice through LoadFailCallback.
 * The back button asks for a retry and the icon asks to close; both go through cancelDialog, which
 * sets cancelled to 1 before cancelling. A cancel with cancelled still 0, which can only come from
 * the back key, is turned into onRetry by LoadFailCancelListener. show() resets cancelled to 0
 * each time, so the flag reflects only the current showing.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载失败对话框
 * 
 */
public final class LoadFailDialog implements View.OnClickListener
{
  /**
   * 所属的Activity
   */
  private Activity activity;
  /**
   * 提示信息
   */
  private String message;
  /**
   * 对话框
   */
  private Dialog dialog;
  /**
   * 返回回调
   */
  LoadFailCallback callback;
  /**
   * 是否是点击取消
   */
  int cancelled = 0;
  /**
   * 对话框视图
   */
  private View view;
  /**
   * 标题View
   */
  private TextView titleView;
  /**
   * 返回按钮
   */
  private ImageButton backButton;
  /**
   * 关闭View
   */
  private ImageView iconView;

  /**
   * 构造函数
   * @param activity 所在的Activity
   * @param message 提示信息
   */
  public LoadFailDialog(final Activity activity, final String message,
      final LoadFailCallback callback)
  {
    if (activity != null)
    {
      this.activity = activity;
      this.message = message;
      this.callback = callback;
    }
  }

  /**
   * 点击取消对话框
   */
  private void cancelDialog()
  {
    // Set before cancel() so the cancel listener sees 1 and does not call the callback a second
    // time.
    cancelled = 1;
    if (dialog != null && dialog.isShowing())
    {
      dialog.cancel();
    }
  }

  /**
   * 显示对话框
   */
  public final void show()
  {
    cancelled = 0;

    LayoutInflater inflater = LayoutInflater.from(activity);
    view = inflater.inflate(R.layout.dialog_loading_fail, null);
    titleView = (TextView) view.findViewById(R.id.dialog_loading_fail_title);
    // A null or empty message keeps the title text from the layout.
    if (message != null && !"".equals(message))
    {
      titleView.setText(message);
    }
    backButton = (ImageButton) view.findViewById(R.id.dialog_loading_fail_btn_back);
    backButton.setOnClickListener(this);
    iconView = (ImageView) view.findViewById(R.id.dialog_loading_fail_icon);
    iconView.setOnClickListener(this);

    try
    {
      dialog = new Dialog(activity, R.style.customDialog);
      dialog.setContentView(view);
      Window dialogWindow = dialog.getWindow();
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      dialogWindow.setWindowAnimations(0);
      lp.width = WindowManager.LayoutParams.FILL_PARENT;
      lp.height = WindowManager.LayoutParams.FILL_PARENT;
      dialogWindow.setAttributes(lp);
      // Outside taps are ignored, but the back key still cancels, which LoadFailCancelListener
      // reports as a retry.
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(true);
      dialog.show();
      
      dialog.setOnCancelListener(new LoadFailCancelListener(this));
    }
    catch (Exception e)
    {
      // If building or showing the window throws, the error is printed and no cancel listener is
      // attached.
      e.printStackTrace();
    }
  }

  /**
   * 点击事件处理
   */
  @Override
  public final void onClick(final View view)
  {
    switch (view.getId())
    {
      case R.id.dialog_loading_fail_btn_back:
      {
        cancelDialog();
        if (callback != null)
        {
          callback.onRetry();
        }
        break;
      }
      case R.id.dialog_loading_fail_icon:
      {
        cancelDialog();
        if (callback != null)
        {
          callback.onClose();
        }
        break;
      }
      default:
        break;
    }
  }


  /**
   * 返回回调接口
   */
  public interface LoadFailCallback
  {
    /**
     * 重试
     */
    void onRetry();

    /**
     * 关闭
     */
    void onClose();
  }
}
