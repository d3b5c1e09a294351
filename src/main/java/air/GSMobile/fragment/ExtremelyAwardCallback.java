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

    /**
     * Every response code is passed to the fragment to handle, and only a transport error shows
     * the award toast.
     */
    @Override
    public final void onResponse(int code, JSONObject localJSONObject ) {
        super.onResponse(code, localJSONObject);
        ExtremelyBoardPaperFragment.handleAwardResult(owner, code, localJSONObject);
    }

    @Override
    public final void onError(Exception localException) {
        super.onError(localException);
        ToastUtil.showShortToast((Context) owner.getActivity(), R.string.extremely_getawarded);
    }
}
