package air.GSMobile.activity.contest;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tabs in step with swipes by passing the selected page index to the same showPage used
 * by TabCheckedListener.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ContestResultPageActivity activity;
	
	/**
	 * 页面变化侦听器
	 * @param activity
	 */
	PageChangeListener(final ContestResultPageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 选中页面变化通知
	 */
	@Override
	public final void onPageSelected (int index) {
		// The index is used as a page constant, so the pager's page order must match TAB_PLAYLIST
		// and TAB_INFO.
		ContestResultPageActivity.showPage(this.activity, index);
	}
	
	/**
	 * 页面滚动事件
	 */
	@Override
	public final void onPageScrolled (final int arg0, final float arg1, final int arg2) {
	}
	
	/**
	 * 页面滚动状态改变事件
	 */
	@Override
	public final void onPageScrollStateChanged (final int state) {
	}
	
}
