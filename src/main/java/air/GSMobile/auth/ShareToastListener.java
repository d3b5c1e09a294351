/*
 * Share listener used by shareAppPic: after the base error handling it toasts error.a as text on
 * the given activity.
 */
package air.GSMobile.auth;

import air.GSMobile.share.ToastUtil;

import android.app.Activity;

import com.tencent.tauth.d;

final class ShareToastListener extends BaseShareListener {
    private final Activity activity;

    ShareToastListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(d error) {
        super.onError(error);
        ToastUtil.showShortToastText(activity, error.a + "");
    }
}
