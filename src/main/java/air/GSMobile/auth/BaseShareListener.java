/*
 * Base callback for share requests: onComplete casts the response to JSONObject and passes it to
 * doComplete, onCancel does nothing, and onError assembles a text from the error's a, b and c
 * fields.
 */
package air.GSMobile.auth;

import com.tencent.tauth.d;

import org.json.JSONObject;

public class BaseShareListener implements com.tencent.tauth.b {
    protected void doComplete(JSONObject jsonObject) {
        new StringBuilder("BaseUiListener.doComplete():\n").append(jsonObject);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        // A response that is not a JSONObject throws ClassCastException here.
        doComplete((JSONObject) response);
    }

    @Override
    public void onError(d error) {
        new StringBuilder("BaseUiListener.onError()--code:").append(error.a)
                .append(", msg:").append(error.b)
                .append(", detail:").append(error.c);
    }
}
