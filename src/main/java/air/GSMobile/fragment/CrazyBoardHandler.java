package air.GSMobile.fragment;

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
        // Translates the two board messages into states for the fragment. Only 4286 carries a
        // JSONObject in obj.
        switch (msg.what) {
            case 4285:
                owner.dispatchState(4098, true);
                break;
            case 4286:
                owner.dispatchState(4100, false);
                CrazyBoardFragment.onRankingsLoaded(owner, (JSONObject) msg.obj);
                break;
        }
    }
}
