package air.GSMobile.activity;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.dialog.SexSelectDialog;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

/**
 * Applies friend-list load results and sex filter choices to the friends screen.
 */
final class FriendsHandler extends Handler {

	final FriendsActivity activity;
	
	FriendsHandler(FriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case HandlerCode.REFRESH_FRIENDS_MINE_SUCC:
			// The loading overlay is only hidden when it was shown for this load.
			if (activity.loading) {
				FriendsActivity.onLoadFinished(activity);
			}
			activity.friendListView.onRefreshComplete();
			// The loaded filter is the one a later failed load rolls back to.
			activity.previousSex = activity.currentSex;
			activity.updateList();
			FriendsActivity.updatePullToGetMore(activity);
			break;
		case HandlerCode.REFRESH_FRIENDS_MINE_FAIL:
			if (activity.loading) {
				FriendsActivity.onLoadFinished(activity);
				// A failed load rolls the filter back to the one last loaded; for a pull refresh that
				// is the filter already in use.
				FriendsActivity.restoreSexSelection(activity);
			}
			activity.friendListView.onRefreshComplete();
			ToastUtil.showShortToastText(activity, "加载我的歌友失败");
			break;
		case SexSelectDialog.SEX_SELECT:
			// arg1 holds the chosen sex value.
			FriendsActivity.onSexSelected(activity, msg.arg1);
		default:
			break;
		}
	}
	
}
