/*
 * Handles the server reply to posting a comment on an album picture. A reply with status 0 and
 * code 0 must also carry a positive server time and a non-empty comment id. Only then is the text
 * kept from construction handed to the activity's onCommentSent. Otherwise one of three toasts is
 * shown, chosen by the code.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

/**
 * 发表评论回调，处理发表评论的结果。
 * 
 */
final class AlbumCommentSendCallback extends JsonCallback {
  final HomeInfoAlbumCommentActivity activity;
  /* 评论的内容 */
  private final String content;

  /**
   * 构造函数。
   * 
   */
  AlbumCommentSendCallback(
      HomeInfoAlbumCommentActivity activity, String content) {
    this.activity = activity;
    this.content = content;
  }

  @Override
  public final void onResponse(int status, JSONObject data) {
    super.onResponse(status, data);
    // The code is widened to long here; the comparisons with 0, 1 and 2001 behave the same as with
    // int.
    long code = Clock.getCode(data);
    // 验证提交结果
    if (status == 0 && code == 0) {
      // 获取验证参数
      String token = Clock
          .getCommentId(data);
      long createAt = Clock
          .getServerTime(data);
      // 检查结果
      if (createAt <= 0 || token == null || token.equals("")) {
        ToastUtil.showShortToast((Context) activity, R.string.error);
      } else {
        // 发表图片评论
        activity.onCommentSent(content, createAt,
            token);
      }
    } else if (code == 1) {
      ToastUtil.showShortToast((Context) activity, R.string.dirty_sentence);
    } else if (code == 2001) {
      ToastUtil.showShortToast((Context) activity, R.string.picture_not_exit);
    } else {
      ToastUtil.showShortToast((Context) activity, R.string.error);
    }
  }

  @Override
  public final void onFailure(Exception ex) {
    super.onFailure(ex);
    ToastUtil.showShortToast((Context) activity, R.string.error);
  }

}
