/*
 * Runs the shop screen: a title bar, a bottom navigation row, and a two-page ViewPager with the
 * playlist page at 0 and the item page at 1, plus two radio buttons that follow the current page.
 * onCreateView only looks up views. onResume attaches listeners and creates the child fragments
 * and pager adapter, but only when the children are absent or the playlist page reports missing
 * data; otherwise it just refreshes the item page's currency. Radio clicks and swipes both end in
 * selectTab. A receiver registered in onActivityCreated and unregistered in onDestroy keeps the
 * message badge current.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.core.HomeManager;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.activity.homeinfo.HomInfoSecretMsgActivity;
import air.GSMobile.listener.NavClickListener;
import air.GSMobile.listener.OnViewPagerChangeListener;
import air.GSMobile.listener.TitleBarListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainShopFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Notified whenever the page changes, by radio click or by swipe; it is set through
	 * setTabListener and may stay null, so every call is null-checked.
	 */
	public interface TabSwitchListener {
		void onTabSwitch();
	}
	
	private ImageButton leftButton, rightButton;
	private TextView titleText, findTab, friendsTab, shopTab, msgTab, msgNumText;
	private RelativeLayout titleLayout;
	private RadioButton playlistRadio, itemRadio;
	ViewPager viewPager;
	
	private MainShopPlaylistFragment playlistFragment;
	private MainShopItemFragment itemFragment;
	
	private TabSwitchListener tabListener;
	
	/**
	 * Child fragments in page order; null until onResume first builds the pages, so isLastPage
	 * needs that setup to have run.
	 */
	private ArrayList fragments = null;
    private CustomFragmentPagerAdapter pagerAdapter;
	private HomeManager msgManager;
	private ShopMsgReceiver shopReceiver;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Registered on the activity rather than the fragment, so it must be paired with the
		// unregister in onDestroy.
		shopReceiver = new ShopMsgReceiver();
		final IntentFilter filter = new IntentFilter("air.GSMobile.xmpp");
		getActivity().registerReceiver(shopReceiver, filter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each radio id maps to the index of its page.
		switch (id) {
		case R.id.main_shop_tab_playlist:
			selectTab(0);
			break;
		case R.id.main_shop_tab_item:
			selectTab(1);
			break;
		
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate because refreshMsgCount and the receiver both read the
		// badge data through it.
		msgManager = new HomeManager(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView;
		rootView = inflater.inflate(R.layout.activity_main_shop, null);
		
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.main_shop_layout_title);
		// Setting even a null listener makes the layout clickable, so taps on the title bar are
		// consumed there.
		titleLayout.setOnClickListener(null);
		titleText = (TextView) rootView.findViewById(R.id.banner_title_text);
		leftButton = (ImageButton) rootView.findViewById(R.id.banner_title_btn_left);
		rightButton = (ImageButton) rootView.findViewById(R.id.banner_title_btn_right);
		findTab = (TextView) rootView.findViewById(R.id.banner_main_tab_find);
		friendsTab = (TextView) rootView.findViewById(R.id.banner_main_tab_friends);
		shopTab = (TextView) rootView.findViewById(R.id.banner_main_tab_shop);
		msgTab = (TextView) rootView.findViewById(R.id.banner_main_tab_msg);
		msgNumText = (TextView) rootView.findViewById(R.id.banner_main_tab_msg_num);
		
		playlistRadio = (RadioButton) rootView.findViewById(R.id.main_shop_tab_playlist);
		itemRadio = (RadioButton) rootView.findViewById(R.id.main_shop_tab_item);
		
		viewPager = (ViewPager) rootView.findViewById(R.id.main_shop_viewpager);
		return rootView;
	}

	/**
	 * Notifies the listener first, then jumps to the page without animation, then checks the
	 * matching radio; an index other than 0 or 1 moves the pager but leaves the radios as they
	 * are.
	 */
	private void selectTab(int index) {
		if(tabListener != null) {
			tabListener.onTabSwitch();
		}
		viewPager.setCurrentItem(index, false);
		switch (index) {
		case 0:
			playlistRadio.setChecked(true);
			break;
		case 1:
			itemRadio.setChecked(true);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception here, including one from getActivity() or unregisterReceiver, is
			// swallowed, so onDestroy finishes either way.
			if(shopReceiver != null) {
				getActivity().unregisterReceiver(shopReceiver);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume both children are null, so the full setup runs; on a later resume
		// with the playlist grid bound, only the currency is refreshed.
		if(playlistFragment == null || itemFragment == null || playlistFragment.isDataMissing()) {
			final Resources res = getActivity().getResources();
			// Marks the shop entry of the bottom navigation as the current one, and its listener
			// is cleared below so tapping it does nothing.
			shopTab.setTextColor(res.getColor(R.color.white));
			shopTab.setBackgroundColor(res.getColor(R.color.main_bg_tab_selected));
			final Drawable img = res.getDrawable(R.drawable.main_tab_shop_selected);
			shopTab.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
			
			playlistRadio.setChecked(true);
			titleText.setText(R.string.shop);
			leftButton.setOnClickListener(new TitleBarListener(getActivity()));
			rightButton.setOnClickListener(new TitleBarListener(getActivity()));
			findTab.setOnClickListener(new NavClickListener(getActivity()));
			friendsTab.setOnClickListener(new NavClickListener(getActivity()));
			shopTab.setOnClickListener(null);
			msgTab.setOnClickListener(new NavClickListener(getActivity()));
			playlistRadio.setOnClickListener(this);
			itemRadio.setOnClickListener(this);
			selectTab(0);
			
			// A fresh pair of children is built on each setup and handed to the child fragment
			// manager through the adapter.
			fragments = new ArrayList();
			playlistFragment =  new MainShopPlaylistFragment();
	        itemFragment = new MainShopItemFragment();
	        
	        fragments.add(playlistFragment);
	        fragments.add(itemFragment);
	        
	        pagerAdapter = new CustomFragmentPagerAdapter(getChildFragmentManager(),
	        		fragments);
	        viewPager.setAdapter(pagerAdapter);
	        viewPager.setOnPageChangeListener(new PageChangeListener());
	        // The touch listener receives this fragment, which exposes isFirstPage and isLastPage.
	        viewPager.setOnTouchListener(new MainShopTouchListener(this));
		} else {
			// Only the item page is refreshed here; the playlist page keeps the data it already
			// has.
			itemFragment.refreshCurrency();
		}
	}
	
	public final void refreshMsgCount() {
    	msgManager.refreshBadge(msgNumText);
    }
	
	public final void setTabListener(TabSwitchListener listener) {
		tabListener = listener;
	}
	
	public final boolean isFirstPage() {
		return viewPager.getCurrentItem() == 0;
	}
	
	public final boolean isLastPage() {
		// With two pages this is true when the current item is 1.
		return viewPager.getCurrentItem() == (fragments.size() - 1);
	}
	
	private final class PageChangeListener extends OnViewPagerChangeListener {
    	@Override
    	protected final void onPageChanged(int position) {
    		if(tabListener != null) {
    			tabListener.onTabSwitch();
    		}
    		// Swipes go through selectTab so the radio buttons follow the page.
    		selectTab(position);
    	}
    }
	
	private final class ShopMsgReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// No badge update while the secret message screen is open, and none while the slide state is 3.
			if (!HomInfoSecretMsgActivity.isVisible) {
				if (CgwApplication.getInstance().getSlideState() != 3 && msgNumText != null) {
					// The badge count comes from the int preference msg_total_cnt, which defaults
					// to 0 when unset.
					HomeManager.showBadgeCount(msgNumText, msgManager.getIntPref("msg_total_cnt", 0));
				}
			}
		}
	}
}
