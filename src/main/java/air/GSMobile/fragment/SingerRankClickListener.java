/*
 * Click listener that asks its SingerRankViewpagerFragment to refresh its list each time the
 * attached view is clicked.
 */
package air.GSMobile.fragment;

import android.view.View;

final class SingerRankClickListener implements android.view.View.OnClickListener {
	final SingerRankViewpagerFragment fragment;

	SingerRankClickListener(SingerRankViewpagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.refreshList();
	}
}
