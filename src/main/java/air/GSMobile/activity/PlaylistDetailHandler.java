/*
 * Receives load, purchase and ownership results for PlaylistDetailActivity as handler messages and
 * updates its list, currency labels and toasts. Every message, known or not, then ends the
 * pull-to-refresh state.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PlaylistDetailHandler
  extends Handler
{
  final PlaylistDetailActivity playlistDetailActivity;
  
  PlaylistDetailHandler(PlaylistDetailActivity activity)
  {
    this.playlistDetailActivity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case HandlerCode.LOAD_PLAYLIST_PLUS_SUCC: 
      this.playlistDetailActivity.refreshData();
      break;
    case HandlerCode.LOAD_PLAYLIST_PLUS_FAIL: 
      PlaylistDetailActivity.showLoadFailed(this.playlistDetailActivity);
      break;
    case HandlerCode.GET_PLAYLIST_BY_ID_SUCC: 
      PlaylistDetailActivity.refreshPlaylistItems(this.playlistDetailActivity);
      break;
    case HandlerCode.GET_PLAYLIST_BY_ID_FAIL: 
      ToastUtil.showShortToast(this.playlistDetailActivity, R.string.error);
      break;
    case HandlerCode.GET_PLAYLIST_BY_TAG_SUCC: 
      PlaylistDetailActivity.onPlaylistsLoaded(this.playlistDetailActivity);
      break;
    case HandlerCode.GET_PLAYLIST_BY_TAG_FAIL: 
      // needsReload decides the failure form: a full load-failed view when the list must be
      // reloaded, otherwise only an error toast.
      if (this.playlistDetailActivity.needsReload) {
        PlaylistDetailActivity.showLoadFailed(this.playlistDetailActivity);
        break;
      }
      ToastUtil.showShortToast(this.playlistDetailActivity, R.string.error);
      break;
    case HandlerCode.SELECTED_PLAYLIST_PLUS_TYPE: 
      PlaylistDetailActivity.switchPlaylist(this.playlistDetailActivity, (String)message.obj);
      break;
    // Marks the item given by the bundle's "playlist_id" and "position" as owned, then shows the
    // new gold and sapphire totals. getIntOrZero makes a missing value read as 0.
    case 12288: 
    {
      Bundle data = message.getData();
      PlaylistDetailActivity.markItemOwned(this.playlistDetailActivity, data.getString("playlist_id"), data.getInt("position"));
      this.playlistDetailActivity.goldText.setText(String.valueOf(this.playlistDetailActivity.playlistManager.getIntOrZero("GOLD")));
      this.playlistDetailActivity.sapphireText.setText(String.valueOf(this.playlistDetailActivity.playlistManager.getIntOrZero("info_sapphire")));
      break;
    }
    // Marks the item as owned, as in 12288, but leaves the currency labels unchanged.
    case 12289: 
    {
      Bundle data = message.getData();
      PlaylistDetailActivity.markItemOwned(this.playlistDetailActivity, data.getString("playlist_id"), data.getInt("position"));
      break;
    }
    // Shows a purchase success and reloads both totals, with 0 used when a preference is absent.
    case 32769: 
      this.playlistDetailActivity.goldText.setText(String.valueOf(this.playlistDetailActivity.playlistManager.getIntPref("GOLD", 0)));
      this.playlistDetailActivity.sapphireText.setText(String.valueOf(this.playlistDetailActivity.playlistManager.getIntPref("info_sapphire", 0)));
      ToastUtil.showShortToast(this.playlistDetailActivity, R.string.buy_succ);
      // Only products whose id in obj starts with "S" are recorded, and arg1 is passed as the
      // amount. An id such as "S100" is recorded, while "P5" is not.
      if (((String)message.obj).startsWith("S")) {
        PlaylistDetailActivity.recordGoldPurchase(this.playlistDetailActivity, message.arg1);
      }
      break;
    case 32770: 
      ToastUtil.showShortToast(this.playlistDetailActivity, R.string.buy_fail);
      break;
    default: 
      break;
    }
    // Runs after the switch, so the refresh spinner stops even for unhandled codes.
    this.playlistDetailActivity.pullListView.onRefreshComplete();
  }
}
