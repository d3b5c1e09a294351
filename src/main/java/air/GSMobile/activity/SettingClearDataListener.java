/*
 * Gives SettingActivity the dialog button listener that starts the data directory clear on a new
 * background thread.
 */
package air.GSMobile.activity;

import android.content.DialogInterface;

final class SettingClearDataListener
  implements DialogInterface.OnClickListener
{
  final SettingActivity settingActivity;
  
  SettingClearDataListener(SettingActivity activity)
  {
    this.settingActivity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Deletion runs on its own thread; its end is reported through the activity's handler.
    new Thread(new ClearDataTask(this)).start();
  }
}
