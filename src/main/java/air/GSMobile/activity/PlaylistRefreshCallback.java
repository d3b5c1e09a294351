/*
 * Lets PlaylistActivity's loading banner retry the playlist load, and checks that a network is
 * available before it sends a request.
 */
package air.GSMobile.activity;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.LoadingBannerController;

final class PlaylistRefreshCallback
  implements LoadingBannerController.RetryListener
{
  final PlaylistActivity playlistActivity;
  
  PlaylistRefreshCallback(PlaylistActivity activity)
  {
    this.playlistActivity = activity;
  }
  
  @Override
  public final void onRetry()
  {
    // Without a network no request is made; the banner shows its tips and the no-network state
    // instead.
    if (!NetworkUtil.isNetworkAvailable(this.playlistActivity))
    {
      this.playlistActivity.loadingController.showTips();
      this.playlistActivity.loadingController.showNoNetwork();
      return;
    }
    // The activity's handler is passed in so the load result comes back to it as a message.
    this.playlistActivity.playlistManager.loadPlaylistPlus(this.playlistActivity.handler);
    this.playlistActivity.loadingController.showLoading();
  }
}
