/*
 * Runs on the adapter's thread and brings the board up to date after a follow or unfollow request
 * finishes: it shows a toast, refreshes the rows and records the per-user state.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.MenuItem;
import air.GSMobile.share.ToastUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Applies follow (4216) and unfollow (4218) results, whose obj is the user id: updates the
 * matching item's isFocus, then adjusts the stored follow count.
 */
final class FocusHandler extends Handler {
    final ExtremelyBoardAdapter adapter;

    FocusHandler(ExtremelyBoardAdapter adapter) {
        // The no-argument Handler constructor ties this handler to the Looper of the thread that
        // creates it.
        super();
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public final void handleMessage(Message message) {
        try {
            // Messages with any other code are ignored.
            switch (message.what) {
                case HandlerCode.ADD_OPPONENT_SUCC:
                    ToastUtil.showShortToast((Context) this.adapter.activity, R.string.add_opponent_succ);
                    // A non-String obj or a null item list throws into the catch below, which ends
                    // the update after the toast has already shown.
                    String id = (String) message.obj;
                    MenuItem menuItem1 = null;
                    int max = this.adapter.items.size();
                    // Only the first item with a matching id is changed; if none matches,
                    // menuItem1 stays null.
                    for (int i = 0; i < max; i++) {
                        if (((MenuItem) this.adapter.items.get(i)).getId().equals(id)) {
                            menuItem1 = (MenuItem) this.adapter.items.get(i);
                            ((MenuItem) this.adapter.items.get(i)).setIsFocus(1);
                            break;
                        }
                    }
                    this.adapter.notifyDataSetChanged();
                    // The count moves even when no row matched, e.g. 5 becomes 6; only
                    // saveFocusState depends on a match.
                    this.adapter.contestManager.putPref("info_focus_num",
                            Integer.valueOf(this.adapter.contestManager.getIntPref("info_focus_num", 0) + 1));
                    if (menuItem1 != null) {
                        this.adapter.contestManager.saveFocusState(menuItem1, 1);
                    }
                    break;
                case HandlerCode.DEL_OPPONENT_SUCC:
                    ToastUtil.showShortToast((Context) this.adapter.activity, R.string.del_opponent_succ);
                    String id1 = (String) message.obj;
                    MenuItem menuItem = null;
                    int max1 = this.adapter.items.size();
                    for (int i = 0; i < max1; i++) {
                        if (((MenuItem) this.adapter.items.get(i)).getId().equals(id1)) {
                            menuItem = (MenuItem) this.adapter.items.get(i);
                            ((MenuItem) this.adapter.items.get(i)).setIsFocus(0);
                            break;
                        }
                    }
                    this.adapter.notifyDataSetChanged();
                    // This mirrors the follow case: the count drops by one, e.g. 6 becomes 5,
                    // whether or not a row matched, and it is not held at zero.
                    this.adapter.contestManager.putPref("info_focus_num",
                            Integer.valueOf(this.adapter.contestManager.getIntPref("info_focus_num", 0) - 1));
                    if (menuItem != null) {
                        this.adapter.contestManager.saveFocusState(menuItem, 0);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

}
