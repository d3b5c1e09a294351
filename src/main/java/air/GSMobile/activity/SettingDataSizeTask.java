/*
 * Measures the settings screen's data directory and delivers the size text to the activity's
 * handler with code 259.
 */
package air.GSMobile.activity;

import air.GSMobile.share.CacheUtils;

import android.os.Message;

final class SettingDataSizeTask
  implements Runnable
{
  final SettingActivity settingActivity;
  
  SettingDataSizeTask(SettingActivity activity)
  {
    this.settingActivity = activity;
  }
  
  @Override
  public final void run()
  {
    String size = CacheUtils.getPathSize(this.settingActivity.dataPath);
    Message message = new Message();
    message.what = 259;
    message.obj = size;
    // The code differs from the cache size code 258, so the handler can tell the two results
    // apart.
    this.settingActivity.handler.sendMessage(message);
  }
}
