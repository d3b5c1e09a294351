/*
 * Deletes the settings screen's cache directories on the thread that runs it, then notifies the
 * activity's handler.
 */
package air.GSMobile.activity;

import air.GSMobile.share.CacheUtils;

import java.io.File;

final class ClearCacheTask
  implements Runnable
{
  final SettingClearCacheListener clearCacheListener;
  
  ClearCacheTask(SettingClearCacheListener listener)
  {
    this.clearCacheListener = listener;
  }
  
  @Override
  public final void run()
  {
    // Deletes three trees: the configured cache path, then "imgcache" and "CgwImgLoad" under the
    // app cache directory.
    CacheUtils.deleteFileTree(new File(this.clearCacheListener.settingActivity.cachePath));
    CacheUtils.deleteFileTree(new File(this.clearCacheListener.settingActivity.getCacheDir(), "imgcache"));
    CacheUtils.deleteFileTree(new File(this.clearCacheListener.settingActivity.getCacheDir(), "CgwImgLoad"));
    // Sends code 257 only after all three deletions have returned.
    this.clearCacheListener.settingActivity.handler.sendEmptyMessage(257);
  }
}
