/*
 * Dialog click handler for the album comment screen whose onClick runs no code, so picking that
 * button calls nothing on the activity.
 */
package air.GSMobile.activity.homeinfo;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final HomeInfoAlbumCommentActivity activity;

	CancelDialogListener(HomeInfoAlbumCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
