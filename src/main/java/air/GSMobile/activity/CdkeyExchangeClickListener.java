/*
 * Click listener that hands the exchange button press to CdkeyActivity.checkCdkey with the held
 * activity.
 */
package air.GSMobile.activity;

import android.view.View;

final class CdkeyExchangeClickListener implements View.OnClickListener {

	final CdkeyActivity activity;
	
	CdkeyExchangeClickListener(CdkeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CdkeyActivity.checkCdkey(activity);
	}

}
