/*
 * Retry hook for the loading banner: a retry rebuilds the message center list by calling the
 * activity's initList again.
 */
package air.GSMobile.activity;

import air.GSMobile.share.LoadingBannerController;

final class MessageRefreshListener implements LoadingBannerController.RetryListener {
    final MessageCenterActivity    activity;

    MessageRefreshListener( final MessageCenterActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        this.activity.initList();
    }
}
