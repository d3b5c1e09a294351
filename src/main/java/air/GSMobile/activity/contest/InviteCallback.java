/*
 * Handles the reply to a greeting request sent from the contest result page: the response status
 * picks a toast, and on success the opponent's id is saved through the activity's contest actions.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import org.json.JSONObject;

final class InviteCallback extends JsonCallback {
	final ContestResultPageActivity activity;
	
	/**
	 * 打招呼请求回调
	 * @param activity
	 */
	InviteCallback(final ContestResultPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess (final int errno, final JSONObject data) {
		super.onSuccess(errno, data);
		
		// Status 1 is checked first, so the already-greeted toast shows even when errno is
		// nonzero; success needs both errno 0 and status 0, and anything else shows the generic
		// error.
		int stat = Clock.getCode(data);
		if (stat == 1) {
			ToastUtil.showShortToastText(this.activity, "你已跟Ta打过招呼啦！");
		} else if (errno == 0 && stat == 0) {
			this.activity.contestActions.saveHelloId(this.activity.contestInfo.getOpponent().id);
			ToastUtil.showShortToastText(this.activity, "打招呼成功，请前往消息列表查看！");
		} else {
			ToastUtil.showShortToast(this.activity, R.string.error);
		}
	}
	
	@Override
	public final void onFailure (final Exception e) {
		super.onFailure(e);
		
		ToastUtil.showShortToast(this.activity, R.string.error);
	}
	
}
