package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles one page of private-chat users for the owning fragment. Unlike the other message
 * callbacks, it also requires the reply code inside the JSON to be zero. On success the total is
 * stored and the users go to the fragment. On failure, the first page resets stateFlag and shows
 * the failure banner, and later pages only toast.
 */
final class MainMsgSecretCallback extends JsonCallback {
    final MainMsgSecretFragment owner;

    MainMsgSecretCallback(MainMsgSecretFragment mainMsgSecretFragment) {
        owner = mainMsgSecretFragment;
    }

    @Override
    public final void onResponse(int code, JSONObject json ) {
        super.onResponse(code, json);
        owner.pullListView.onRefreshComplete();
        List users = Clock.parseUsers(json);
        int replyCode = Clock.getCode(json);
        int totalCount = Clock.getTotal(json);
        // Both the transport code and the JSON reply code must be 0, the total must not be -1, and
        // the users must have parsed.
        if ((code != 0) || (replyCode != 0) || (totalCount == -1) || (users == null)) {
            owner.pullListView.onRefreshComplete();
            if (owner.offset == 0) {
                // stateFlag is reset to 0 only on a first-page failure, together with the failure
                // banner.
                owner.stateFlag = 0;
                owner.mLoadingBannerController.showLoadFailed();
            } else {
                ToastUtil.showShortToast((Context) owner.getActivity(), R.string.no_network);
            }
        } else {
            owner.totalCount = totalCount;
            owner.onMessagesLoaded(users );
        }
    }

    @Override
    public final void onError(Exception ex ) {
        super.onError(ex);
        owner.pullListView.onRefreshComplete();
        if (owner.offset == 0) {
            owner.stateFlag = 0;
            owner.mLoadingBannerController.showLoadFailed();
        } else {
            ToastUtil.showShortToast((Context) owner.getActivity(), R.string.no_network);
        }
    }
}
