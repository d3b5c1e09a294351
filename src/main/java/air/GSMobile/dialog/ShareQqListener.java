/*
 * Handles the completion of a qq share made from a ShareDialog. When the JSON "ret" value is 0, it
 * calls ActivityApi.dealAward. If that also returns 0, it shows the gold-reward toast and, when
 * the dialog has a handler, sends it message 16385.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.freegift.ActivityApi;
import air.GSMobile.auth.BaseShareListener;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareQqListener extends BaseShareListener {
    final ShareDialog owner;

    ShareQqListener(ShareDialog dialog) {
        owner = dialog;
    }

    @Override
    protected final void doComplete(JSONObject obj) {
        new StringBuilder("IUiListener.JSONObject:").append(obj);

        // Starts at -2, so a missing or non-integer "ret" (a JSONException) skips the award.
        int code = -2;

        try {
            code = obj.getInt("ret");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (code == 0) {
            // 调用加积分活动接口
            ActivityApi dealer = new ActivityApi(owner.activity);
            // The same variable now holds the award result; only 0 leads to the toast and the
            // message.
            code = dealer.dealAward();
            if (code == 0) {
                ToastUtil.showShortToast((Context) owner.activity, R.string.share_succ_add_gold);
                // handler is never checked when the dialog is built, so it may be null here.
                if (owner.handler != null) {
                    owner.handler.sendEmptyMessage(16385);
                }
            }
        }
    }
}
