/*
 * Click listener that closes the FreeGiftActivity it holds by finishing it.
 */
package air.GSMobile.activity;

import android.view.View;

final class FreeGiftCloseClickListener implements View.OnClickListener {

	final FreeGiftActivity activity;
	
	FreeGiftCloseClickListener(FreeGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
