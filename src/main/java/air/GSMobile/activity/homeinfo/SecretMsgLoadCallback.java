/*
 * Handles a page of private messages loaded for the activity. The pull-to-refresh view is always
 * marked complete first. A full success hands the parsed list to onMessagesLoaded. A failure at
 * offset 0 shows the retry view, while a failure at a higher offset only shows a toast.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * 加载留言回调，处理加载结果。
 * 
 */
final class SecretMsgLoadCallback extends JsonCallback {
  final HomInfoSecretMsgActivity activity;

  /**
   * 构造函数。
   * 
   */
  SecretMsgLoadCallback(HomInfoSecretMsgActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(int status, JSONObject data) {
    super.onResponse(status, data);
    // 处理结果
    activity.refreshListView.onRefreshComplete();
    List list = Clock.parseMessages(data);
    int code = Clock.getCode(data);
    // A null parsed list counts as failure even when status and code are 0; an empty list still
    // counts as success.
    if (status == 0 && code == 0 && list != null) {
      HomInfoSecretMsgActivity.onMessagesLoaded(activity, list);
    } else if (activity.offset == 0) {
      activity.showRetryView();
    } else {
      // 提示加载错误
      ToastUtil.showShortToast((Context) activity, R.string.no_network);
    }
  }

  @Override
  public final void onFailure(Exception ex) {
    super.onFailure(ex);
    // 错误提示
    activity.refreshListView.onRefreshComplete();
    if (activity.offset == 0) {
      activity.showRetryView();
    } else {
      ToastUtil.showShortToast((Context) activity, R.string.no_network);
    }
  }
}
