/*
 * Gives AppwallActivity the dialog button listener that starts the points exchange through the
 * activity's static helper.
 */
package air.GSMobile.activity;

import android.content.DialogInterface;

final class AppwallOkListener
  implements DialogInterface.OnClickListener
{
  final AppwallActivity appwallActivity;
  
  AppwallOkListener(AppwallActivity activity)
  {
    this.appwallActivity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AppwallActivity.exchangePoints(this.appwallActivity);
  }
}
