/*
 * Shows singer rankings as swipeable pages, one per rank type, under a scrolling row of radio
 * tabs, with two buttons that step through ranking periods. A SingerRankController, obtained
 * through getInstance in onCreate and cleared in onDestroy, holds the rank types, the current
 * period and the login state. Once the types are loaded, initTabs builds the tabs and fragments
 * from them. Tab clicks, page swipes and the period buttons each keep the visible page, the
 * checked tab, the controller's rank type and the period label in step.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.core.SingerRankController;
import air.GSMobile.dialog.ImageDialog;
import air.GSMobile.dialog.LoadFailDialog;
import air.GSMobile.fragment.SingerRankViewpagerFragment;
import air.GSMobile.listener.OnViewPagerChangeListener;
import air.GSMobile.model.ItemInfo;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.view.PlaylistTabRadioButton;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class SingerRankActivity extends FragmentActivity{
    private com.tencent.tauth.c  authClient;
    
	ViewPager viewPager;
	RadioGroup tabRadioGroup;
	SingerRankController dataManager;
	
	private HorizontalScrollView tabScroll;
	private Button nextButton, lastButton;
	private TextView periodText;
	private View tipsLayout;
	
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static rank sequence and drops the shared controller, so the next visit
        // starts from a fresh one.
        SingerRankController.rankSeq = 0;
        SingerRankController.clearInstance();
    }
	@Override
	protected void onResume() {
		MtaStats.trackEvent(this,"activity_rank");
		super.onResume();
		// Runs on every resume, so the login tip shows or hides to match any login change made
		// while the screen was away.
		if (!dataManager.isLoggedIn()) {
			String tipsText = getString(R.string.singer_rank_tips_login);
			SingerRankVoteListener loginListener = new SingerRankVoteListener(this);
			tipsLayout.setVisibility(View.VISIBLE);
			TextView tipsView = (TextView) tipsLayout.findViewById(R.id.banner_tips_txt);
			tipsView.setText(tipsText);
			tipsView.setClickable(true);
			tipsView.setOnClickListener(loginListener);
		} else {
			hideTips();
		}
	}
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data){
        // For any request code other than 291, the social session is restored once and kept in
        // authClient. The base call runs for every request code.
        if (requestCode != 291) {
            if (authClient == null) {
                authClient = SocialShareUtil.restoreSession(this);
            }
            if (authClient != null) {
                com.tencent.tauth.c client = authClient;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Its fragments take their data in their constructors and are built again below, so the
		// system is not given the saved ones to restore.
		super.onCreate(null);
		setContentView(R.layout.activity_singer_rank);
		
		// Every later step and listener reads this controller, so it must be obtained before the
		// views that use it are wired.
		dataManager = SingerRankController.getInstance(this, handler);

		tabScroll = (HorizontalScrollView) findViewById(R.id.singer_rank_scrollview_tab);
		tabRadioGroup = (RadioGroup) findViewById(R.id.singer_rank_radioGroup_tab);
		TextView titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText(R.string.singer_rank_title);

		ImageButton backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		backButton.setImageResource(R.drawable.title_icon_back);
		backButton.setOnClickListener(new SingerRankCloseListener(this));

		ImageButton rightBtn = (ImageButton) findViewById(R.id.banner_title_btn_right);
		rightBtn.setVisibility(View.GONE);

		nextButton = (Button) findViewById(R.id.singer_rank_btn_next);
		lastButton = (Button) findViewById(R.id.singer_rank_btn_last);
		periodText = (TextView) findViewById(R.id.singer_rank_txt_period);
		// One listener serves both period buttons and tells them apart by view id.
		TabClickListener tabClickListener = new TabClickListener(this);
		nextButton.setOnClickListener(tabClickListener);
		lastButton.setOnClickListener(tabClickListener);

		viewPager = (ViewPager) findViewById(R.id.singer_rank_viewpager);
		// setOverScrollMode exists from API level 9, so older systems keep their default
		// over-scroll.
		if(android.os.Build.VERSION.SDK_INT >= 9){
			viewPager.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
		}

		tipsLayout = findViewById(R.id.singer_rank_layout_tips);
		tipsLayout.findViewById(R.id.banner_tips_close).setOnClickListener(
				new SingerRankRefreshListener(this));
		// Tips start hidden; onResume shows them again when the user is not logged in.
		hideTips();

		// This only starts loading the rank types through the controller. The tabs and pages
		// depend on those types and are built by initTabs.
		loadChartTypes();
	}

	/**
	 * The base method is not called, so no view or fragment state reaches the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// State is intentionally not saved.
	}

	/**
	 * The label shows the controller's formatted text for its current period count, so call this
	 * after any period or rank type change.
	 */
	public final void updatePeriodText() {
		periodText.setText(dataManager.formatPeriod(dataManager
				.getCurrentCount()));
	}

	final void loadChartTypes() {
		dataManager.loadChartTypes(handler);
	}

	final void hideTips() {
		tipsLayout.setVisibility(View.GONE);
	}

	// Builds one tab and one page for each rank type.
	static void initTabs(SingerRankActivity activity) {
		List fragments = new ArrayList();
		List rankTypes = activity.dataManager.getChartTypes();
		// With no rank types the method does nothing, so the period, label and tabs stay
		// untouched.
		if (rankTypes.size() > 0) {
			activity.dataManager.initPeriod();
			activity.updatePeriodText();
			// Old tabs from any earlier call are cleared, so that tab index i lines up with
			// fragment i, which is also page i.
			activity.tabRadioGroup.removeAllViews();
			int size = rankTypes.size();
			for (int i = 0; i < size; i++) {
				String title = ((ItemInfo) rankTypes.get(i)).getName();
				PlaylistTabRadioButton tab = new PlaylistTabRadioButton(activity);
				tab.setText(title);
				tab.setOnClickListener(activity.new ItemClickListener(i));
				activity.tabRadioGroup.addView(tab, i);
				ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
				// Each tab is a quarter of the screen wide, e.g. a 720 px screen gives (int)(720 /
				// 4.0F) = 180 px tabs. With more than four types, the row scrolls.
				layoutParams.width = (int) (DeviceInfo.getScreenWidth(activity) / 4.0F);
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				tab.setLayoutParams(layoutParams);
				fragments.add(new SingerRankViewpagerFragment(((ItemInfo) rankTypes.get(i)).getKey(), activity.dataManager));
			}
			// The listener is attached before the first tab is checked, so checking it also runs
			// the scroll-centring code.
			activity.tabRadioGroup.setOnCheckedChangeListener(activity.new CheckedChangeListener());
			((RadioButton) activity.tabRadioGroup.getChildAt(0)).setChecked(true);
			// The adapter is given the same fragment list in the same order, so page i shows the
			// rank type of tab i.
			RankPagerAdapter adapter = activity.new RankPagerAdapter(activity.getSupportFragmentManager(), fragments);
			activity.viewPager.setAdapter(adapter);
			activity.viewPager.setOnPageChangeListener(activity.new PageChangeListener());
		}
	}

	/**
	 * Opens a load-failure dialog titled with the singer rank title, passing
	 * SingerRankDialogCallback as its callback.
	 */
	static void showRankDialog(SingerRankActivity activity) {
		new LoadFailDialog(activity, activity.getString(R.string.singer_rank_title),
				new SingerRankDialogCallback(activity)).show();
	}

	private Handler handler = new SingerRankHandler(this);

	/**
	 * Serves the fragment list built in initTabs. A position past its end gives null instead of
	 * throwing.
	 */
	private final class RankPagerAdapter extends FragmentPagerAdapter {
		private List fragments;

		public RankPagerAdapter(FragmentManager arg0, List fragments_) {
			super(arg0);
			fragments = fragments_;
		}

		@Override
		public Fragment getItem(int arg0) {
			if(arg0 < fragments.size()){
    			return (Fragment) fragments.get(arg0);
    		}else{
    			return null;
    		}
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
        public Object instantiateItem(ViewGroup container, int position){
		    return super.instantiateItem(container, position);
		}
	}

	private final class TabClickListener implements View.OnClickListener {
		private SingerRankActivity activity;

		public TabClickListener(SingerRankActivity activity_) {
			activity = activity_;
		}

		/**
		 * A period change is refused while the visible page is still loading, so two loads for
		 * that page never overlap.
		 */
		public final void onClick(View v) {
			SingerRankViewpagerFragment fragment = (SingerRankViewpagerFragment) ((RankPagerAdapter) viewPager
					.getAdapter()).getItem(viewPager.getCurrentItem());
			if (fragment.isLoading()) {
				ToastUtil.showShortToast(SingerRankActivity.this,
						R.string.singer_rank_tips_loading);
				return;
			}

			switch (v.getId()) {
			case R.id.singer_rank_btn_next:
				// Next moves one period forward (+1) unless already at the current period. Last
				// moves back (-1) unless at the first period. Either way, only the visible page is
				// refreshed.
				if (dataManager.isCurrentPeriod()) {
					ToastUtil.showShortToast(SingerRankActivity.this,
							R.string.singer_rank_peroid_first);
				} else {
					activity.dataManager.changePeriod(1);
					activity.updatePeriodText();

					SingerRankViewpagerFragment currentFragment = (SingerRankViewpagerFragment) ((RankPagerAdapter) activity.viewPager
							.getAdapter()).getItem(activity.viewPager
							.getCurrentItem());
					currentFragment.refresh();
				}
				break;
			case R.id.singer_rank_btn_last:
				if (dataManager.isFirstPeriod()) {
					ToastUtil.showShortToast(SingerRankActivity.this,
							R.string.singer_rank_peroid_end);
				} else {
					activity.dataManager.changePeriod(-1);
					activity.updatePeriodText();

					SingerRankViewpagerFragment currentFragment = (SingerRankViewpagerFragment) ((RankPagerAdapter) activity.viewPager
							.getAdapter()).getItem(activity.viewPager
							.getCurrentItem());
					currentFragment.refresh();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Scrolls the tab row so the checked tab's left edge lands mid-screen. For example, a left
	 * edge of 900, scrollX 180 and a 720 px screen give 900 - 180 - 360 = 360 px to the right,
	 * while a left edge of 540 gives 0 and no scroll.
	 */
	public final class CheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		public final void onCheckedChanged(RadioGroup group, int checkId) {
			int scrollX = tabScroll.getScrollX();
			int currentPos = findViewById(checkId).getLeft();

			int destPos = currentPos - scrollX;
			int screenMid = DeviceInfo.getScreenWidth(SingerRankActivity.this) / 2;

			int deltaScroll = destPos - screenMid;
			tabScroll.smoothScrollBy(deltaScroll, 0);
		}
	}

	/**
	 * On a swipe, checks the matching tab, which also centres it. It then switches the
	 * controller's rank type to the new page's and updates both the period label and the page's
	 * refresh mode.
	 */
	private final class PageChangeListener extends OnViewPagerChangeListener {
		@Override
		protected final void onPageChanged(int pos) {
			viewPager.setCurrentItem(pos, false);
			RadioButton button = (RadioButton) tabRadioGroup.getChildAt(pos);
			button.setChecked(true);

			// getCurrentItem already equals pos here after the setCurrentItem above, so this is
			// the same fragment as pageFragment.
			SingerRankViewpagerFragment currentFragment = (SingerRankViewpagerFragment) ((RankPagerAdapter) SingerRankActivity.this.viewPager
					.getAdapter()).getItem(SingerRankActivity.this.viewPager
					.getCurrentItem());
			dataManager.setRankType(currentFragment.getRankType());
			updatePeriodText();

			SingerRankViewpagerFragment pageFragment = (SingerRankViewpagerFragment) ((RankPagerAdapter) SingerRankActivity.this.viewPager
					.getAdapter()).getItem(pos);
			pageFragment.updateRefreshMode();
		}
	}

	/**
	 * Tab click handler: jumps to its page without animation, checks the tab, then sets the
	 * controller's rank type from that page and refreshes the period label.
	 */
	public final class ItemClickListener implements View.OnClickListener {
		private int position;

		public ItemClickListener(int pos) {
			position = pos;
		}

		public final void onClick(View v) {
			viewPager.setCurrentItem(position, false);
			RadioButton curentButton = (RadioButton) tabRadioGroup.getChildAt(position);
			curentButton.setChecked(true);

			SingerRankViewpagerFragment currentFragment = (SingerRankViewpagerFragment) ((RankPagerAdapter) viewPager
					.getAdapter()).getItem(viewPager.getCurrentItem());
			dataManager.setRankType(currentFragment.getRankType());
			updatePeriodText();
		}
	}


	@Override
	public void onStart() {
		super.onStart();

		// The guide image shows once only: the flag is cleared right after, so later starts skip
		// it.
		if (dataManager.isFeatureEnabled("newguide_singerrankactivity_enable_flag")) {
			ImageDialog imgDlg = new ImageDialog(this,
					R.drawable.newguide_singerrank);
			imgDlg.show();

			dataManager.clearFlag("newguide_singerrankactivity_enable_flag");
		}
	}
}
