package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

final class MainMsgSecretCallback extends JsonCallback {
    final MainMsgSecretFragment owner;

    MainMsgSecretCallback(MainMsgSecretFragment mainMsgSecretFragment) {
        owner = mainMsgSecretFragment;
    }

    @Override
    public final void onResponse(int i, JSONObject localJSONObject ) {
        super.onResponse(i, localJSONObject);
        owner.pullListView.onRefreshComplete();
        List localList = Clock.parseUsers(localJSONObject);
        int j = Clock.getCode(localJSONObject);
        int k = Clock.getTotal(localJSONObject);
        // Unlike praise and reply, a nonzero result code inside the JSON also counts as failure
        // here.
        if ((i != 0) || (j != 0) || (k == -1) || (localList == null)) {
            owner.pullListView.onRefreshComplete();
            if (owner.offset == 0) {
                // On the first page the fragment's hook runs before the failure view is shown.
                owner.stateFlag = 0;
                owner.mLoadingBannerController.showLoadFailed();
            } else {
                ToastUtil.showShortToast((Context) owner.getActivity(), R.string.no_network);
            }
        } else {
            // The total is stored before the items are added.
            owner.totalCount = k;
            owner.onMessagesLoaded(localList );
        }
    }

    @Override
    public final void onError(Exception localException ) {
        super.onError(localException);
        owner.pullListView.onRefreshComplete();
        if (owner.offset == 0) {
            owner.stateFlag = 0;
            owner.mLoadingBannerController.showLoadFailed();
        } else {
            ToastUtil.showShortToast((Context) owner.getActivity(), R.string.no_network);
        }
    }
}
