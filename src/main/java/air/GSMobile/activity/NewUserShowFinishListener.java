/*
 * Closes NewUserShowActivity when the view this listener is attached to is clicked.
 */
package air.GSMobile.activity;

import android.view.View;

final class NewUserShowFinishListener
  implements View.OnClickListener
{
  final NewUserShowActivity userShowActivity;
  
  NewUserShowFinishListener(NewUserShowActivity activity)
  {
    this.userShowActivity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.userShowActivity.finish();
  }
}
