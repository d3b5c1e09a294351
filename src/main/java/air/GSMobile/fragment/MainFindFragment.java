/*
 * Runs the discovery tab page. It marks its own bottom tab as selected, fills a grid with six
 * feature options, shows an auto-scrolling advert gallery with a caption, and keeps the message
 * badge current through a broadcast receiver. Views are looked up in onCreateView and configured
 * in onActivityCreated, so nothing else may touch them before those two have run in that order.
 * The static loadAdverts takes the fragment as a parameter and installs the advert list held by
 * HomeManager into the gallery. requireLogin parks a chosen option in pendingLoginAction until
 * resumePendingAction replays it, and most counters and layout sizes go through preferences on the
 * shared HomeManager.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.core.HomeManager;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.activity.MainActivity;
import air.GSMobile.activity.homeinfo.HomInfoSecretMsgActivity;
import air.GSMobile.adapter.FindOptionAdapter;
import air.GSMobile.adapter.GalleryAdvertAdapter;
import air.GSMobile.model.AdvertInfo;
import air.GSMobile.ads.AdBanner;
import air.GSMobile.listener.NavClickListener;
import air.GSMobile.listener.TitleBarListener;
import air.GSMobile.share.Navigator;
import air.GSMobile.slidingview.entity.FindOption;
import air.GSMobile.freegift.EventLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.advert.AdvertView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页面Fragment
 */
public class MainFindFragment extends Fragment implements View.OnClickListener{
	private TextView titleText;
	private ImageButton titleLeftButton;
	private ImageButton titleRightButton;
	private ImageView newFlag;
	private TextView findTab;
	private TextView friendsTab;
	private TextView shopTab;
	private TextView msgTab;
	private TextView msgNumText;
	private RelativeLayout tabLayout;
	private RelativeLayout titleLayout;
	private FrameLayout advertContainer;
	private FrameLayout adViewLayout;
	private TextView advertDescText;
	private LinearLayout tipsLayout;
	private ImageView tipsCloseButton;
	private TextView tipsText;
	/**
	 * Created in onActivityCreated and added to advertContainer; loadAdverts later gives it an
	 * adapter and a caption callback, then starts it.
	 */
	AdvertView advertView;
	
	GalleryAdvertAdapter advertAdapter;
	/**
	 * The gallery adapter and AdvertDescUpdater share this list, and the updater indexes into it
	 * by gallery position.
	 */
	List advertItems = null;
	private GridView optionGrid;
	private FindOptionAdapter optionAdapter;
	
	private MsgCountReceiver msgCountReceiver;
	/**
	 * Created in onCreate. Every later lifecycle step and inner class reads or writes preferences
	 * through it, so none of them may run before onCreate.
	 */
	HomeManager homeManager;
	private boolean loggedIn;
	
	/**标记是否已经加载发现页的滚动广告数据*/
	int advertLoadFlag = 0;
	
	/**
	 * Static, so the flag is shared by every instance and outlives any single one. Only a click on
	 * the right title button sets it, and nothing in this class clears it.
	 */
	public static boolean rightTitleClicked = false;
	/**
	 * Chooses what a tap on the tips bar does in onClick: "nw" reloads, "login" opens login, and
	 * "login_fail" retries login. Any other value only hides the bar.
	 */
	private String tipsMode = "nw";
	
	/** 记录未完成的值 */
	private int pendingLoginAction = 0;
	
	/** 广告是否显示过**/
	private boolean advertShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		homeManager = new HomeManager(getActivity());
		// This is only an early cached value. requireLogin reads the preference again before it
		// decides anything.
		loggedIn = homeManager.getBoolPref("login_flag", false);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The layout is inflated with no parent, so the root's layout parameters are not resolved
		// against container.
		View view = inflater.inflate(R.layout.activity_main_find, null);
		//初始化页面值
		tipsCloseButton = (ImageView)view.findViewById(R.id.banner_tips_close);
		// The tips bar and its close icon start hidden, and only showTips makes the bar visible
		// again.
		tipsCloseButton.setVisibility(View.GONE);
		tipsText = (TextView)view.findViewById(R.id.banner_tips_txt);
		tipsLayout = (LinearLayout)view.findViewById(R.id.main_find_layout_tips);
		tipsLayout.setVisibility(View.GONE);
		
		//初始化标题栏
		titleText = (TextView)view.findViewById(R.id.banner_title_text);
		titleLeftButton = (ImageButton)view.findViewById(R.id.banner_title_btn_left);
		titleRightButton = (ImageButton)view.findViewById(R.id.banner_title_btn_right);
		newFlag = (ImageView)view.findViewById(R.id.banner_title_newflag);
		
