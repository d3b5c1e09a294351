/*
 * Routes playlist search and lookup results to PlaylistSearchActivity. Successes go to the
 * activity's list helpers, failures become error toasts, and ownership messages mark a list item.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class PlaylistSearchHandler
  extends Handler
{
  final PlaylistSearchActivity playlistSearchActivity;
  
  PlaylistSearchHandler(PlaylistSearchActivity activity)
  {
    this.playlistSearchActivity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    // A successful lookup by id is appended to the current results, not used to replace them.
    case HandlerCode.GET_PLAYLIST_BY_ID_SUCC: 
      PlaylistSearchActivity.appendSearchResult(this.playlistSearchActivity, message);
      break;
    case HandlerCode.GET_PLAYLIST_BY_ID_FAIL: 
      ToastUtil.showShortToast(this.playlistSearchActivity, R.string.error);
      // Only this failure ends the pull-to-refresh state, since only the lookup by id is tied to
      // pulling.
      this.playlistSearchActivity.pullListView.onRefreshComplete();
      break;
    case HandlerCode.SEARCH_PLAYLIST_SUCC: 
      PlaylistSearchActivity.showSearchResult(this.playlistSearchActivity, message);
      break;
    case HandlerCode.SEARCH_PLAYLIST_FAIL: 
      ToastUtil.showShortToast(this.playlistSearchActivity, R.string.error);
      break;
    case HandlerCode.SEARCH_PLAYLIST_NO_DATA: 
      // An empty result is shown as an empty list, so the earlier results are cleared instead of
      // kept.
      PlaylistSearchActivity.showResultList(this.playlistSearchActivity, new ArrayList<>());
      break;
    // Both ownership codes do the same thing here: mark the item given by "playlist_id" and
    // "position" as owned.
    case 12288: 
    {
      Bundle data = message.getData();
      PlaylistSearchActivity.markItemOwned(this.playlistSearchActivity, data.getString("playlist_id"), data.getInt("position"));
      break;
    }
    case 12289: 
    {
      Bundle data = message.getData();
      PlaylistSearchActivity.markItemOwned(this.playlistSearchActivity, data.getString("playlist_id"), data.getInt("position"));
      break;
    }
    default: 
      break;
    }
  }
}
