/*
 * Receives the result of the gift-request share dialog. It reads the "openids" array and, when it
 * holds any ids, shows a loading dialog and starts GiftRequestTask with those ids and the item's
 * id. A null response or an empty array starts nothing, and a JSON error is only printed.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.auth.BaseShareListener;
import air.GSMobile.model.PushInfo;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FreeGiftRequestCallback extends BaseShareListener {
	final GiftCore manager;
	private final Handler handler;
	private final PushInfo item;

	FreeGiftRequestCallback(GiftCore contestManager,
			PushInfo item, Handler handler) {
		manager = contestManager;
		this.item = item;
		this.handler = handler;
	}

	@Override
	public final void doComplete(JSONObject values) {
		new StringBuilder("request complete:").append(values);
		super.doComplete(values);
		try {
			if (values != null) {
				// getJSONArray throws when the key is missing, which ends in the catch.
				JSONArray ids = values.getJSONArray("openids");
				String[] array = new String[ids.length()];
				for (int i = 0; i < ids.length(); i++) {
					array[i] = ids.getString(i);
				}

				if (array.length != 0) {
					ProgressDialogHelper.showWithMessageRes(manager.activity,R.string.loading);
					new Thread(new GiftRequestTask(manager, array,
							item.getItemId(), handler)).start();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
