package air.GSMobile.activity.homeinfo;

import android.content.DialogInterface;

/**
 * 留空对话选项监听器。
 * 
 */
final class SecretMsgEmptyDialogListener implements DialogInterface.OnClickListener {
  final HomInfoSecretMsgActivity activity;

  /**
   * 构造函数。
   * 
   */
  SecretMsgEmptyDialogListener(HomInfoSecretMsgActivity activity) {
    this.activity = activity;
  }

  /**
   * 留空确认对话框被单击事件。
   * 
   * @param dialog 对话框
   * @param which 单击项
   */
  public final void onClick(DialogInterface dialog, int which) {
    /* 不处理 */
  }
}
