/*
 * Receives the award request's reply for the owning fragment. Every reply, with its code, goes to
 * the fragment's award-result handler, which decides what to show. A failed request shows a short
 * toast instead. Both paths run the base callback first.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class ExtremelyAwardCallback extends JsonCallback {
    final ExtremelyBoardPaperFragment owner;

    ExtremelyAwardCallback(ExtremelyBoardPaperFragment extremelyBoardPaperFragment) {
        owner = extremelyBoardPaperFragment;
    }

    @Override
    public final void onResponse(int code, JSONObject json ) {
        super.onResponse(code, json);
        ExtremelyBoardPaperFragment.handleAwardResult(owner, code, json);
    }

    @Override
    public final void onError(Exception ex) {
        super.onError(ex);
        ToastUtil.showShortToast((Context) owner.getActivity(), R.string.extremely_getawarded);
    }
}
