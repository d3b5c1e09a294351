/*
 * Sends share requests through a static session object rebuilt from a login saved in the
 * "cgw_prefs" preferences. Every share method first calls restoreSession, which rebuilds that
 * object into the static tencent field or clears it to null. The method then reads the field: when
 * it is null it toasts login_state_invalid and stops; otherwise it fills a Bundle and hands it,
 * with a listener, to one of the session's calls. Both static fields are shared by all callers and
 * replaced on each call.
 */
package air.GSMobile.auth;

import air.GSMobile.R;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.b;
import com.tencent.tauth.c;

import java.net.URLEncoder;
import java.util.ArrayList;

public final class SocialShareUtil {
    /**
     * Set only by restoreSession and null whenever the last restore failed; share methods read it
     * right after calling restoreSession.
     */
    private static c tencent;
    private static SharedPreferences prefs;

    public static c restoreSession(Activity activity) {
        // Mode 0 keeps the preferences private to the app.
        prefs = activity.getSharedPreferences("cgw_prefs", 0);
        String openId = prefs.getString("openid", "");
        String accessToken = prefs.getString("access_token", "");
        // expires_in holds an absolute time in milliseconds, so this gives whole seconds left,
        // truncated. Example: a stored value of now + 90,500 ms gives 90; now + 999 ms gives 0,
        // which counts as expired below. A missing key gives a negative value.
        long expires = (prefs.getLong("expires_in", 0) - System.currentTimeMillis()) / 1000;
        boolean connected = false;
        // A missing or empty open id or token, or no time left, skips to the null return at the
        // end with no toast.
        if (!"".equals(openId) && !"".equals(accessToken) && expires > 0) {
            // A new session object is created on every call and replaces the previous one.
            tencent = c.a("", activity.getApplicationContext());
            tencent.a(openId);
            // The remaining lifetime is passed as a decimal string of seconds.
            tencent.a(accessToken, String.valueOf(expires));
            // The session counts as usable only when b() returns true and c() is non-null after
            // the values are set.
            if (tencent.b() && tencent.c() != null) {
                connected = true;

            }

            if (!connected) {
                // Only this branch toasts inside restoreSession; the empty-preferences path
                // returns quietly and leaves the message to the caller.
                Toast.makeText(activity, R.string.login_state_invalid, Toast.LENGTH_SHORT).show();
            }

            if (connected) {
                return tencent;
            } else {
                tencent = null;
                return null;

            }
        }

        tencent = null;
        return null;
    }

    public static void shareToFriend(Activity activity, b listener, String title, String summary, String targetUrl) {
        // Must run first, because it sets or clears the static tencent field checked next.
        restoreSession(activity);
        if (tencent == null) {
            ToastUtil.showShortToast(activity, R.string.login_state_invalid);
            return;
        }

        Bundle params = new Bundle();
        // title goes under "receiver", summary under "msg" and targetUrl under "img".
        params.putString("receiver", title);
        params.putString("msg", summary);
        params.putString("img", targetUrl);
        params.putString("source", URLEncoder.encode(""));
        tencent.f(activity, params, listener);
    }

    public static void shareAppPic(Activity activity, String title) {
        restoreSession(activity);
        if (tencent == null) {
            ToastUtil.showShortToast(activity, R.string.login_state_invalid);
            return;
        }

        Bundle params = new Bundle();
        String img = "http://cn.i.gtimg.cn/qzonestyle/act/qzone_app_img/appYOUR_APP_ID_YOUR_APP_ID_50.png";
        params.putString("picurl", img);
        params.putString("desc", title);

        // Errors from this share are toasted by ShareToastListener; the caller supplies no
        // callback here.
        ShareToastListener listener = new ShareToastListener(activity);
        tencent.a(activity, params, listener);
    }

    public static void shareNews(Activity activity, String title, String img, String summary) {
        restoreSession(activity);
        if (tencent == null) {
            ToastUtil.showShortToast(activity, R.string.login_state_invalid);
            return;
        }

        Bundle params = new Bundle();
        // Any exception while building or sending is printed and answered with a short toast.
        try {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://game.example");
            ArrayList<String> imageUrls = new ArrayList<>();
            // Here imageUrl is a one-element list; shareToQzoneNews sends the same key as a plain
            // string.
            imageUrls.add(img);
            params.putStringArrayList("imageUrl", imageUrls);

            params.putString("appName", "");
            // AppShareListener adds an error toast to the base handling.
            AppShareListener listener = new AppShareListener(activity);
            tencent.e(activity, params, listener);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToastText(activity, "");
        }
    }


    public static void shareToQzoneNews(Activity activity, String title, String img, String summary) {
        restoreSession(activity);
        if (tencent == null) {
            ToastUtil.showShortToast(activity, R.string.login_state_invalid);
            return;
        }

        Bundle params = new Bundle();
        try {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://game.example");
            // A single image URL as a string, unlike the list in shareNews.
            params.putString("imageUrl", img);
            params.putString("appName", "");
            QzoneShareListener listener = new QzoneShareListener(activity);
            tencent.d(activity, params, listener);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToastText(activity, "");
        }
    }

    public static void shareToQzone(Activity activity, b listener, String title, String summary,
                                    String targetUrl) {
        restoreSession(activity);
        if (tencent == null) {
            ToastUtil.showShortToast(activity, R.string.login_state_invalid);
            return;
        }
        // Repeats the usability check from restoreSession; if it fails, the method returns with no
        // toast.
        if (!tencent.b() || tencent.c() == null) {
            return;
        }
        // This bundle matches the one in shareToQzoneMessage; the two methods differ only in the
        // final call, c here and b there.
        Bundle params = new Bundle();
        params.putString("receiver", "");
        params.putString("title", title);
        params.putString("msg", summary);
        params.putString("img", targetUrl);
        params.putString("exclude", "");
        params.putString("specified", "");
        params.putString("only", "0");
        params.putString("source", URLEncoder.encode(""));
        tencent.c(activity, params, listener);
    }

    public static void shareToQzoneMessage(Activity activity, b listener, String title, String summary,
                                           String targetUrl) {
        restoreSession(activity);
        if (tencent == null) {
            ToastUtil.showShortToast(activity, R.string.login_state_invalid);
            return;
        }
        // Same silent check as in shareToQzone.
        if (!tencent.b() || tencent.c() == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("receiver", "");
        params.putString("title", title);
        params.putString("msg", summary);
        params.putString("img", targetUrl);
        params.putString("exclude", "");
        params.putString("specified", "");
        params.putString("only", "0");
        params.putString("source", URLEncoder.encode(""));
        tencent.b(activity, params, listener);
    }

}
