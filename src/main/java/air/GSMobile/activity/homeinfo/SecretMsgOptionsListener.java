/*
 * Acts on the option chosen from a private message's menu: item 0 copies its text, item 1 opens a
 * delete confirmation for its position, and item 2 resends it.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.model.XmppMessage;

import android.content.DialogInterface;

/**
 * 留言操作选项监听器。
 * 
 */
final class SecretMsgOptionsListener implements DialogInterface.OnClickListener {
  final HomInfoSecretMsgActivity activity;
  /* 评论位置 */
  private final int position;
  /* 评论对象 */
  private final XmppMessage comment;

  /**
   * 构造函数。
   * 
   * @param comment 评论对象
   * @param position 评论位置
   */
  SecretMsgOptionsListener(HomInfoSecretMsgActivity activity,
      XmppMessage comment, int position) {
    this.activity = activity;
    this.comment = comment;
    this.position = position;
  }

  /**
   * 选项被单击事件。
   * 
   * @param dialog 对话框
   * @param which 单击项
   */
  public final void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        /* 复制信息 */
        HomInfoSecretMsgActivity.copyToClipboard(activity, comment.getMsg());
        break;
      case 1:
        /* 确认删除 */
        HomInfoSecretMsgActivity.showConfirmDialog(activity, position, "确认删除？", 1);
        break;
      case 2:
        HomInfoSecretMsgActivity.resendMessage(activity, comment);
        break;
    }
  }

}
