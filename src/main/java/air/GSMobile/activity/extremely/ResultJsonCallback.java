package air.GSMobile.activity.extremely;

import air.GSMobile.R;
import air.GSMobile.net.api.JsonCallback;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class ResultJsonCallback extends JsonCallback {
	final ExtremelyResultActivity activity;

	ResultJsonCallback(ExtremelyResultActivity extremelyResultActivity) {
		this.activity = extremelyResultActivity;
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
			ExtremelyResultActivity.onRequestSuccess(this.activity);
		} else {
			ToastUtil.show((Context) this.activity, R.string.error);
		}
	}
}
