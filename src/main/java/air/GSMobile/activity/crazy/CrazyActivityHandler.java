/*
 * Turns messages from the game controller into CrazyActivity updates on the handler's thread.
 * Question generation, music loading, answer submission, item use and the end of a song each map
 * to an activity call. Load and generation outcomes first dismiss the shared progress dialog. A
 * successful music load goes through the newbie guide, whose dismiss callback starts playback, so
 * the song begins only after the guide closes.
 */
package air.GSMobile.activity.crazy;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

final class CrazyActivityHandler extends Handler {
	/**
	 * Package-visible so CrazyActivityResumeCallback can reach the activity through this handler.
	 */
	final CrazyActivity activity;

    CrazyActivityHandler(CrazyActivity crazyActivity) {
		super();
		activity = crazyActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case HandlerCode.CRAZY_SUBMIT_FAIL:
				activity.gameManager.showSubmitDialog(activity.new DialogClickListener(
						1), 0);
				break;

			case HandlerCode.CRAZY_GEN_SONG_SUCC:
				CrazyActivity.onQuestionReceived(activity, msg);
				break;

			case HandlerCode.CRAZY_NEXT:
				activity.resumeGame();
				break;

			case HandlerCode.MUSIC_LOAD_SUCC:
				ProgressDialogHelper.dismiss();
				CrazyActivity.requestNewbieGuide(activity, new CrazyActivityResumeCallback(this));
				break;

			case HandlerCode.CRAZY_GEN_SONG_FAIL:
				ProgressDialogHelper.dismiss();
				CrazyActivity.resetOptions(activity);
				break;

			case HandlerCode.CRAZY_END_MUSIC:
				activity.stopDiskAnimation();
				CrazyActivity.markAnswered(activity);
				break;

			case HandlerCode.MUSIC_LOAD_FAIL:
				ProgressDialogHelper.dismiss();
				activity.gameManager.showSubmitDialog(activity.new DialogClickListener(
						2), 1);
				break;

			case HandlerCode.CRAZY_STOP:
				activity.finish();
				break;

			case HandlerCode.CRAZY_SUBMIT_SUCC:
				// Online submits take the step result from msg.arg1; the offline case below uses
				// the activity's own endFlag instead.
				CrazyActivity.finishStep(activity, msg.arg1);
				break;

			case HandlerCode.CRAZY_OFFLINE_RIGHT_ANSWER:
				CrazyActivity.finishStep(activity, activity.endFlag);
				break;

			case HandlerCode.CRAZY_OPTS:
				// msg.obj must be a String here, or the cast throws.
				CrazyActivity.fillNextSlot(activity, (String) msg.obj);
				break;

			case HandlerCode.CRAZY_USE_ITEM_SUCC:
				CrazyActivity.onItemUsed(activity, msg);
				break;

			case HandlerCode.CRAZY_USE_ITEM_FALI:
				ToastUtil.showShortToast(activity, R.string.error);
				break;

			default:
				break;
		}
	}
}
