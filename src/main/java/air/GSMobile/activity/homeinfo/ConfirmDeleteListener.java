/*
 * Dialog confirm handler that passes the stored comment and reply indexes to the activity's
 * deleteItem when clicked.
 */
package air.GSMobile.activity.homeinfo;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final HomeInfoAlbumCommentActivity activity;
	/**
	 * Both indexes are fixed when the listener is built and do not follow later changes to the
	 * list.
	 */
	private final int commentIndex;
	private final int replyIndex;

	ConfirmDeleteListener(HomeInfoAlbumCommentActivity activity, int commentIndex, int replyIndex) {
		super();
		this.activity = activity;
		this.commentIndex = commentIndex;
		this.replyIndex = replyIndex;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.deleteItem(commentIndex, replyIndex);
	}
}
