/*
 * Gives SettingActivity the dialog button listener that starts the cache clear on a new background
 * thread.
 */
package air.GSMobile.activity;

import android.content.DialogInterface;

final class SettingClearCacheListener
  implements DialogInterface.OnClickListener
{
  final SettingActivity settingActivity;
  
  SettingClearCacheListener(SettingActivity activity)
  {
    this.settingActivity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // A separate thread keeps the file deletions off the thread that delivered the click.
    new Thread(new ClearCacheTask(this)).start();
  }
}
