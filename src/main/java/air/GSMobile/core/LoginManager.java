/*
 * Handles the result of a login. It stores the returned tokens in preferences, resets cached user
 * and app-wide message state, and then starts the same DailyResetTask load used at startup, which
 * reads this object's handler and message service. It also shows a stored channel prize in an
 * award dialog.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.dialog.AwardDialog;
import air.GSMobile.freegift.MessageService;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginManager extends BaseManager {
    /**
     * Shared with DailyResetTask, which posts LOGIN_LOAD_SUCC or LOGIN_LOAD_FAIL to it.
     */
    Handler handler;
    MessageService messageService;
    private Activity activity3;

    public LoginManager(Activity activity, Handler handler) {
        super(activity);
        this.activity3 = activity;
        this.handler = handler;
        this.messageService = new MessageService(activity);
    }

    /**
     * Builds a ShopItem from each element's itemid and num. A missing key throws JSONException,
     * and the caller then drops the whole result.
     */
    private static List parseGiftItems(JSONArray jSONArray) throws JSONException {
        List arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            ShopItem shopItem = new ShopItem();
            shopItem.setItemId(jSONObject.getString("itemid"));
            shopItem.setOwned(jSONObject.getInt("num"));
            arrayList.add(shopItem);
        }
        return arrayList;
    }

    /**
     * Returns true only when ret is 0 and openid, access_token and a numeric expires_in are
     * present; pf, pfkey and pay_token fall back to optString's empty default. Any exception
     * returns false. Because openid and access_token are written first, a non-numeric expires_in
     * leaves those two stored while the method still reports false.
     */
    private boolean saveLoginInfo(JSONObject jSONObject) {
        boolean z = false;
        try {
            if (jSONObject.getInt("ret") == 0) {
                String string = jSONObject.getString("openid");
                String string2 = jSONObject.getString("access_token");
                String string3 = jSONObject.getString("expires_in");
                String optString = jSONObject.optString("pf");
                String optString2 = jSONObject.optString("pfkey");
                String optString3 = jSONObject.optString("pay_token");
                putPref("openid", string);
                putPref("access_token", string2);
                // expires_in is taken as seconds and stored as an absolute time in milliseconds.
                // Example: 7200 gives now plus 7,200,000 ms.
                putPref("expires_in", Long.valueOf(System.currentTimeMillis() + (Long.parseLong(string3) * 1000)));
                putPref("pf", optString);
                putPref("pfkey", optString2);
                putPref("pay_token", optString3);
                putPref("pfkey_is_null", Boolean.valueOf(false));
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    public final void handleLoginResult(JSONObject jSONObject) {
        // On failure only LOGIN_LOAD_FAIL is sent; no other state changes.
        if (!saveLoginInfo(jSONObject)) {
            this.handler.sendEmptyMessage(HandlerCode.LOGIN_LOAD_FAIL);
            return;
        }
        ToastUtil.showShortToast((Context) this.activity3, R.string.login_succ);
        putPref("login_flag", Boolean.valueOf(true));
        putPref("is_new_user", Integer.valueOf(0));
        clearUserCache();
        // Home info and the album are cleared only when the photo-wall login flag is 0, and the
        // flag is then set to 0 in every case.
        if (CgwApplication.getInstance().getPhotoWallLogin() == 0) {
            CgwApplication.getInstance().clearHomeInfos();
            CgwApplication.getInstance().putValue("user_album", null);
        }
        CgwApplication.getInstance().setPhotoWallLogin(0);
        CgwApplication.getInstance().setSecretMsgs((List) null);
        CgwApplication.getInstance().setCommentMsgs(null);
        CgwApplication.getInstance().setPraiseMsgs(null);
        putPref("load_flag_entry", Integer.valueOf(0));
        putPref("load_flag_user", Integer.valueOf(0));
        // Passing true shows the progress dialog, which DailyResetTask dismisses when it finishes.
        loadLogin(true);
    }

    public final void loadLogin(boolean z) {
        if (z) {
            ProgressDialogHelper.show(this.activity3);
        }
        new Thread(new DailyResetTask(this)).start();
    }

    public final void showChannelPrize() {
        // The stored JSON must hold desc and a contain array. If contain is missing,
        // parseGiftItems receives null and the error is caught below, so no dialog is shown and
        // user_channel_prize is not written.
        String stringPref = getStringPref("user_channel_prize_contains", "");
        if (stringPref != null && !"".equals(stringPref)) {
            try {
                JSONObject jSONObject = new JSONObject(stringPref);
                Object[] objArr = new Object[]{jSONObject.get("desc"), parseGiftItems(jSONObject.optJSONArray("contain"))};
                AwardDialog awardDialog = new AwardDialog(this.activity3, this.handler, (String) objArr[0], (List) objArr[1], "", this.activity3.getString(R.string.sure));
                awardDialog.show();
                // The marker is written only after the dialog has been shown.
                putPref("user_channel_prize", Integer.valueOf(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
