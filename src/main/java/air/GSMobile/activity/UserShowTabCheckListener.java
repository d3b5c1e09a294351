/*
 * Selects the guide page that matches a checked tab in NewUserShowActivity.
 */
package air.GSMobile.activity;

import android.widget.RadioGroup;

final class UserShowTabCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  final NewUserShowActivity userShowActivity;
  
  UserShowTabCheckListener(NewUserShowActivity activity)
  {
    this.userShowActivity = activity;
  }
  
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // pageOf converts the checked radio id into a page index before the page is selected.
    NewUserShowActivity.selectPage(this.userShowActivity, NewUserShowActivity.pageOf(checkedId));
  }
}
