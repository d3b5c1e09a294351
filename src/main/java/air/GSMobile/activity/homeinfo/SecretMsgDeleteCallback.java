/*
 * Handles the reply to deleting one private message at a given list position. On success it tells
 * the activity to drop that item and lowers its offset by one, never below zero. Otherwise it
 * shows the no-network toast.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

/**
 * 删除回调，处理删除的结果。
 * 
 */
final class SecretMsgDeleteCallback extends JsonCallback {
  final HomInfoSecretMsgActivity activity;
  /* 删除的位置 */
  private final int position;

  /**
   * 构造函数。
   * 
   */
  SecretMsgDeleteCallback(HomInfoSecretMsgActivity activity,
      int position) {
    this.activity = activity;
    this.position = position;
  }

  public final void onResponse(int status, JSONObject data) {
    super.onResponse(status, data);
    // 检查错误
    int code = Clock.getCode(data);
    if (status == 0 && code == 0) {
      // The item is removed before the offset drops; for example, an offset of 5 becomes 4, and 0
      // stays 0.
      HomInfoSecretMsgActivity.onMessageDeleted(activity, position);
      /* 降低偏移以反映真实状态 */
      activity.offset = activity.offset > 0 ? --activity.offset : 0;
    } else {
      ToastUtil.showShortToast((Context) activity, R.string.no_network);
    }
  }
}
