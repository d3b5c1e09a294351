/*
 * Handler for the profile edit screen that acts on message codes from update and upload work.
 * Update success copies the activity's edited fields into the info manager's preferences and
 * closes the screen. Upload success shows the drawable in msg.obj as a round image, but only when
 * photoSource is 0. Message 20481 carries text for the birthday label, and the other codes only
 * show toasts.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.share.ToastUtil;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class UpdateInfoHandler extends Handler {
	final HomeInfoUpdateActivity activity;

	UpdateInfoHandler(HomeInfoUpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case HandlerCode.UPDATE_HOME_INFO_FAIL:
			ToastUtil.showToast(activity, R.string.update_homeinfo_fail);
			break;
		case HandlerCode.UPDATE_HOME_INFO_SUCC:
			ToastUtil.showToast(activity, R.string.update_homeinfo_succ);
			HomeManager2 manager = activity.infoManager;
			// The preferences are written before finish, so they hold the values that were just
			// saved.
			manager.putPref("info_name", activity.nicknameInput);
			manager.putPref("info_location", activity.regionText);
			manager.putPref("info_birthday", activity.birthdayInput);
			manager.putPref("info_pkwords", activity.passwordInput);
			manager.putPref("info_sex", Integer.valueOf(activity.sex));
			activity.finish();
			break;
		case HandlerCode.UPDATE_HOME_INFO_DIRTY:
			ToastUtil.showToast(activity, R.string.update_homeinfo_dirty);
			break;
		case HandlerCode.UPLOAD_IMG_SUCC:
			if (activity.photoSource == 0) {
				// msg.obj must be a Drawable for this code, or the cast throws ClassCastException.
				Drawable value = (Drawable) msg.obj;
				activity.photoView.setImageBitmap(BitmapUtils.drawableToRound(value));
			}
			ToastUtil.showToast(activity, R.string.upload_img_succ);
			break;
		case HandlerCode.UPLOAD_IMG_FAIL:
			ToastUtil.showToast(activity, R.string.upload_img_fail);
			break;
		case 20481:
			// String.valueOf turns a null obj into the text "null".
			activity.birthdayText.setText(String.valueOf(msg.obj));
			break;
		default:
			break;
		}

	}
}
