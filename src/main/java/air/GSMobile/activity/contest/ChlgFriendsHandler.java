/*
 * Routes messages to ChlgFriendsActivity on the thread this handler was created on. A
 * SexSelectDialog choice arrives in arg1, an opponent load success fills the friend list and shows
 * the content, and code 4353 refreshes the counts. Both load success and load failure call
 * onRefreshComplete, so either outcome ends the pull-to-refresh indicator.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.dialog.SexSelectDialog;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

/**
 * 从服务器返回时的处理类
 */
final class ChlgFriendsHandler extends Handler {
    final ChlgFriendsActivity activity;

    ChlgFriendsHandler(ChlgFriendsActivity chlgfriendsactivity) {
        super();
        activity = chlgfriendsactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case SexSelectDialog.SEX_SELECT:
                ChlgFriendsActivity.onSexSelected(activity, msg.arg1);
                break;
            case HandlerCode.LOAD_OPPONENT_SUCC:
                activity.showFriendList();
                ChlgFriendsActivity.showContent(activity);
                activity.refreshListView.onRefreshComplete();
                break;
            case HandlerCode.LOAD_OPPONENT_FAIL:
                // While the first load is still running, a failure replaces the loading view with
                // an error view; otherwise the list already shown stays and only a short toast
                // reports the error.
                if (activity.loading) {
                    ChlgFriendsActivity.finishLoading(activity);
                    ChlgFriendsActivity.showLoadError(activity);
                } else {
                    ToastUtil.showShortToast(activity, R.string.error);
                }
                activity.refreshListView.onRefreshComplete();
                break;
            case 4353:
                activity.refreshCounts();
                break;
        }
    }
}
