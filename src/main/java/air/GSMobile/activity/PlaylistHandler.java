package air.GSMobile.activity;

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
    // 4170 builds the tabs before content shows, 4171 shows the failure state, 4097 closes the
    // screen, and other codes are ignored.
    switch (message.what)
    {
    case 4097: 
      this.playlistActivity.finish();
      break;
    case 4170: 
      this.playlistActivity.setupTabs();
      this.playlistActivity.loadingController.showContent();
      break;
    case 4171: 
      this.playlistActivity.loadingController.showLoadFailed();
      break;
    default: 
      break;
    }
  }
}
