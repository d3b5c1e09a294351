/*
 * Deletes the settings screen's data directory tree, then sends code 257 to the activity's
 * handler.
 */
package air.GSMobile.activity;

import air.GSMobile.share.CacheUtils;

import java.io.File;

final class ClearDataTask
  implements Runnable
{
  final SettingClearDataListener clearDataListener;
  
  ClearDataTask(SettingClearDataListener listener)
  {
    this.clearDataListener = listener;
  }
  
  @Override
  public final void run()
  {
    // Uses the same completion code as the cache clear, so the handler gets one message code for
    // both.
    CacheUtils.deleteFileTree(new File(this.clearDataListener.settingActivity.dataPath));
    this.clearDataListener.settingActivity.handler.sendEmptyMessage(257);
  }
}
