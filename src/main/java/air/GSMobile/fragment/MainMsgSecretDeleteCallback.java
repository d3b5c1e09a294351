/*
 * Receives the delete-chat reply. Success needs both the transport code and the JSON reply code to
 * be zero; only then is the fragment told to drop the row at the stored position. Any other reply,
 * or a failed request, shows a no-network toast and leaves the list unchanged.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class MainMsgSecretDeleteCallback  extends JsonCallback {
    final MainMsgSecretFragment owner;
    private final int index;

    MainMsgSecretDeleteCallback(MainMsgSecretFragment mainMsgSecretFragment, int position) {
        owner = mainMsgSecretFragment;
        this.index = position;
    }

    @Override
    public final void onResponse(int code, JSONObject json ) {
        super.onResponse(code, json);
        int replyCode  = Clock.getCode(json);
        if ((code != 0) || (replyCode  != 0)) {
            ToastUtil.showShortToast((Context) owner.getActivity(), R.string.no_network);
        } else {
            owner.onDeleteSucceeded(this.index );
        }
    }

    @Override
    public final void onError(Exception ex) {
        super.onError(ex);
        ToastUtil.showShortToast((Context) owner.getActivity(), R.string.no_network);
    }
}
