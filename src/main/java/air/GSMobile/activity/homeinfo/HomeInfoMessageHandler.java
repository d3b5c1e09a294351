/*
 * Dispatches messages posted to the profile screen's handler, mapping each message code to a
 * toast, a HomeInfoActivity method, or both. Success codes for uploads, follows, unfollows and
 * flower sending pass the activity to static helpers on HomeInfoActivity, and the upload and
 * flower cases also pass the message. A successful profile load binds the profile, and a failed
 * one opens the page dialog. Most other failure codes show a generic error toast, and unlisted
 * codes are ignored.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 用户信息消息处理器，处理各种消息。
 * 
 */
final class HomeInfoMessageHandler extends Handler {
  final HomeInfoActivity activity;

  /**
   * 构造函数。
   * 
   */
  HomeInfoMessageHandler(HomeInfoActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    // 处理不同的消息
    switch (msg.what) {
      // The plain numbers 32769 and 32770 select the buy-success and buy-failure toasts.
      case 32769:
        /* 购买成功 */
        ToastUtil.showShortToast((Context) activity, R.string.buy_succ);
        break;
      case 32770:
        /* 购买失败 */
        ToastUtil.showShortToast((Context) activity, R.string.buy_fail);
        break;
      case HandlerCode.UPLOAD_IMG_SUCC:
        HomeInfoActivity.showUploadedImage(activity, msg);
        break;
      case HandlerCode.UPLOAD_IMG_FAIL:
        ToastUtil.showShortToast((Context) activity, R.string.upload_img_fail);
        break;
      case HandlerCode.LOAD_HOME_INFO_SUCC:
        activity.bindProfile();
        break;
      case HandlerCode.LOAD_HOME_INFO_FAIL:
        // A failed profile load shows the page dialog instead of a toast.
        activity.showPageDialog();
        break;
      case HandlerCode.ADD_OPPONENT_SUCC:
        HomeInfoActivity.onFocusSucceeded(activity);
        break;
      case HandlerCode.ADD_OPPONENT_FAIL:
        ToastUtil.showShortToast((Context) activity, R.string.error);
        break;
      case HandlerCode.DEL_OPPONENT_SUCC:
        HomeInfoActivity.onUnfocusSucceeded(activity);
        break;
      case HandlerCode.DEL_OPPONENT_FAIL:
        ToastUtil.showShortToast((Context) activity, R.string.error);
        break;
      case HandlerCode.HOMEINFO_SEND_FLOWERS_SUCC:
        /* 处理送花成功 */
        ToastUtil.showShortToastText((Context) activity, "赠送鲜花成功!");
        HomeInfoActivity.onFlowerSent(activity, msg);
        break;
      case HandlerCode.HOMEINFO_SEND_FLOWERS_FAIL:
        ToastUtil.showShortToast((Context) activity, R.string.error);
        break;
      case HandlerCode.HOMEINFO_SEND_FLOWERS_FAIL_OUT_NUM:
        /* 处理送花失败 */
        ToastUtil.showShortToastText((Context) activity, "赠送失败，正在更新最新鲜花数");
        // This failure still calls onFlowerSent with the message, the same helper used on success,
        // after its own toast.
        HomeInfoActivity.onFlowerSent(activity, msg);
        break;
    }
  }

}