		//初始化标签
		findTab = (TextView)view.findViewById(R.id.banner_main_tab_find);
		friendsTab = (TextView)view.findViewById(R.id.banner_main_tab_friends);
		shopTab = (TextView)view.findViewById(R.id.banner_main_tab_shop);
		msgTab = (TextView)view.findViewById(R.id.banner_main_tab_msg);
		msgNumText = (TextView)view.findViewById(R.id.banner_main_tab_msg_num);
		
		//初始化广告Gallery
		advertContainer = (FrameLayout)view.findViewById(R.id.main_find_advert);
		advertDescText = (TextView)view.findViewById(R.id.main_find_advert_desc);
		
		//初始化选项Grid
		optionGrid = (GridView)view.findViewById(R.id.main_find_gridview_option);
		
		tabLayout = (RelativeLayout)view.findViewById(R.id.main_find_layout_tab);
		titleLayout = (RelativeLayout)view.findViewById(R.id.main_find_layout_title);
		
		adViewLayout = (FrameLayout)view.findViewById(R.id.main_find_layout_adview);
		// Even a null listener makes a view clickable, so taps on the ad area are consumed here
		// instead of reaching views behind it.
		adViewLayout.setOnClickListener(null);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		Resources res = getActivity().getResources();
	
		// Styles the discovery tab as the selected one with white text, the selected background
		// and the highlighted icon. Its own click listener is cleared, while the other three tabs
		// get navigation listeners.
		findTab.setTextColor(res.getColor(R.color.white));
		findTab.setBackgroundColor(res.getColor(R.color.main_bg_tab_selected));
		Drawable iconImg = res.getDrawable(R.drawable.main_tab_find_selected);
		findTab.setCompoundDrawablesWithIntrinsicBounds(null, iconImg, null, null);
		findTab.setOnClickListener(null);
		friendsTab.setOnClickListener(new NavClickListener(getActivity()));
		shopTab.setOnClickListener(new NavClickListener(getActivity()));
		msgTab.setOnClickListener(new NavClickListener(getActivity()));
		
		titleText.setText(R.string.find);
		//点击左侧弹出面板
		titleLeftButton.setOnClickListener(this);
		
		//点击右侧弹出面板
		titleRightButton.setOnClickListener(this);
		
		titleLayout.setOnClickListener(new TitleBarListener(getActivity()));
		
		//初始化选项
		ArrayList<FindOption> options = new ArrayList<FindOption>();
		// The order here fixes each option's place in the grid. The third argument is the key that
		// refreshOptionBadges uses, and it supplies counts only for "announce" and
		// "challenge_friend".
		options.add(new FindOption(R.string.new_announcement, R.drawable.find_option_activity_center_selector, "announce"));
		options.add(new FindOption(R.string.crazy, R.drawable.find_option_crazy_selector, "crazy"));
		options.add(new FindOption(R.string.fm, R.drawable.find_option_fm_selector, "fm"));
		options.add(new FindOption(R.string.challenge_frind, R.drawable.find_option_chlg_friend_selector, "challenge_friend"));
		options.add(new FindOption(R.string.speed, R.drawable.find_option_speed_selector, "speed"));
		options.add(new FindOption(R.string.extremely, R.drawable.find_option_extremely_selector, "extremely"));
		// The handler is already non-null at this point because field initialisers run when the
		// fragment is constructed.
		optionAdapter = new FindOptionAdapter(getActivity(), options, handler);
		
		optionGrid.setAdapter(optionAdapter);
		
		// The preference is stored in seconds and converted to milliseconds. For example, the
		// default 5 gives a 5000 ms interval.
		int interval = homeManager.getIntPref("adverts_find_interval", 5);
		advertView = new AdvertView(getActivity());
		advertView.setInterval(interval * 1000);
		advertView.setProgressPoint(R.drawable.advert_point, R.drawable.advert_point_selected);
		advertContainer.addView(advertView);
		
