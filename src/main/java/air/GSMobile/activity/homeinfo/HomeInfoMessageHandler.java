package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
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

  /**
   * Shows a toast, or hands the message to the activity, for each result code. Unknown codes are
   * ignored.
   */
  public final void handleMessage(Message msg) {
    // 处理不同的消息
    switch (msg.what) {
      case 32769:
        /* 购买成功 */
        ToastUtil.showShortToast((Context) activity, R.string.buy_succ);
        break;
      case 32770:
        /* 购买失败 */
        ToastUtil.showShortToast((Context) activity, R.string.buy_fail);
        break;
      case 4127:
        HomeInfoActivity.showUploadedImage(activity, msg);
        break;
      case 4128:
        ToastUtil.showShortToast((Context) activity, R.string.upload_img_fail);
        break;
      case 4129:
        activity.bindProfile();
        break;
      case 4130:
        activity.showPageDialog();
        break;
      case 4216:
        HomeInfoActivity.onFocusSucceeded(activity);
        break;
      case 4217:
        ToastUtil.showShortToast((Context) activity, R.string.error);
        break;
      case 4218:
        HomeInfoActivity.onUnfocusSucceeded(activity);
        break;
      case 4219:
        ToastUtil.showShortToast((Context) activity, R.string.error);
        break;
      case 4279:
        /* 处理送花成功 */
        ToastUtil.showShortToastText((Context) activity, "赠送鲜花成功!");
        // Both a successful gift and a failed one refresh the flower count from msg, so the
        // display follows the server.
        HomeInfoActivity.onFlowerSent(activity, msg);
        break;
      case 4280:
        ToastUtil.showShortToast((Context) activity, R.string.error);
        break;
      case 4281:
        /* 处理送花失败 */
        ToastUtil.showShortToastText((Context) activity, "赠送失败，正在更新最新鲜花数");
        HomeInfoActivity.onFlowerSent(activity, msg);
        break;
    }
  }

}
