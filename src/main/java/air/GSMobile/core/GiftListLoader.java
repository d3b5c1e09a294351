/*
 * Fetches the free-gift list on a worker thread and stores its request and give limits on
 * GiftCore. Each parsed gift that is marked as shown is appended to the manager's pending list,
 * and then success is posted. A null response, missing settings or limits, or a missing giftlist
 * array ends in a failure message.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.freegift.FreeGiftApi;
import air.GSMobile.model.PushInfo;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GiftListLoader implements Runnable {
    private final Handler handler;
    final GiftCore manager;

    GiftListLoader(GiftCore giftCore, Handler handler) {
        this.manager = giftCore;
        this.handler = handler;
    }

    public final void run() {
        JSONArray jSONArray;
        JSONObject giftList = this.manager.getGiftService().getGiftList();
        if (giftList == null) {
            this.handler.sendEmptyMessage(HandlerCode.GET_FREEGIFT_LIST_FAIL);
            return;
        }
        try {
            JSONObject jSONObject = giftList.getJSONObject("settings").getJSONObject("limits");
            // The limits are written before the gift array is read, so they stay updated even when
            // the array is missing and failure is reported.
            this.manager.maxRequestTimes = jSONObject.getInt("request");
            this.manager.maxSendTimes = jSONObject.getInt("give");
            try {
                jSONArray = giftList.getJSONArray("giftlist");
            } catch (JSONException e) {
                e.printStackTrace();
                jSONArray = null;
            }
            if (jSONArray != null) {
                // Each item is parsed on its own, so a malformed entry is logged and skipped
                // without stopping the rest. Gifts are appended to whatever pendingList already
                // holds; nothing here clears it.
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        PushInfo gift = FreeGiftApi.parseGiftItem(jSONArray.getJSONObject(i));
                        if (gift != null && gift.isShown()) {
                            this.manager.pendingList.add(gift);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                this.handler.sendEmptyMessage(HandlerCode.GET_FREEGIFT_LIST_SUCC);
                return;
            }
            this.handler.sendEmptyMessage(HandlerCode.GET_FREEGIFT_LIST_FAIL);
        } catch (JSONException e3) {
            e3.printStackTrace();
            this.handler.sendEmptyMessage(HandlerCode.GET_FREEGIFT_LIST_FAIL);
        }
    }
}
