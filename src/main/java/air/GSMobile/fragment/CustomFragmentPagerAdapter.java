/*
 * Serves the pages of a ViewPager from a list of fragments, using the page index as the list
 * index.
 */
package air.GSMobile.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments.
 */
public class CustomFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * The list is held as given, not copied. Each element must be a Fragment, because getItem
	 * casts it.
	 */
	private List fragments;

	public CustomFragmentPagerAdapter(FragmentManager fm, List fragmentList) {
		super(fm);
		this.fragments = fragmentList;
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}

	@Override
	public final Fragment getItem(int index) {
		return (Fragment) this.fragments.get(index);
	}
}
