/*
 * Moves StorageNewActivity's ViewPager to the page that matches a checked radio tab, the reverse
 * of the page listener.
 */
package air.GSMobile.activity;

import android.widget.RadioGroup;

final class StorageTabCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  final StorageNewActivity storageActivity;
  
  StorageTabCheckListener(StorageNewActivity activity)
  {
    this.storageActivity = activity;
  }
  
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    if (checkedId == this.storageActivity.playlistButton.getId())
    {
      // Changing the page only when it differs stops the loop with the page listener, which checks
      // the tab again.
      if (this.storageActivity.viewPager.getCurrentItem() != 0) {
        // The true argument scrolls the page with animation instead of jumping to it.
        this.storageActivity.viewPager.setCurrentItem(0, true);
      }
    }
    else if ((checkedId == this.storageActivity.itemButton.getId()) && (this.storageActivity.viewPager.getCurrentItem() != 1)) {
      this.storageActivity.viewPager.setCurrentItem(1, true);
    }
  }
}
