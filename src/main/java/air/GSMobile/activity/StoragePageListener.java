/*
 * Keeps StorageNewActivity's radio tabs in step with its ViewPager by checking the tab that
 * matches the selected page.
 */
package air.GSMobile.activity;

import android.support.v4.view.ViewPager;

final class StoragePageListener
  implements ViewPager.OnPageChangeListener
{
  final StorageNewActivity storageActivity;
  
  StoragePageListener(StorageNewActivity activity)
  {
    this.storageActivity = activity;
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
  
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  /**
   * Page 0 maps to the playlist tab and page 1 to the item tab; other positions change nothing.
   */
  @Override
  public final void onPageSelected(int position)
  {
    if (position == 0)
    {
      // The check skips setChecked when the tab is already selected, which stops the tab listener
      // from moving the pager again in a loop.
      if (this.storageActivity.tabRadioGroup.getCheckedRadioButtonId() != this.storageActivity.playlistButton.getId()) {
        this.storageActivity.playlistButton.setChecked(true);
      }
    }
    else if ((position == 1) && (this.storageActivity.tabRadioGroup.getCheckedRadioButtonId() != this.storageActivity.itemButton.getId())) {
      this.storageActivity.itemButton.setChecked(true);
    }
  }
}
