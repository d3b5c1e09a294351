/*
 * Handles one page of praise messages for the owning fragment. It stops the refresh spinner,
 * parses the praise list and the total, then either hands the page on or reports failure. A
 * failure on the first page (offset 0) shows the load-failed state. On later pages only a
 * no-network toast appears, so rows already loaded stay.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

final class MainMsgPraiseCallback extends JsonCallback {
    final MainMsgPraiseFragment owner;

    MainMsgPraiseCallback(MainMsgPraiseFragment mainMsgPraiseFragment) {
        owner = mainMsgPraiseFragment;
    }

    @Override
    public final void onResponse(int code, JSONObject json ) {
        super.onResponse(code, json);
        owner.refreshView.onRefreshComplete();
        List praises = Clock.parseAlbumPraises(json);
        int totalCount = Clock.getTotal(json);
        // The reply is rejected if any of these holds: a non-zero code, a total of -1, or a list
        // that failed to parse.
        if ((code != 0) || (totalCount == -1) || (praises == null)) {
            owner.refreshView.onRefreshComplete();
            if (owner.offset == 0) {
                owner.stateView.showLoadFailed();
            } else {
                ToastUtil.showShortToast((Context) owner.getActivity(), R.string.no_network);
            }
        } else {
            owner.totalCount = totalCount;
            MainMsgPraiseFragment.onMessagesLoaded(owner, praises );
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
