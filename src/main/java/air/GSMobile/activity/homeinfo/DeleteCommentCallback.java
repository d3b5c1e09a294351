/*
 * Handles the server reply to deleting one comment. On success it lowers the activity's comment
 * count, removes the comment at the stored position and refreshes the adapter. It then lowers the
 * comment count on the matching album in the data manager's cached album list. Body code 2001
 * shows the picture-missing toast, and any other failure shows a generic error toast.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.parse.Clock;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.share.ToastUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class DeleteCommentCallback extends JsonCallback {
	final HomeInfoAlbumCommentActivity activity;
	private final int position;

	DeleteCommentCallback(HomeInfoAlbumCommentActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onResponse(int code, JSONObject response) {
		super.onResponse(code, response);
		int errorCode = Clock.getCode(response);
		// Tested before the success check, so code 2001 never reaches the success or error
		// branches.
		if (errorCode == 2001) {
			ToastUtil.showToast(activity, R.string.picture_not_exit);
			return;
		}
		if (code == 0 && errorCode == 0) {
			ToastUtil.showToastText(activity, "删除成功");
			// The count stops at zero: 5 becomes 4 and 0 stays 0.
			activity.commentCount = activity.commentCount > 0 ? activity.commentCount - 1 : activity.commentCount;
			activity.albumInfo.setCommentNum(activity.commentCount);
			activity.updateCommentCount();
			// position is the comment index captured when the delete was requested.
			activity.commentList.remove(position);
			activity.commentAdapter.notifyDataSetChanged();
			HomeManager2 manager = activity.dataManager;
			String ownerId = activity.ownerId;
			String albumId = activity.albumId;
			List albums = manager.getAlbumItems(ownerId);
			// keep the cached comment count of this album in step
			if (albums != null && albums.size() != 0) {
				Iterator iterator = albums.iterator();

				ExtraInfo album;
				// Scans the albums for the one whose fileId equals albumId, and returns without
				// change when none matches.
				do {
					if (!iterator.hasNext()) {
						return;
					}

					album = (ExtraInfo) iterator.next();
				} while (!albumId.equals(album.getFileId()));

				// Same floor at zero as the activity's count.
				album.setCommentTimes(album.getCommentTimes() > 0 ? album.getCommentTimes() - 1 : 0);
				return;
			}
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
