/*
 * Handles the server reply to deleting the album's photo. On success it clears the album's praise
 * data and album item in the data manager, then leaves the screen through onBackKey. Body code
 * 2001 and other failures only show toasts.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.parse.Clock;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.share.ToastUtil;

import org.json.JSONObject;

final class DeletePhotoCallback extends JsonCallback {
	final HomeInfoAlbumCommentActivity activity;

	DeletePhotoCallback(HomeInfoAlbumCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResponse(int code, JSONObject response) {
		super.onResponse(code, response);
		int errorCode = Clock.getCode(response);
		// Checked first, so 2001 gets its own message rather than the generic error.
		if (errorCode == 2001) {
			ToastUtil.showToast(activity, R.string.picture_not_exit);
			return;
		}
		if (code == 0 && errorCode == 0) {
			ToastUtil.showToastText(activity, "删除成功");
			// The data manager entries are cleared before the screen is left.
			activity.dataManager.clearAlbumPraise(activity.albumId);
			activity.dataManager.removeAlbumItem(activity.albumId);
			activity.onBackKey();
		} else {
			ToastUtil.showToast(activity, R.string.error);
		}
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		ToastUtil.showToast(activity, R.string.error);
	}
}
