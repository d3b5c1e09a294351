/*
 * Gives SettingActivity a dialog button listener that takes no action when clicked.
 */
package air.GSMobile.activity;

import android.content.DialogInterface;

final class SettingNoopListener
  implements DialogInterface.OnClickListener
{
  final SettingActivity settingActivity;
  
  SettingNoopListener(SettingActivity activity)
  {
    this.settingActivity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
