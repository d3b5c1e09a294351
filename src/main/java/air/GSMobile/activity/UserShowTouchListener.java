/*
 * Passes each touch on the guide view to NewUserShowActivity's onTouchEvent.
 */
package air.GSMobile.activity;

import android.view.MotionEvent;
import android.view.View;

final class UserShowTouchListener
  implements View.OnTouchListener
{
  final NewUserShowActivity userShowActivity;
  
  UserShowTouchListener(NewUserShowActivity activity)
  {
    this.userShowActivity = activity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    this.userShowActivity.onTouchEvent(event);
    // Returning false leaves the event unconsumed, so the view still gets its own touch handling.
    return false;
  }
}
