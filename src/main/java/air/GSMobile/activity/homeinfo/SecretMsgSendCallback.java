/*
 * Settles the state of a private message already in the list once its send reply arrives. Code 1,
 * or any failure, marks the message failed and shows a toast. A success that carries a message id
 * and a time other than -1 stamps both onto the message and sets state 0. It then refreshes the
 * adapter and raises the activity's offset by one.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.model.XmppMessage;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

/**
 * 发表回调，处理发表评论的结果。
 * 
 */
final class SecretMsgSendCallback extends JsonCallback {
  final HomInfoSecretMsgActivity activity;
  /* 提交的新留言 */
  private final XmppMessage comment;

  /**
   * 构造函数。
   * 
   */
  SecretMsgSendCallback(HomInfoSecretMsgActivity activity,
      XmppMessage comment) {
    this.activity = activity;
    this.comment = comment;
  }

  public final void onResponse(int status, JSONObject data) {
    super.onResponse(status, data);
    // 检查是否是脏话
    int code = Clock.getCode(data);
    // Code 1 is tested before status, so a dirty-sentence rejection is reported even when status
    // is nonzero.
    if (code == 1) {
      ToastUtil.showShortToast((Context) activity, R.string.dirty_sentence);
      activity.markSendFailed(comment);
    } else {
      // A time of -1 from getMessageTime is treated as missing.
      long time = Clock.getMessageTime(data);
      String id = Clock.getMsgId(data);
      // 检查结果
      if (status == 0 && code == 0 && id != null
          && time != -1) {
        // 标记发表成功
        comment.setMsgId(id);
        comment.setTimestamp(time);
        // State 0 is the value written on a confirmed send; notifyDataSetChanged then redraws the
        // row.
        comment.setState(0);
        activity.adapter.notifyDataSetChanged();
        /* 提高偏移以反映真实状态 */
        activity.offset++;
      } else {
        activity.markSendFailed(comment);
        // 错误提示
        ToastUtil.showShortToast((Context) activity, R.string.no_network);
      }
    }
  }

  /**
   * A network failure marks the message failed in the same way as a rejected reply.
   */
  public final void onFailure(Exception ex) {
    super.onFailure(ex);
    // 设置操作项状态
    activity.markSendFailed(comment);
    // 错误提示
    ToastUtil.showShortToast((Context) activity, R.string.no_network);
  }

}
