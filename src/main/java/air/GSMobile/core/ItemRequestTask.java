/*
 * Worker for ItemManager.useItem that either consumes an item or opens a pack on the server. It
 * mirrors the change in the item counts stored in preferences and reports USE_ITEM_SUCC or
 * USE_ITEM_FAIL through the handler. The progress dialog is dismissed before either result is
 * sent.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.freegift.ItemApi;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ItemRequestTask implements Runnable {
	final ItemManager manager;
	private final String itemId;
	private final Handler handler;

	ItemRequestTask(ItemManager itemmanager, String s, Handler handler1) {
		manager = itemmanager;
		itemId = s;
		handler = handler1;
	}

	@Override
	public final void run() {
		// "Z001" goes through consume instead of openPack; on success its count drops by one and
		// stamina is set to the stored maximum.
		if (itemId.equals("Z001")) {
			int j = (new ItemApi(manager.hostActivity)).consume(itemId);
			ProgressDialogHelper.dismiss();
			if (j == 0) {
				manager.putIntPref(itemId, manager.getIntOrZero(itemId) - 1);
				// refill stamina to its maximum
				manager.putPref("info_stamina", Integer.valueOf(manager.getIntPref("info_stamina_max", 0)));
				StringBuilder stringbuilder = (new StringBuilder("robin test-stamina num:")).append(manager.getIntPref("info_stamina", 0));
				handler.sendEmptyMessage(HandlerCode.USE_ITEM_SUCC);
				return;
			} else {
				handler.sendEmptyMessage(HandlerCode.USE_ITEM_FAIL);
				return;
			}
		}
		// Any other id is treated as a pack; a null array means failure and leaves the counts
		// unchanged.
		JSONArray jsonarray = (new ItemApi(manager.hostActivity)).openPack(itemId);
		ProgressDialogHelper.dismiss();
		if (jsonarray == null) {
			handler.sendEmptyMessage(HandlerCode.USE_ITEM_FAIL);
			return;
		}
		// The pack itself drops by one, then each returned entry adds its num to the count stored
		// under its itemid. For example, {"itemid":"A","num":2} with A at 3 leaves A at 5.
		manager.putIntPref(itemId, manager.getIntOrZero(itemId) - 1);
		for (int j = 0; j < jsonarray.length(); j++)
			try {
				JSONObject jsonobject = jsonarray.getJSONObject(j);
				String s = jsonobject.getString("itemid");
				int k = jsonobject.getInt("num");
				manager.putIntPref(s, k + manager.getIntOrZero(s));
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}

		handler.sendEmptyMessage(HandlerCode.USE_ITEM_SUCC);
	}
}
