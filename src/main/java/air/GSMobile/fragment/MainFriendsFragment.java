/*
 * Runs the friends tab page. It holds a two-page ViewPager with a mine list and a recommended
 * list, radio tabs kept in step with the pager, a screening popup, bottom navigation and the
 * message badge. Views are found in onCreateView. setupViews is called from onActivityCreated, and
 * again from onResume when the child pages are missing or not ready, and it builds the child
 * fragments and adapter and opens the recommended page. selectTab and PageChangeListener keep the
 * pager and tabs in step and call the optional PageSwitchCallback before a switch.
 * handleScreenMessage applies a screening choice to both pages and stores it under a key built
 * from the user id.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.core.HomeManager;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.activity.homeinfo.HomInfoSecretMsgActivity;
import air.GSMobile.dialog.FriendsScreenPopup;
import air.GSMobile.ads.AdBanner;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.dialog.SexSelectDialog;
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 好友页面Fragment
 */
public class MainFriendsFragment extends Fragment{
	private RelativeLayout titleLayout;
	private TextView titleText;
	private ImageButton titleLeftButton;
	private ImageButton titleRightButton;
	private TextView findTab;
	private TextView friendsTab;
	private TextView shopTab;
	private TextView msgTab;
	private TextView msgNumText;
	
	private RadioButton mineTab;
	private RadioButton recommendTab;
	private RadioButton nearbyTab;
	private ImageView screenButton;
	private FrameLayout adViewLayout;
	
	private ViewPager viewPager;
	
	/**
	 * Stays null until setupViews fills it, and isLastPage reads its size.
	 */
	private ArrayList fragments = null;
	HomeManager homeManager;
	MainFriendsMineFragment mineFragment;
	MainFriendsReCommendFragment recommendFragment;
	private CustomFragmentPagerAdapter pagerAdapter;
	private FriendsMsgCountReceiver msgReceiver;
	
	/** 广告是否显示过**/
	private boolean advertShown = false;
	
	/**
	 * Recreated on each click of the screen button, using the latest stored selection.
	 */
	private FriendsScreenPopup screenSelector;
	
