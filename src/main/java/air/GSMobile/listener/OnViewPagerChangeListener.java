/*
 * Subclasses implement onPageChanged only. The two scroll callbacks do nothing, so subclasses need
 * not override them.
 */
package air.GSMobile.listener;

import android.support.v4.view.ViewPager;

/**
 * Page listener that only reports the selected page, through onPageChanged.
 */
public abstract class OnViewPagerChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		onPageChanged(position);
	}

	/**
	 * Gets the index of the newly selected page.
	 */
	protected abstract void onPageChanged(int position);
}
