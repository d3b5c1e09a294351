/*
 * Handles the server reply to a comment-list request for the album comment activity. On success it
 * hides the loading views and passes the parsed comments to the activity. When the request fails,
 * or the reply is not a success, it shows the load tips for the first page (offset 0) and an error
 * toast for later pages.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.parse.Clock;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.share.ToastUtil;

import java.util.List;

import org.json.JSONObject;

final class CommentListCallback extends JsonCallback {
	final HomeInfoAlbumCommentActivity activity;

	CommentListCallback(HomeInfoAlbumCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResponse(int code, JSONObject response) {
		super.onResponse(code, response);
		// Stops the pull-to-refresh spinner before the outcome is checked, so it stops on every
		// reply.
		this.activity.pullListView.onRefreshComplete();
		List list = Clock.parseComments(response);
		int errorCode = Clock.getCode(response);
		// Success needs transport code 0, a parsed list and a body code of 0.
		if (code == 0 && list != null && errorCode == 0) {
			activity.hideLoadViews();
			activity.onCommentsLoaded(list);
			return;
		}
		if (activity.offset == 0) {
			activity.showLoadTips();
			return;
		}
		ToastUtil.showToast(activity, R.string.error);
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		activity.pullListView.onRefreshComplete();
		if (activity.offset == 0) {
			activity.showLoadTips();
			return;
		} else {
			ToastUtil.showToast(activity, R.string.error);
			return;
		}
	}
}
