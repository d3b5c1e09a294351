/*
 * Confirms an action on one private message in the activity's messages list: action 0 resends it,
 * and action 1 requests its deletion at that position. The dialog button pressed is not examined.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.model.XmppMessage;

import android.content.DialogInterface;

/**
 * 处理项点击监听器。
 * 
 */
final class SecretMsgItemClickListener implements DialogInterface.OnClickListener {
  final HomInfoSecretMsgActivity activity;
  /* 评论位置 */
  private final int position;
  /* 点击事件附加参数 */
  private final int action;

  /**
   * 构造函数。
   * 
   * @param position 点击的位置
   * @param action 点击事件附加参数
   */
  SecretMsgItemClickListener(HomInfoSecretMsgActivity activity,
      int position, int action) {
    this.activity = activity;
    this.position = position;
    this.action = action;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // 处理不同的操作
    XmppMessage comment = (XmppMessage) activity.messages.get(this.position);
    switch (action) {
      case 0:
        HomInfoSecretMsgActivity.resendMessage(activity, comment);
        break;
      case 1:
        /* 删除项 */
        HomInfoSecretMsgActivity.requestDelete(activity,comment, this.position);
        break;
    }
  }
}
