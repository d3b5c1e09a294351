/*
 * Handles the server reply to praising the album. On success it marks the album praised, adds one
 * to the praise count and puts the current user's stored name in front of the praiser names. It
 * then refreshes both views and updates the data manager's praise records for the owner and album.
 * Body code 2001 and other failures only show toasts.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.parse.Clock;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.share.ToastUtil;

import org.json.JSONObject;

final class PraiseCallback extends JsonCallback {
	final HomeInfoAlbumCommentActivity activity;

	PraiseCallback(HomeInfoAlbumCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResponse(int code, JSONObject response) {
		super.onResponse(code, response);
		int errorCode = Clock.getCode(response);
		// Tested before the success check, so 2001 shows the picture-missing message.
		if (errorCode == 2001) {
			ToastUtil.showToast(activity, R.string.picture_not_exit);
			return;
		}
		if (code == 0 && errorCode == 0) {
			activity.albumInfo.setHasPraise(1);
			// The count goes up locally by one; it is not read back from the reply.
			activity.praiseCount = activity.praiseCount + 1;
			activity.albumInfo.setPraiseNum(activity.praiseCount);
			activity.updatePraiseButton();
			// Names are joined with "、": existing "A" plus own name "B" gives "B、A", and an empty
			// list gives just "B".
			if (!"".equals(activity.praiserNames)) {
				activity.praiserNames = (new StringBuilder()).append(activity.dataManager.getStringPref("info_name", ""))
						.append("、").append(activity.praiserNames).toString();
			} else {
				activity.praiserNames = activity.dataManager.getStringPref("info_name", "");
			}

			activity.albumInfo.setPraiseName(activity.praiserNames);
			activity.updatePraiserList();
			activity.dataManager.increasePraise(activity.ownerId);
			activity.dataManager.markAlbumPraised(activity.ownerId, activity.albumId);
			return;
		}
		ToastUtil.showToast(activity, R.string.error);
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		ToastUtil.showToast(activity, R.string.error);
	}
}
