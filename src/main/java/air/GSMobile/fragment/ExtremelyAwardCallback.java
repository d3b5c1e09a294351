package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.net.api.JsonCallback;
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
        ExtremelyBoardPaperFragment.access$1100(owner, code, localJSONObject);
    }

    @Override
    public final void onError(Exception localException) {
        super.onError(localException);
        ToastUtil.show((Context) owner.getActivity(), R.string.extremely_getawarded);
    }
}
