/*
 * Click listener that closes the contest result page by finishing the activity it was created
 * with.
 */
package air.GSMobile.activity.contest;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ContestResultPageActivity activity;
	
	CloseClickListener (final ContestResultPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick (final View v) {
		this.activity.finish();
	}
	
}
