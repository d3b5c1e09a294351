/*
 * Gives SettingActivity the dialog button listener that forwards the click to the activity's
 * onConfirm.
 */
package air.GSMobile.activity;

import android.content.DialogInterface;

final class SettingConfirmListener
  implements DialogInterface.OnClickListener
{
  final SettingActivity settingActivity;
  
  SettingConfirmListener(SettingActivity activity)
  {
    this.settingActivity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.settingActivity.onConfirm();
  }
}
