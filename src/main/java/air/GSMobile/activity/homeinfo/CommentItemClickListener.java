/*
 * Turns a tap on a comment row into the reply target for the album comment activity's input box.
 * It writes replyTarget, replyId and the input hint on that activity, then clears the text and
 * focuses the input.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.model.TimedEntry;

import android.view.View;
import android.widget.AdapterView;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final HomeInfoAlbumCommentActivity activity;

	CommentItemClickListener(HomeInfoAlbumCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		if (position != 0 && activity.commentList != null) {
			// Rows sit one below the header, so a tap at position 3 reads comment index 2.
			activity.replyTarget = (TimedEntry) activity.commentList.get(position - 1);
			// A null entry, or a comment by the current user, resets to a plain comment with an
			// empty replyId and no target.
			if (activity.replyTarget == null || activity.dataManager.isSelf(activity.replyTarget.getUserId())) {
				activity.inputEdit.setHint("评论");
				activity.replyId = "";
				activity.replyTarget = null;
			} else {
				activity.inputEdit.setHint("回复" + activity.replyTarget.getUserName() + ":");
				activity.replyId = activity.replyTarget.getUserId();
			}
			activity.inputEdit.setText("");
			activity.focusCommentInput();
		}
	}
}
