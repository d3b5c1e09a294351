/*
 * Shows playlists as swipeable pages, with a horizontally scrolling strip of radio-button tabs
 * above them. Tab 0 and page 0 are a fixed "mine" entry, and each playlist from PlaylistLoader
 * adds one tab and one fragment at the same index, so a tab index is also a page index. Tab clicks
 * and page swipes both go through selectTab, which moves the pager and checks the tab. Checking a
 * tab then scrolls the strip toward it.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.core.PlaylistLoader;
import air.GSMobile.fragment.CustomFragmentPagerAdapter;
import air.GSMobile.fragment.PlaylistViewPaperFragment;
import air.GSMobile.listener.OnViewPagerChangeListener;
import air.GSMobile.model.PlayListPlus;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.Navigator;
import air.GSMobile.view.PlaylistTabRadioButton;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaylistActivity extends FragmentActivity implements View.OnClickListener{
	private TextView titleText;
	private ImageButton backButton;
	private ImageButton searchButton;
	private RadioGroup tabGroup;
	private ViewPager viewPager;
	/**
	 * Read from the intent's "flag" extra and passed to every fragment and to the playlist search
	 * screen.
	 */
	private int sourceFlag = 0;//flag
	/**
	 * Read from the "tab_position" extra; the tab that setupTabs selects once the tabs are built.
	 */
	private int tabPosition = 0;//tab_position
	
	private ArrayList fragments = null;//viewpager 所托的fragments 集合
	private List playlists = null;
	private HorizontalScrollView tabScroll;
	private CustomFragmentPagerAdapter pagerAdapter;
	PlaylistLoader playlistManager;
	private RelativeLayout loadLayout;
	LoadingBannerController loadingController;
	Handler handler = new PlaylistHandler(this);
	
	/**
	 * 初始化Tab
	 */
	final void setupTabs() {
		// The fixed first page uses the id p999 and index 0, and playlist pages follow at i + 1.
		fragments = new ArrayList();
		playlists = playlistManager.getPlaylistPlusList();
		fragments.add( new PlaylistViewPaperFragment(
												getString(R.string.mine),
												"p999",sourceFlag,0) );
		PlaylistTabRadioButton v = new PlaylistTabRadioButton(this);
		v.setText(getString(R.string.mine));
		v.setOnClickListener(new TabClickListener(0));
		// addView runs before styleTab because styleTab reads the layout params that addView
		// assigns.
		tabGroup.addView(v, 0);
		styleTab(v);
		int size = playlists.size();
		for(int i=0;i<size;i++){
			String name = ((PlayListPlus) playlists.get(i) ).getName();
			PlaylistTabRadioButton rb = new PlaylistTabRadioButton(this);
			rb.setText(name);
			rb.setOnClickListener(new TabClickListener(i + 1));
			// Index i + 1 keeps this tab at the same position as its fragment in fragments.
			tabGroup.addView(rb,i+1);
			styleTab(rb);
			fragments.add(new PlaylistViewPaperFragment( name,
							( (PlayListPlus) playlists.get(i)).getPlaylistId(),
							sourceFlag,
							i+1));
		}
		tabGroup.setOnCheckedChangeListener(new TabCheckListener());
		pagerAdapter = new CustomFragmentPagerAdapter( getSupportFragmentManager(),fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// tabPosition must be at most the playlist count, since selectTab checks the tab at that
		// index.
		selectTab(tabPosition);
	}
	
	public final class TabClickListener implements View.OnClickListener {
		private int position;
		public TabClickListener(int p) {
			this.position = p;
		}

		@Override
		public final void onClick(View v) {
			selectTab(position);
		}
	}
	
	public final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public final void onCheckedChanged(RadioGroup v, int id) {
			final View tabChild = PlaylistActivity.this.findViewById(id);
			// Scrolls by the tab's left edge minus the current scroll minus half the screen: with
			// scrollX 0, tab left 810 and a 1080-pixel screen, that is 810 − 0 − 540 = 270.
			int begin = tabScroll.getScrollX();
			int distance = tabChild.getLeft() - begin;
			distance -= DeviceInfo.getScreenWidth(PlaylistActivity.this)/2;
			tabScroll.smoothScrollBy( distance, 0 );
		}		
	}
	
	private final class PageChangeListener extends OnViewPagerChangeListener {
		
		@Override	
		protected final void onPageChanged(int position) {
			selectTab(position);
			
		}
	}
	
	private void selectTab(final int position) {
		// Switches pages without animation; checking the tab then fires TabCheckListener, which
		// scrolls the strip.
		viewPager.setCurrentItem(position, false);
		// getChildAt returns null when position has no tab, so position must index an existing
		// tab.
		RadioButton radioButton = (RadioButton) tabGroup.getChildAt(position);
		radioButton.setChecked(true);
	}

	private void styleTab(PlaylistTabRadioButton rb){
		
		
		ViewGroup.LayoutParams param = rb.getLayoutParams();
		int w = DeviceInfo.getScreenWidth(this);
		// Each tab is a quarter of the screen wide, e.g. a 1080-pixel screen gives 270, so four
		// tabs fit across.
		float fw = w / 4.0f;
		param.width = (int)(fw);
		param.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rb.setLayoutParams(param);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.banner_title_btn_left:
			finish();
			break;
		case R.id.banner_title_btn_right:
			// Search opens in place of this screen, which then closes; sourceFlag is passed along.
			Navigator.openPlaylistSearch(this, sourceFlag);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_playlist);
		playlistManager = new PlaylistLoader(this);
		Intent intent = getIntent();
		if(intent != null){
			// Both extras default to 0 when absent, and a tab_position of 0 selects "mine".
			sourceFlag = intent.getIntExtra("flag", 0);
			tabPosition = intent.getIntExtra("tab_position", 0);
		}
		
		tabScroll = (HorizontalScrollView)findViewById(R.id.playlist_scrollview_tab);
		tabGroup = (RadioGroup) findViewById(R.id.playlist_radioGroup_tab);
        
		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText(R.string.select_playlist);
		backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		backButton.setImageResource(R.drawable.title_icon_back);
		backButton.setOnClickListener(this);
		searchButton = (ImageButton) findViewById(R.id.banner_title_btn_right);
		searchButton.setImageResource(R.drawable.title_icon_search);
		searchButton.setOnClickListener(this);
		viewPager = (ViewPager)findViewById(R.id.playlist_viewpager);
		if (Build.VERSION.SDK_INT >= 9) {
			viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		}
		loadLayout = (RelativeLayout)findViewById(R.id.playlist_load_layout);
		loadingController = new LoadingBannerController(viewPager,loadLayout,new PlaylistRefreshCallback(this));
		// A fresh start loads through loadPlaylistPlus, and the reply goes to handler. A restored
		// state builds the tabs straight away from the data PlaylistLoader holds.
		if (b == null || b.isEmpty() ) {
			loadingController.showLoading();
			playlistManager.loadPlaylistPlus( handler );
		} else {
			setupTabs();
		}
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back closes the screen; every other key gets the default handling.
	     if ( keyCode == KeyEvent.KEYCODE_BACK ){	    		
	         finish();	  
	         return true;
	     }
	     return super.onKeyDown(keyCode, event);
	 } 

	@Override
	protected void onResume() {
		// Reports a view event before super.onResume runs.
		MtaStats.trackEvent( this, "activity_playlist" );
		super.onResume();
	}

	
}
