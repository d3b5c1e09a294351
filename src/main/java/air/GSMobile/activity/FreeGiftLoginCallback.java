/*
 * Retry action for the free-gift page: shows the loading state, then asks giftManager to reload
 * the gift list and report to the activity's handler.
 */
package air.GSMobile.activity;

import air.GSMobile.share.LoadingBannerController;

final class FreeGiftLoginCallback implements LoadingBannerController.RetryListener {

	final FreeGiftActivity activity;
	
	FreeGiftLoginCallback(FreeGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRetry() {
		activity.pageLoader.showLoading();
		activity.giftManager.loadGiftList(activity.handler);
	}

}