	/** 交友页面页码变更回调函数 */
	private PageSwitchCallback pageCallback;
	/** 好友信息ID **/
	private String infoId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		homeManager = new HomeManager(getActivity());
		// The cached id lets onResume detect that the stored id has changed and reload both lists.
		infoId = homeManager.getStringPref("info_id", "");
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.activity_main_friends, null);
		
		titleLayout = (RelativeLayout)view.findViewById(R.id.main_friends_layout_title);
		// A null listener still makes the title bar clickable, so it absorbs taps without doing
		// anything.
		titleLayout.setOnClickListener(null);
		//初始化标题栏
		titleText = (TextView)view.findViewById(R.id.banner_title_text);
		titleLeftButton = (ImageButton)view.findViewById(R.id.banner_title_btn_left);
		titleRightButton = (ImageButton)view.findViewById(R.id.banner_title_btn_right);
		
		//初始化标签
		findTab = (TextView)view.findViewById(R.id.banner_main_tab_find);
		friendsTab = (TextView)view.findViewById(R.id.banner_main_tab_friends);
		shopTab = (TextView)view.findViewById(R.id.banner_main_tab_shop);
		msgTab = (TextView)view.findViewById(R.id.banner_main_tab_msg);
		msgNumText = (TextView)view.findViewById(R.id.banner_main_tab_msg_num);
		
		viewPager = (ViewPager)view.findViewById(R.id.main_friends_viewpager);
		
		mineTab = (RadioButton)view.findViewById(R.id.main_friends_tab_mine);
		recommendTab = (RadioButton)view.findViewById(R.id.main_friends_tab_recommend);
		nearbyTab = (RadioButton)view.findViewById(R.id.main_friends_tab_nearby);
		screenButton = (ImageView)view.findViewById(R.id.main_friends_screen);
		
		adViewLayout = (FrameLayout)view.findViewById(R.id.main_friends_layout_adview);
		adViewLayout.setOnClickListener(null);
		
		return view;
	}
	
	/**
	 * One class serves the mine tab, the recommend tab and the screen button. Any other id,
	 * including the nearby tab's, falls to default and does nothing.
	 */
	private final class TabClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.main_friends_tab_mine:
				selectTab(0);
				break;
			case R.id.main_friends_tab_recommend:
				selectTab(1);
				break;
			case R.id.main_friends_screen:
				MtaStats.trackEvent(getActivity(), "btn_friends_sex_dialog");
				// The selection key is per user, so info_id "42" gives "main_friends_selected_42".
				// The value is -1 when nothing has been stored under that key yet.
				String selectedKey = String.format("main_friends_selected_%s", homeManager.getStringPref("info_id", ""));
				int selected = homeManager.getIntPref(selectedKey, -1);
				screenSelector = new FriendsScreenPopup(getActivity(), handler, selected);
				screenSelector.show(screenButton);
				break;
			default:
				break;
			}
		}
		
	}
	
	/** 处理筛选结果，并记住当前用户的选择 */
	static void handleScreenMessage(MainFriendsFragment fragment, Message message){
		// Only SEX_SELECT is handled. arg1 is applied to both child pages and saved under the same
		// per-user key the screen button reads, so the next click passes it to the popup.
		switch(message.what){
		case SexSelectDialog.SEX_SELECT:
			{
				int selected = message.arg1;
				// Both child fragments must already exist from setupViews, because they are
				// dereferenced without a null check.
				fragment.mineFragment.applyScreen(selected);
				fragment.recommendFragment.applyScreen(selected);
				String selectedKey = String.format("main_friends_selected_%s", fragment.homeManager.getStringPref("info_id", ""));
				fragment.homeManager.putPref(selectedKey, Integer.valueOf(selected));
				break;
			}
		default:
			break;
		}
	}
	
	/**
	 * Notifies the callback first, then moves the pager without animation and checks the radio
	 * button that matches the index.
	 */
	private void selectTab(int index){
		if(pageCallback != null){
			pageCallback.onBeforePageChange();
		}
		viewPager.setCurrentItem(index, false);
		
		switch(index){
		case 0:
			mineTab.setChecked(true);
			break;
			
		case 1:
			recommendTab.setChecked(true);
			break;
		case 2:
			nearbyTab.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built at construction, so it exists before the screen popup receives it.
	 */
	private Handler handler = new MainFriendsHandler(this);
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		setupViews();
		msgReceiver = new FriendsMsgCountReceiver();
		IntentFilter filter = new IntentFilter("air.GSMobile.xmpp");
		getActivity().registerReceiver(msgReceiver, filter);
	}
	
	private void setupViews(){
		Resources res = getActivity().getResources();
		friendsTab.setTextColor(res.getColor(R.color.white));
		friendsTab.setBackgroundColor(res.getColor(R.color.main_bg_tab_selected));
		Drawable iconImg = res.getDrawable(R.drawable.main_tab_friends_selected);
		friendsTab.setCompoundDrawablesWithIntrinsicBounds(null, iconImg, null, null);
		
		
		titleText.setText(R.string.friends);
		//点击左侧弹出面板
		titleLeftButton.setOnClickListener(new TitleBarListener(getActivity()));
		
		//点击右侧弹出面板
		titleRightButton.setOnClickListener(new TitleBarListener(getActivity()));
		
		findTab.setOnClickListener(new NavClickListener(getActivity()));
		friendsTab.setOnClickListener(null);
		shopTab.setOnClickListener(new NavClickListener(getActivity()));
		msgTab.setOnClickListener(new NavClickListener(getActivity()));
		
		mineTab.setOnClickListener(new TabClickListener());
		recommendTab.setOnClickListener(new TabClickListener());
		nearbyTab.setOnClickListener(new TabClickListener());
		
		//初始化并装载子页面
		fragments = new ArrayList();
		mineFragment = new MainFriendsMineFragment();
		recommendFragment = new MainFriendsReCommendFragment();
		
		fragments.add(mineFragment);
		//只显示我的好友和为您推荐VIP
		fragments.add(recommendFragment);
		
		pagerAdapter = new CustomFragmentPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		
		//回调函数
		viewPager.setOnPageChangeListener(new PageChangeListener());

		screenButton.setOnClickListener(new TabClickListener());
		
		// Opens on the recommended page, which also calls pageCallback if one is set.
		selectTab(1);
	}
	
	/**
	 * 回调函数
	 * @ClassName: PageChangeListener
	 */
	private final class PageChangeListener extends OnViewPagerChangeListener{
		@Override
		protected final void onPageChanged(int position) {
			// selectTab calls pageCallback as well, so a swipe reaches onBeforePageChange twice.
			// selectTab then sets the item the pager is already on and updates the radio buttons.
			if(pageCallback != null){
				pageCallback.onBeforePageChange();
			}
			selectTab(position);			
		}
	}
	
	/**
	 * 交友页面页码变更通知回调函数
	 * @ClassName: PageSwitchCallback
	 */
	public interface PageSwitchCallback{
		public void onBeforePageChange();
	}
	
	/**
	 * 设置页面切换通知回调函数
	 * @Title: setPageCallback
	 * @Description: 如果设置此回调，在选项卡被切换之前会首先调用该回调中定义的方法。
	 * 				如不设置，则方法onBeforePageChange不会被调用
	 * @param callback 回调函数
	 */
	public final void setPageCallback(PageSwitchCallback callback){
		this.pageCallback = callback;
	}
	
	/**
	 * 判断是否是第一页
	 * @return 第一页返回true，非第一页返回false
	 */
	public final boolean isFirstPage(){
		return viewPager.getCurrentItem() == 0;
	}
	
	/**
	 * 判断是否是最后一页
	 * @return 最后一页返回true，非最后一页返回false
	 */
	public final boolean isLastPage(){
		// With the two pages built by setupViews, the last index is 1.
		return viewPager.getCurrentItem() == fragments.size() - 1;
	}
	
	/**
	 * 更新消息条数
	 */
	public final void updateMsgBadge(){
		homeManager.refreshBadge(msgNumText);
	}
	
	private final class FriendsMsgCountReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			//秘密页面时不用更新
			if(!HomInfoSecretMsgActivity.isVisible // 不在秘密消息详细页面
					&& CgwApplication.getInstance().getSlideState() != 3
					&& msgNumText != null){//屏幕没有滑开
				// Reads the stored total rather than anything in the intent, and skips the update
				// on the secret message page, in slide state 3, or when the badge view is null.
				HomeManager.showBadgeCount(msgNumText, homeManager.getIntPref("msg_total_cnt", 0));
			}
		}
	}
	
	public void onResume(){
		// Rebuilds everything when a child page is missing or the mine page reports it is not
		// ready. Otherwise, if the stored user id differs from the cached one, both pages reload
		// their local lists and the cache is updated. For example, cached "7" and stored "9"
		// reloads the lists once.
		if(mineFragment == null || recommendFragment == null || mineFragment.isNotReady()){
			setupViews();
		}else if(!homeManager.getStringPref("info_id", "").equals(infoId)){
			mineFragment.loadLocalFriends();
			recommendFragment.loadLocalFriends();
			infoId = homeManager.getStringPref("info_id", "");
		}
		
		// advertShown becomes true only when showBanner succeeds, so a failed banner is tried
		// again on each resume.
		if(!advertShown){
			int showStatus = homeManager.getIntPref("advert_friends_show", 0);
			int contentResource = homeManager.getIntPref("advert_friends_type", 1);
			advertShown = AdBanner.showBanner(getActivity(), adViewLayout, showStatus, contentResource);
		}
		
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	public void onStart(){
		super.onStart();
	}
	
	public void onDestroyView(){
		super.onDestroyView();
	}
	
	public void onDestroy(){
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, and the empty catch lets
		// destruction finish.
		try{
			if(msgReceiver != null){
				getActivity().unregisterReceiver(msgReceiver);
			}
		}catch(Exception e){}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
