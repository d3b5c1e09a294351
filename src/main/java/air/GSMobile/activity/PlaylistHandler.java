/*
 * Drives PlaylistActivity's screen state from handler messages: it closes the screen, builds the
 * tabs and shows content after a load, or shows the load-failed state.
 */
package air.GSMobile.activity;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class PlaylistHandler
  extends Handler
{
  final PlaylistActivity playlistActivity;
  
  PlaylistHandler(PlaylistActivity activity)
  {
    this.playlistActivity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 4097: 
      this.playlistActivity.finish();
      break;
    case HandlerCode.LOAD_PLAYLIST_PLUS_SUCC: 
      // Tabs are built before the content is shown, so the first visible frame already has them.
      this.playlistActivity.setupTabs();
      this.playlistActivity.loadingController.showContent();
      break;
    case HandlerCode.LOAD_PLAYLIST_PLUS_FAIL: 
      this.playlistActivity.loadingController.showLoadFailed();
      break;
    default: 
      break;
    }
  }
}
