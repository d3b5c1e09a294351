/*
 * Redeems a cdkey through the activity's cdkeyService and posts the outcome to the activity's
 * resultHandler as EXCHANGE_CDKEY_SUCC or EXCHANGE_CDKEY_FAIL, with its text under "data".
 */
package air.GSMobile.activity;

import air.GSMobile.constant.HandlerCode;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

final class CdkeyExchangeTask implements Runnable {

	private final String cdkey;
	private final String extra;
	final CdkeyActivity activity;
	
	CdkeyExchangeTask(CdkeyActivity activity, String cdkey, String extra) {
		this.activity = activity;
		this.cdkey = cdkey;
		this.extra = extra;
	}

	@Override
	public final void run() {
		JSONObject json = activity.cdkeyService.redeemCdKey(cdkey, extra);
		int ret;
		String data;
		String datastr = null;
		// A null reply or a missing ret or data falls into the catch, which gives ret -2 and empty
		// data. CdkeyHandler then shows the network-error string instead of an empty toast.
		try {
			ret = json.getInt("ret");
			data = json.getString("data");
			datastr = json.optString("datastr");
		} catch (Exception e) {
			ret = -2;
			data = "";
			e.printStackTrace();
		}
		int what = 0;
		// On success the server's data is replaced by the reward text parsed from datastr; on
		// failure it stays the server's own text.
		if (ret == 0) {
			data = CdkeyActivity.parseReward(activity, datastr);
			what = HandlerCode.EXCHANGE_CDKEY_SUCC; // See CdkeyHandler
		} else {
			what = HandlerCode.EXCHANGE_CDKEY_FAIL; // See CdkeyHandler
		}
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		msg.setData(bundle);
		activity.resultHandler.sendMessage(msg);
	}
	
}