		// Registers three listeners, one per index. Index 0 stores the advert container's top and
		// bottom, 1 stores the tab bar height and 2 stores the title bar bottom.
		ViewTreeObserver vto = advertContainer.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new LayoutMetricsListener(0));
		
		ViewTreeObserver tvto = tabLayout.getViewTreeObserver();
		tvto.addOnGlobalLayoutListener(new LayoutMetricsListener(1));
		
		ViewTreeObserver ttvto = titleLayout.getViewTreeObserver();
		ttvto.addOnGlobalLayoutListener(new LayoutMetricsListener(2));
		
		// Shows the current count right away. The receiver registered next keeps it updated on
		// each "air.GSMobile.xmpp" broadcast until onDestroy unregisters it.
		updateMsgBadge();
		
		msgCountReceiver = new MsgCountReceiver();
		IntentFilter filter = new IntentFilter("air.GSMobile.xmpp");
		getActivity().registerReceiver(msgCountReceiver, filter);
	}	
	
	/**
	 * 要求登录，若未登录则跳转到登录界面
	 */
	private boolean requireLogin(int actionType){
		// Returns true only when the login flag is set right now. Otherwise it stores actionType
		// for resumePendingAction, writes the constant 3 to "fragment_login_action" whatever
		// actionType is, and hands actionType to the login navigation.
		boolean logined = false;
		loggedIn = homeManager.getBoolPref("login_flag", false);
		if(loggedIn){
			logined = true;
		}else{
			pendingLoginAction = actionType;
			homeManager.putPref("fragment_login_action", 3);
			Navigator.toLoginForResult(getActivity(), actionType);
		}
		return logined;
	}
	
	/** 加载发现页滚动广告 */
	static void loadAdverts(MainFindFragment fragment){
		// A null result from getFindAdverts becomes an empty list, so the adapter and the caption
		// callback always get a list. Any exception is printed and swallowed.
		try{
			fragment.advertItems = fragment.homeManager.getFindAdverts();
			if(fragment.advertItems == null){
				fragment.advertItems = new ArrayList();
			}
			fragment.advertAdapter = new GalleryAdvertAdapter(fragment.getActivity(), fragment.advertItems);
			fragment.advertView.setGalleryAdapter(fragment.advertAdapter);
			// fragment.new binds the callback to the fragment passed in, so it reads that
			// fragment's advertItems and advertDescText.
			fragment.advertView.setCallback(fragment.new AdvertDescUpdater());
			fragment.advertView.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/** 恢复第一项操作 */
	final void resumeFirstAction(){
		// If the user is logged out, requireLogin has already stored 1 and started login, so
		// nothing opens now.
		boolean logined = requireLogin(1);
		if(logined){
			Navigator.openChlgFriends(getActivity());
		}
	}
	
	/** 恢复第二项操作 */
	final void resumeSecondAction(){
		boolean logined = requireLogin(2);
		if(logined){
			Navigator.openPlaylistFlag1(getActivity());
		}
	}
	
	/**
	 * 恢复第三项操作
	 */
	final void resumeThirdAction(){
		boolean logined = requireLogin(3);
		if(logined){
			Navigator.openPlaylistFlag3Tab(getActivity());
		}
	}
	
	/**
	 * 隐藏Tips条
	 */
	public final void hideTips(){
		tipsLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示Tips条
	 * @param tipsText
	 */
	public final void showTips(String tipsText, String tipsMode){
		// Taps on the bar go to onClick, where the mode saved on the next line picks the follow-up
		// action.
		this.tipsText.setText(tipsText);
		tipsLayout.setVisibility(View.VISIBLE);
		tipsLayout.setOnClickListener(MainFindFragment.this);
		this.tipsMode = tipsMode;
	}
	
	/**
	 * 更新消息个数
	 */
	public final void updateMsgBadge(){
		homeManager.refreshBadge(msgNumText);
	}
	
	/** 刷新选项标志 */
	public final void refreshOptionBadges(){
		Map<String, Integer> badges = new HashMap<String, Integer>();
		int activityNum = homeManager.getIntPref("new_act_num", 0);				// 最新活动
		int contestNum = homeManager.getIntPref("contest_num", 0);								// 同城争霸	
		int challengeNum = contestNum;		// 挑战好友
		// When the user is logged out and the contest count is zero, a fallback preference is
		// shown instead, with a default of 1. For example, logged out with contest_num 0 and
		// nothing stored gives a badge of 1, while logged in with 0 stays 0.
		if(!homeManager.getBoolPref("login_flag", false) && challengeNum == 0){
			challengeNum = homeManager.getIntPref("chlg_num_no_login", 1);
		}
		badges.put("announce", activityNum);
		badges.put("challenge_friend", challengeNum);
		optionAdapter.setBadgeCounts(badges);
		// Redraws the grid cells so the new counts appear.
		optionAdapter.notifyDataSetChanged();
	}
	
	/** 执行登录前未完成的操作 */
	public final void resumePendingAction(){
		// Each resume method calls requireLogin again, so the replay still checks login. The
		// pending value is zeroed after the switch whichever branch ran.
		switch(pendingLoginAction){
		case 1:
			resumeFirstAction();
			break;
		case 2:
			resumeSecondAction();
			break;
		case 3:
			resumeThirdAction();
			break;
		default:
			break;
		}
		pendingLoginAction = 0;
	}
	
	private final class MsgCountReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			//秘密页面时不用更新
			if(!HomInfoSecretMsgActivity.isVisible // 不在秘密消息详细页面
					&& CgwApplication.getInstance().getSlideState() != 3
					&& msgNumText != null){//屏幕没有滑开
				// Reads the stored total rather than anything in the intent, so the broadcast only
				// serves as a trigger.
				HomeManager.showBadgeCount(msgNumText, homeManager.getIntPref("msg_total_cnt", 0));
			}
		}
	}
	
	public void onResume(){
		// advertShown becomes true only when showBanner reports success, so a banner that failed
		// is tried again on each resume.
		if(!advertShown){
			int showStatus = homeManager.getIntPref("advert_discover_show", 0);
			int contentResource = homeManager.getIntPref("advert_discover_type", 1);
			advertShown = AdBanner.showBanner(getActivity(), adViewLayout, showStatus, contentResource);
		}
		
		refreshOptionBadges();
		
		// Any value other than 1 asks HomeManager for the adverts again through the handler, so
		// the request can repeat on every resume.
		if(advertLoadFlag != 1){
			homeManager.loadFindAdverts(handler);
		}
		
		super.onResume();
	}
	
	public void onPause(){
		super.onPause();
	}
	
	private final class LayoutMetricsListener implements ViewTreeObserver.OnGlobalLayoutListener{	
		private int index = 0;
		
		public LayoutMetricsListener(int index){
			this.index = index;
		}
		
		@Override
		public void onGlobalLayout() {
			// The listener is never removed, so these preferences are rewritten after every global
			// layout pass of the view tree.
			if(index == 0){
				homeManager.putPref("main_find_advert_top", advertContainer.getTop());
				homeManager.putPref("main_find_advert_bottom", advertContainer.getBottom());
			}else if(index == 1){
				homeManager.putPref("main_tablayout_height", tabLayout.getHeight());
			}else if(index == 2){
				homeManager.putPref("main_title_bottom", titleLayout.getBottom());
			}
		}
		
	}
	
	private final class AdvertDescUpdater implements AdvertView.AdvertSelectedCallback{
		@Override
		public void onItemSelected(AdapterView list, View row, int position, long id) {
			// With three adverts, positions 0 to 2 show that advert's description. Position 3 or
			// higher, or a null list, clears the caption.
			if(advertItems != null && advertItems.size() > position){
				advertDescText.setText(((AdvertInfo)advertItems.get(position)).getDesc());
			}else{
				advertDescText.setText("");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, and the empty catch lets
		// teardown continue.
		try{
			if(msgCountReceiver != null){
				getActivity().unregisterReceiver(msgCountReceiver);
			}
		}catch(Exception e){}
	}
	
	/**
	 * Built at construction, which is before onActivityCreated hands it to the option adapter.
	 */
	private Handler handler = new MainFindHandler(this);

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.banner_title_btn_left:
			EventLogger.reportNewbie(getActivity(), "title_left");
			((MainActivity)getActivity()).openLeftPanel();
			break;
		case R.id.banner_title_btn_right:
			EventLogger.reportNewbie(getActivity(), "title_right");
			((MainActivity)getActivity()).openRightPanel();
			// Hides the new-item marker and sets the static flag, which stays true for later
			// instances too.
			newFlag.setVisibility(View.GONE);
			rightTitleClicked = true;
			break;
		case R.id.main_find_layout_tips:
			// The bar is hidden first in every mode, and the mode then decides the follow-up.
			hideTips();
			if("nw".equals(tipsMode)){
				((MainActivity)getActivity()).loadData();
			}else if("login".equals(tipsMode)){
				Navigator.startLogin(getActivity());
			}else if("login_fail".equals(tipsMode)){
				homeManager.loadLogin(handler);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requstCode, int resultCode, Intent data){
		super.onActivityResult(requstCode, resultCode, data);
	}

	/**
	 * 收到新消息更新消息条数
	 */
	public final void onMessageUpdate(){
		updateMsgBadge();
	}
	
	/**
	 * 登录失败提示
	 */
	public final void showLoginFailTips(){
		// Sets the mode to "login_fail", so tapping the bar retries login through
		// homeManager.loadLogin(handler).
		showTips(getString(R.string.find_tips_login_load_fail), "login_fail");
	}
}
