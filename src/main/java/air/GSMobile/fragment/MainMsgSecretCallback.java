package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.net.api.JsonCallback;
import air.GSMobile.net.parser.Clock;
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
        List localList = Clock.parseSecretList(localJSONObject);
        int j = Clock.parseResultCode(localJSONObject);
        int k = Clock.parseTotalCount(localJSONObject);
        // Unlike praise and reply, a nonzero result code inside the JSON also counts as failure
        // here.
        if ((i != 0) || (j != 0) || (k == -1) || (localList == null)) {
            owner.pullListView.onRefreshComplete();
            if (owner.offset == 0) {
                // On the first page the fragment's hook runs before the failure view is shown.
                MainMsgSecretFragment.access$2900(owner);
                owner.statusView.showLoadFailed();
            } else {
                ToastUtil.show((Context) owner.getActivity(), R.string.no_network);
            }
        } else {
            // The total is stored before the items are added.
            owner.totalCount = k;
            MainMsgSecretFragment.access$1800(owner, localList );
        }
    }

    @Override
    public final void onError(Exception localException ) {
        super.onError(localException);
        owner.pullListView.onRefreshComplete();
        if (owner.offset == 0) {
            MainMsgSecretFragment.access$2900(owner);
            owner.statusView.showLoadFailed();
        } else {
            ToastUtil.show((Context) owner.getActivity(), R.string.no_network);
        }
    }
}
