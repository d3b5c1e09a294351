/*
 * Listener for the QQ login flow on LoginActivity. A completed result goes to
 * loginManager.handleLoginResult, and a cancel is logged before the base handling runs. An error
 * shows a toast and is logged.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.auth.BaseShareListener;
import air.GSMobile.share.ToastUtil;

import org.json.JSONObject;

final class LoginQqListener extends BaseShareListener {

	final LoginActivity activity;
	
	LoginQqListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void doComplete(JSONObject json) {
		activity.loginManager.handleLoginResult(json);
	}

	@Override
	public final void onCancel() {
		MtaStats.trackEvent(activity, "qq_login_cancel");
		super.onCancel();
	}

	@Override
	public final void onError(com.tencent.tauth.d err) {
		// The toast text is the error string, then "code=", then the error's a value.
		String msg = activity.getString(R.string.error) + "code=" + err.a;
		ToastUtil.showShortToastText(activity, msg);
		MtaStats.trackEvent(activity, "qq_login_error");
	}

}
