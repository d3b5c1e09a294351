/*
 * Measures the image cache for SettingActivity and delivers the size text to the activity's
 * handler as a message with code 258.
 */
package air.GSMobile.activity;

import air.GSMobile.share.CacheUtils;

import android.os.Message;

final class SettingCacheSizeTask
  implements Runnable
{
  final SettingActivity settingActivity;
  
  SettingCacheSizeTask(SettingActivity activity)
  {
    this.settingActivity = activity;
  }
  
  @Override
  public final void run()
  {
    String size = CacheUtils.getImageCacheSize(this.settingActivity);
    Message message = new Message();
    message.what = 258;
    // The size is passed as a ready-made string in obj, so the handler only has to display it.
    message.obj = size;
    this.settingActivity.handler.sendMessage(message);
  }
}
