/*
 * Handles taps on a board row's avatar by opening the home-info screen for that row's MenuItem id,
 * using the owning ExtremelyBoardAdapter's activity as context.
 */
package air.GSMobile.adapter;

import air.GSMobile.model.MenuItem;
import air.GSMobile.share.Navigator;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
    final ExtremelyBoardAdapter adapter;
    private final MenuItem item;

    AvatarClickListener(ExtremelyBoardAdapter adapter, MenuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view) {
        Navigator.openHomeInfo(this.adapter.activity, this.item.getId());
    }
}
