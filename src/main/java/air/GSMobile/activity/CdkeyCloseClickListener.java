/*
 * Click listener that closes the CdkeyActivity it holds by finishing it.
 */
package air.GSMobile.activity;

import android.view.View;

final class CdkeyCloseClickListener implements View.OnClickListener {

	final CdkeyActivity activity;
	
	CdkeyCloseClickListener(CdkeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
