/*
 * Storage screen with two pages, playlists and items, shown in a ViewPager and kept in step with
 * two radio tabs by StorageTabCheckListener and StoragePageListener. Both page fragments are built
 * with the same ItemManager, so they share one data holder.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.core.ItemManager;
import air.GSMobile.fragment.StorageItemFragment;
import air.GSMobile.fragment.StoragePlayListFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class StorageNewActivity extends FragmentBaseActivity {
	ViewPager viewPager;
	RadioGroup tabRadioGroup;
	RadioButton playlistButton, itemButton;
	private ImageButton backButton;
	private ItemManager dataHolder;

	@Override
	public void onCreate(Bundle bundle) {
		// Its fragments take their data in their constructors and are built again below, so the
		// system is not given the saved ones to restore.
		super.onCreate(null);
		setContentView(R.layout.activity_storage);
		dataHolder = new ItemManager(this);

		TextView titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText(R.string.storage_title);

		backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		backButton.setImageResource(R.drawable.title_icon_back);
		backButton.setOnClickListener(new StorageCloseListener(this));

		ImageButton rightBtn = (ImageButton) findViewById(R.id.banner_title_btn_right);
		rightBtn.setVisibility(android.view.View.GONE);

		viewPager = (ViewPager) findViewById(R.id.storage_viewPager);
		tabRadioGroup = (RadioGroup) findViewById(R.id.storage_tab_radiogroup);
		playlistButton = (RadioButton) findViewById(R.id.storage_tab_btn_playlist);
		itemButton = (RadioButton) findViewById(R.id.storage_tab_btn_item);

		// The list order fixes page indexes, 0 for playlists and 1 for items, and the tab checks
		// below rely on it.
		ArrayList fragmentList = new ArrayList();
		fragmentList.add(new StoragePlayListFragment(dataHolder));
		fragmentList.add(new StorageItemFragment(dataHolder));

		FragmentManager fragmentManager = getSupportFragmentManager();
		StoragePagerAdapter adapter = new StoragePagerAdapter(fragmentManager, fragmentList);
		viewPager.setAdapter(adapter);

		StorageTabCheckListener checkedChangeListener = new StorageTabCheckListener(this);
		tabRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

		StoragePageListener pageChangeListener = new StoragePageListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// Opens on the page that matches whichever tab the layout checks. With neither tab
		// checked, the pager stays on its default first page.
		if (tabRadioGroup.getCheckedRadioButtonId() == playlistButton.getId()) {
			viewPager.setCurrentItem(0);
		} else if (tabRadioGroup.getCheckedRadioButtonId() == itemButton.getId()) {
			viewPager.setCurrentItem(1);
		}
	}

	/**
	 * Holds the two fragments built in onCreate. getItem has no bounds check, so a position past
	 * the list throws IndexOutOfBoundsException.
	 */
	private final class StoragePagerAdapter extends FragmentPagerAdapter {
		private ArrayList fragments;

		public StoragePagerAdapter(FragmentManager fm, ArrayList fragmentList) {
			super(fm);
			fragments = fragmentList;
		}

		public final int getCount() {
			return fragments.size();
		}

		public final Fragment getItem(int arg0) {
			return (Fragment) fragments.get(arg0);
		}
	}
}
