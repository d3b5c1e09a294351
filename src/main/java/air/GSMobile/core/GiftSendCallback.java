/*
 * Receives the share dialog's completion result, copies the chosen openids out of its openids
 * array, and passes them with the gift's item id to GiftCore.onGiftSent.
 */
package air.GSMobile.core;

import air.GSMobile.auth.BaseShareListener;
import air.GSMobile.model.PushInfo;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GiftSendCallback extends BaseShareListener {
    private final PushInfo gift;
    private final Handler handler;
    final GiftCore manager;

    GiftSendCallback(GiftCore giftCore, PushInfo pushInfo, Handler handler) {
        this.manager = giftCore;
        this.gift = pushInfo;
        this.handler = handler;
    }

    @Override
    public final void doComplete(JSONObject jSONObject) {
        super.doComplete(jSONObject);
        new StringBuilder("send complete:").append(jSONObject);
        try {
            // Example: {"openids":["a","b"]} gives a two-element array. A null result, or an
            // openids array that is missing or malformed, means onGiftSent is not called and no
            // message reaches the handler; the JSON error is only logged.
            if (jSONObject != null) {
                JSONArray jSONArray = jSONObject.getJSONArray("openids");
                String[] strArr = new String[jSONArray.length()];
                for (int i = 0; i < strArr.length; i++) {
                    strArr[i] = jSONArray.getString(i);
                }
                this.manager.onGiftSent(strArr, this.gift.getItemId(), this.handler);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
