package air.GSMobile.activity.crazy;

import air.GSMobile.R;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches CrazyActivity's message codes on the looper of the thread that constructs it.
 */
final class CrazyActivityHandler extends Handler {
	final CrazyActivity activity;

    CrazyActivityHandler(CrazyActivity crazyActivity) {
		super();
		activity = crazyActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 4151:
				activity.gameManager.showSubmitDialog(activity.new DialogClickListener(
						1), 0);
				break;

			case 4147:
				CrazyActivity.onQuestionReceived(activity, msg);
				break;

			case 4152:
				activity.resumeGame();
				break;

			// The progress dialog is dismissed before the next dialog is shown.
			case 4108:
				ProgressDialogHelper.dismiss();
				CrazyActivity.requestNewbieGuide(activity, new CrazyActivityResumeCallback(this));
				break;

			case 4148:
				ProgressDialogHelper.dismiss();
				CrazyActivity.resetOptions(activity);
				break;

			case 4156:
				activity.stopDiskAnimation();
				CrazyActivity.markAnswered(activity);
				break;

			case 4109:
				ProgressDialogHelper.dismiss();
				activity.gameManager.showSubmitDialog(activity.new DialogClickListener(
						2), 1);
				break;

			case 4153:
				activity.finish();
				break;

			// 4150 ends the level with the flag carried in arg1; 4155 uses the activity's current
			// endFlag.
			case 4150:
				CrazyActivity.finishStep(activity, msg.arg1);
				break;

			case 4155:
				CrazyActivity.finishStep(activity, activity.endFlag);
				break;

			case 4154:
				CrazyActivity.fillNextSlot(activity, (String) msg.obj);
				break;

			case 4161:
				CrazyActivity.onItemUsed(activity, msg);
				break;

			case 4162:
				ToastUtil.showShortToast(activity, R.string.error);
				break;

			default:
				break;
		}
	}
}
