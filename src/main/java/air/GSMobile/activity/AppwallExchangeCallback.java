/*
 * Turns the JSON reply of an app-wall exchange request into an outcome on AppwallActivity.
 */
package air.GSMobile.activity;

import air.GSMobile.freegift.JsonCallback;

import org.json.JSONObject;

final class AppwallExchangeCallback extends JsonCallback {

	final AppwallActivity activity;
	
	AppwallExchangeCallback(AppwallActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Success needs both a transport ret of 0 and a data.code of 0, and then used and the item's
	 * id and num go to onExchangeSuccess. A nonzero code shows the server's tips text. A nonzero
	 * ret, a missing field or a request failure all show the same retry toast.
	 */
	@Override
	public final void onSuccess(int ret, JSONObject json) {
		super.onSuccess(ret, json);
		if (ret == 0) {
			try {
				JSONObject data = json.getJSONObject("data");
				int code = data.getInt("code");
				if (code == 0) {
					int used = data.getInt("used");
					JSONObject item = data.getJSONObject("item");
					String id = item.getString("id");
					int num = item.getInt("num");
					AppwallActivity.onExchangeSuccess(activity, used, id, num);
				} else {
					String tips = data.getString("tips");
					AppwallActivity.showToast(activity, tips);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppwallActivity.showToast(activity, "兑换失败，请重试");
			}
		} else {
			AppwallActivity.showToast(activity, "兑换失败，请重试");
		}
	}

	@Override
	public final void onFailure(Exception e) {
		super.onFailure(e);
		AppwallActivity.showToast(activity, "兑换失败，请重试");
	}

}
