/*
 * Turns tab button checks on the contest result page into page switches, so checking the playlist
 * or info tab shows the matching page.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.R;

import android.widget.CompoundButton;

final class TabCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ContestResultPageActivity activity;
	
	TabCheckedListener (final ContestResultPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged (final CompoundButton buttonView, final boolean isChecked) {
		// Only the transition to checked acts, so a button being unchecked does not also switch
		// the page; a button whose id matches neither tab does nothing.
		if (isChecked) {
			final int id = buttonView.getId();
			switch (id) {
				case R.id.contest_resultpage_tab_playlist: // 歌单
					ContestResultPageActivity.showPage(this.activity, ContestResultPageActivity.TAB_PLAYLIST);
					break;
				case R.id.contest_resultpage_tab_info: // 详细
					ContestResultPageActivity.showPage(this.activity, ContestResultPageActivity.TAB_INFO);
					break;
			}
		}
		
	}

	
}
