/*
 * Turns load-result messages into calls on the owning board fragment, switching its display state
 * and, on success, passing the rankings on.
 */
package air.GSMobile.fragment;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class CrazyBoardHandler extends Handler {
    final CrazyBoardFragment owner;

    CrazyBoardHandler(CrazyBoardFragment crazyBoardFragment) {
        owner = crazyBoardFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case HandlerCode.CRAZY_BOARD_LOAD_FAIL:
                owner.dispatchState(4098, true);
                break;
            case HandlerCode.CRAZY_BOARD_LOAD_SUCC:
                owner.dispatchState(4100, false);
                // On success msg.obj must be a JSONObject; any other type fails this cast.
                CrazyBoardFragment.onRankingsLoaded(owner, (JSONObject) msg.obj);
                break;
        }
    }
}
