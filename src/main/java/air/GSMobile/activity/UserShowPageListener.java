/*
 * Syncs NewUserShowActivity's guide to the selected page. It shows the skip button and text and
 * allows a swipe onward only on the last page.
 */
package air.GSMobile.activity;

import android.support.v4.view.ViewPager;

final class UserShowPageListener
  implements ViewPager.OnPageChangeListener
{
  final NewUserShowActivity userShowActivity;
  
  UserShowPageListener(NewUserShowActivity activity)
  {
    this.userShowActivity = activity;
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
  
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public final void onPageSelected(int position)
  {
    // The page is selected before anything else so the indicator matches even when the page is not
    // the last one.
    NewUserShowActivity.selectPage(this.userShowActivity, position);
    // Any page before the last hides the controls. With four pages, positions 0 to 2 take this
    // branch and position 3 does not.
    if (position < -1 + this.userShowActivity.pageAdapter.getCount())
    {
      NewUserShowActivity.hideSkipButton(this.userShowActivity);
      NewUserShowActivity.hideCurrentText(this.userShowActivity);
      this.userShowActivity.setSwipeNextEnabled(false);
      return;
    }
    NewUserShowActivity.showSkipButton(this.userShowActivity);
    NewUserShowActivity.showCurrentText(this.userShowActivity);
    // A left swipe on the last page leaves the guide through onSwipeExit.
    this.userShowActivity.setSwipeNextEnabled(true);
  }
}
