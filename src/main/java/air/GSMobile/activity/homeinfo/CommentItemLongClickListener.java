/*
 * Long-press handler that asks to delete a comment when the current user wrote it or owns the
 * album.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.model.TimedEntry;

import android.view.View;
import android.widget.AdapterView;

final class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final HomeInfoAlbumCommentActivity activity;

	CommentItemLongClickListener(HomeInfoAlbumCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and is skipped; position 1 maps to comment index 0.
		if (position != 0 && activity.commentList != null
				&& (activity.dataManager.isSelf(((TimedEntry) activity.commentList.get(position - 1)).getUserId())
						|| activity.dataManager.isSelf(activity.ownerId))) {
			activity.showDeleteCommentDialog("你确认要删除该评论吗", position - 1);
		}
		// Returns false even after showing the dialog, so the event is not reported as consumed.
		return false;
	}
}
