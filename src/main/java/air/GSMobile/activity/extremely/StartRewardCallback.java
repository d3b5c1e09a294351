package air.GSMobile.activity.extremely;

import air.GSMobile.R;
import air.GSMobile.net.api.JsonCallback;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class StartRewardCallback extends JsonCallback {
	final ExtremelyStartActivity activity;

	StartRewardCallback(ExtremelyStartActivity extremelyStartActivity) {
		this.activity = extremelyStartActivity;
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		ToastUtil.show((Context) this.activity, R.string.error);
	}

	@Override
	public final void onResponse(int i, JSONObject object) {
		super.onResponse(i, object);
		if (i == 0) {
			ExtremelyStartActivity.onRewardSucceeded(this.activity);
		} else {
			ToastUtil.show((Context) this.activity, R.string.error);
		}
	}
}
