/*
 * Handles one page of reply comments for the owning fragment. It ends the refresh spinner, parses
 * the comments and the total count, and passes the page on when all is well. On failure, offset 0
 * shows the full load-failed view, while any later offset only toasts, keeping what is listed.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

final class MainMsgReplyCallback extends JsonCallback {
    final MainMsgReplyFragment owner;

    MainMsgReplyCallback(MainMsgReplyFragment mainMsgReplyFragment) {
        owner = mainMsgReplyFragment;
    }

    @Override
    public final void onResponse(int code, JSONObject json ) {
        super.onResponse(code, json);
        owner.refreshView.onRefreshComplete();
        List comments = Clock.parseAlbumComments(json);
        int totalCount = Clock.getTotal(json);
        // Example: code 0 with total 12 but unparsable comments still counts as a failure, because
        // all three checks must pass.
        if ((code != 0) || (totalCount == -1) || (comments == null)) {
            owner.refreshView.onRefreshComplete();
            if (owner.offset == 0) {
                owner.stateView.showLoadFailed();
            } else {
                ToastUtil.showShortToast((Context) owner.getActivity(), R.string.no_network);
            }
        } else {
            owner.totalCount = totalCount;
            MainMsgReplyFragment.onMessagesLoaded(owner, comments );
        }
    }

    @Override
    public final void onError(Exception ex ) {
        super.onError(ex);
        owner.refreshView.onRefreshComplete();
        if (owner.offset == 0) {
            owner.stateView.showLoadFailed();
        } else {
            ToastUtil.showShortToast((Context) owner.getActivity(), R.string.no_network);
        }
    }
}
