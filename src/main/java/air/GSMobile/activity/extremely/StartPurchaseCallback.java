package air.GSMobile.activity.extremely;

import air.GSMobile.R;
import air.GSMobile.net.api.JsonCallback;
import air.GSMobile.net.misc.ExtremelyBoardParser;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class StartPurchaseCallback extends JsonCallback {
	final ExtremelyStartActivity activity;

	StartPurchaseCallback(ExtremelyStartActivity extremelyStartActivity) {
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
		if (i != 0) {
			ToastUtil.show((Context) this.activity, R.string.error);
		} else {
			switch (ExtremelyBoardParser.parseResult(this.activity, object)) {
				case 0:
					this.activity.contestLauncher.launch(this.activity.launchMode, this.activity.launchData);
					return;
				case -1:
					ToastUtil.show((Context) this.activity, R.string.gold_not_enough);
					return;
				default:
					ToastUtil.show((Context) this.activity, R.string.error);
					return;
			}
		}
	}
}
