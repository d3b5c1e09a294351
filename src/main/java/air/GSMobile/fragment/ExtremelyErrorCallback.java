/*
 * Handles the board request's reply for the owning fragment. A zero code passes the JSON to the
 * fragment's board-result handler. A non-zero code, or a failed request, shows a short error
 * toast. The base callback always runs first.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class ExtremelyErrorCallback extends JsonCallback {
    final ExtremelyBoardPaperFragment owner;

    ExtremelyErrorCallback(ExtremelyBoardPaperFragment extremelyBoardPaperFragment) {
        owner = extremelyBoardPaperFragment;
    }

    @Override
    public final void onResponse(int code, JSONObject json ) {
        super.onResponse(code, json);
        // Only the transport code is tested here; the JSON body is left for the fragment to check.
        if (code != 0) {
            ToastUtil.showShortToast((Context) owner.getActivity(), R.string.error);
        }else{
            ExtremelyBoardPaperFragment.handleBoardResult(owner, json);
        }

    }

    @Override
    public final void onError(Exception ex ) {
        super.onError(ex);
        ToastUtil.showShortToast((Context) owner.getActivity(), R.string.error);
    }
}
