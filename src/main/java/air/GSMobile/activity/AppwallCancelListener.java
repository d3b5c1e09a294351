/*
 * Gives AppwallActivity a dialog button listener that takes no action of its own when clicked.
 */
package air.GSMobile.activity;

import android.content.DialogInterface;

final class AppwallCancelListener
  implements DialogInterface.OnClickListener
{
  final AppwallActivity appwallActivity;
  
  AppwallCancelListener(AppwallActivity activity)
  {
    this.appwallActivity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
