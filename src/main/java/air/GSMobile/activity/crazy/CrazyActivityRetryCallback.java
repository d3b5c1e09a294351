/*
 * Calls loadQuestion on the CrazyActivity once the image dialog is dismissed.
 */
package air.GSMobile.activity.crazy;

import air.GSMobile.dialog.ImageDialog;

final class CrazyActivityRetryCallback implements ImageDialog.DismissCallback {
	final CrazyActivity activity;

    CrazyActivityRetryCallback(CrazyActivity crazyActivity) {
		activity = crazyActivity;
	}

	@Override
	public final void onDismiss() {
		activity.loadQuestion();
	}
}
