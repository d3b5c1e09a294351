/*
 * Resumes a question after the newbie guide closes: it plays the activity's current songId, read
 * at dismiss time, and restarts the disk animation.
 */
package air.GSMobile.activity.crazy;

import air.GSMobile.dialog.ImageDialog;

final class CrazyActivityResumeCallback implements
        ImageDialog.DismissCallback {
	final CrazyActivityHandler handler;

    CrazyActivityResumeCallback(CrazyActivityHandler h) {
		handler = h;
	}

	@Override
	public final void onDismiss() {
		handler.activity.gameManager.playMusic(handler.activity.songId);
		handler.activity.startDiskAnimation();
	}
}
