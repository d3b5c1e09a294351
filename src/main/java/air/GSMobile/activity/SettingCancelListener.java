/*
 * Gives SettingActivity a dialog button listener that takes no action when clicked.
 */
package air.GSMobile.activity;

import android.content.DialogInterface;

final class SettingCancelListener
  implements DialogInterface.OnClickListener
{
  final SettingActivity settingActivity;
  
  SettingCancelListener(SettingActivity activity)
  {
    this.settingActivity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
