package air.GSMobile.activity;

import android.view.View;

/**
 * Asks the gift manager to share an invite.
 */
final class FreeGiftRefreshClickListener implements View.OnClickListener {

	final FreeGiftActivity activity;
	
	FreeGiftRefreshClickListener(FreeGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.giftManager.shareInvite();
	}

}
