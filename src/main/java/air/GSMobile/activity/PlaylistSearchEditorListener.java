/*
 * Starts a playlist search with the edit box's current text when the keyboard's done action is
 * used.
 */
package air.GSMobile.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class PlaylistSearchEditorListener
  implements TextView.OnEditorActionListener
{
  final PlaylistSearchActivity playlistSearchActivity;
  
  PlaylistSearchEditorListener(PlaylistSearchActivity activity)
  {
    this.playlistSearchActivity = activity;
  }
  
  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // Action id 6 is EditorInfo.IME_ACTION_DONE; other actions do nothing.
    if (actionId == 6) {
      this.playlistSearchActivity.performSearch(this.playlistSearchActivity.searchEdit.getText().toString());
    }
    // Returning false leaves the event unconsumed, so the default editor handling still runs.
    return false;
  }
}
