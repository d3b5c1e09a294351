/*
 * Passes every reply and every failure straight to JsonCallback; the activity reference is stored
 * but never read.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.freegift.JsonCallback;

import org.json.JSONObject;

/**
 * 空处理回调，只交给父类处理。
 * 
 */
final class SecretMsgEmptyCallback extends JsonCallback {
  final HomInfoSecretMsgActivity activity;

  /**
   * 构造函数。
   * 
   */
  SecretMsgEmptyCallback(HomInfoSecretMsgActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(int status, JSONObject data) {
    super.onResponse(status, data);
  }

  @Override
  public final void onFailure(Exception ex) {
    super.onFailure(ex);
  }

}
