/*
 * Builds the right-hand panel with the user's profile summary and a grid of menu entries, and
 * sends taps to screens that need login. Profile data comes from AvatarManager preferences, and
 * refreshPersonalInfo redraws it on creation, on resume and on refresh. Each open method calls
 * checkAndRunToAction first. When the user is not logged in, that call starts login, and the open
 * method records the wanted action in pendingAction. runPendingAction, called from outside,
 * replays that action and then clears it.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.adapter.RightMenuAdapter;
import air.GSMobile.core.AvatarManager;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.share.Navigator;
import air.GSMobile.slidingview.menu.MenuItem;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainRightFragment extends Fragment implements View.OnClickListener {


	private RelativeLayout  personalLayout;
	private ImageView avatarView;
	private GridView gridView;
	private TextView ageView;
	private TextView nameView;
	private TextView contestNumView;
	private TextView focusNumView;
	private TextView fansNumView;
	private ImageView newBadge;

	/**
	 * Handler given to the menu adapter, built around this fragment so that grid taps can reach
	 * it.
	 */
	private Handler handler = new MainRightHandler(this);
	
	private AvatarManager avatarManager;
	
	private RightMenuAdapter menuAdapter;

	/**
	 * Cached login flag, read again from preferences before every decision.
	 */
	private boolean loggedIn = false;
	/**
	 * Action to replay after login; one of the ACTION_ constants below.
	 */
	private int pendingAction = ACTION_NONE;
	
	/**
	 * Codes for pendingAction; ACTION_PERSONAL is 2, the value checkAndRunToAction also stores
	 * under fragment_login_action.
	 */
	private static final int ACTION_NONE = 0;
    private static final int ACTION_PERSONAL = 2;
    private static final int ACTION_STORAGE = 1;
    private static final int ACTION_GIFT = 3;
    private static final int ACTION_SIGNIN = 4;
    private static final int ACTION_FREE = 5;
    private static final int ACTION_CONTEST = 6;
    private static final int ACTION_FOCUS = 7;
    private static final int ACTION_FAN = 8;
	
	
	private String userName="";
	private String iconUrl="";
	private String userId="";
	
	
	/**
	 * -1 when no sex is stored; passed to getAvatarDrawable to pick the icon beside the age.
	 */
	private int sex = -1;
	private int age = 0;
	
	
	/**
	 * Returns true when logged in. Otherwise it starts login, records ACTION_PERSONAL in the field
	 * and in the fragment_login_action preference, and returns false. Every caller except
	 * openHomeInfo then overwrites the field with its own action.
	 */
	private boolean checkAndRunToAction() {
        loggedIn = avatarManager.getBoolPref("login_flag", false);
        if (loggedIn) {
            return true;

        } else {
            pendingAction = ACTION_PERSONAL;
            avatarManager.putPref("fragment_login_action", Integer.valueOf(2));
            Navigator.startLogin(getActivity());
            return false;
        }
    }
	
	/**
	 * Logged out, it shows a login prompt, hides the age and draws the default avatar rounded;
	 * logged in, it fills the name, age, avatar and three counters from preferences.
	 */
	private void refreshPersonalInfo() {
		loggedIn = avatarManager.getBoolPref("login_flag", false);
		if (!loggedIn) {
			nameView.setText("未登录，请先登录");
			ageView.setVisibility(View.GONE);
			Drawable mDrawable = getActivity().getResources()
			.getDrawable(R.drawable.icon_homeinfo_photo);
			avatarView.setImageBitmap(BitmapUtils.drawableToRound(mDrawable));
			return;
		}
		ageView.setVisibility(View.VISIBLE);
		loadUserInfo();
		nameView.setText(userName);
		sex = avatarManager.getIntPref("info_sex", -1);
		// Age is derived from the stored birthday string, which defaults to an empty string when
		// none is saved.
		age = AvatarManager.getAge(avatarManager.getStringPref("info_birthday", ""));
		ageView.setText(String.valueOf(age));
		ageView.setCompoundDrawablesWithIntrinsicBounds(avatarManager.getAvatarDrawable(sex), null, null, null);
		iconUrl = avatarManager.getStringPref("info_icon", "");
		// An empty icon URL falls back to the same rounded default picture used when logged out.
		if(!"".equals(iconUrl)){
			avatarManager.showAvatar(avatarView, iconUrl);
		}else{
			Drawable mDrawable = getActivity().getResources()
					.getDrawable(R.drawable.icon_homeinfo_photo);
			avatarView.setImageBitmap(BitmapUtils.drawableToRound(mDrawable));
		}
		// Each counter shows 0 when no value is stored.
		contestNumView.setText(String.valueOf(avatarManager.getIntPref("info_contest_num", 0)));
		focusNumView.setText(String.valueOf(avatarManager.getIntPref("info_focus_num", 0)));
		fansNumView.setText(String.valueOf(avatarManager.getIntPref("info_fans_num", 0)));
	}
	
	/**
	 * Opens storage when logged in; otherwise it queues ACTION_STORAGE for runPendingAction.
	 */
	final void openStorage() {
        if (checkAndRunToAction()) { Navigator.openStorage(getActivity());}
		else 	{pendingAction = ACTION_STORAGE;}
    }
    
    /**
     * Opens the message centre screen when logged in; otherwise it queues ACTION_GIFT.
     */
    final void openGiftExchange() {
        if (checkAndRunToAction()) {Navigator.openMessageCenter(getActivity());}
		else 	{pendingAction = ACTION_GIFT;}
    }
    
    final void openSignin() {
        if (checkAndRunToAction()) {Navigator.openSignIn(getActivity());}
		else 	{pendingAction = ACTION_SIGNIN;}
    }
    
    final void openFreeGift() {
        if (checkAndRunToAction()) {Navigator.openFreeGift(getActivity());}
		else 	{pendingAction = ACTION_FREE;}
    }
    
    private void openContest(){
		if(checkAndRunToAction()){
			// Reloads userId and userName first, since the list screens take them as arguments.
			loadUserInfo();
			Navigator.openContestList(getActivity(), userId, userName);
		}
		else pendingAction = ACTION_CONTEST;
	}
    
    private void openFocus(){
		if(checkAndRunToAction()){
			loadUserInfo();
			Navigator.openFollowList(getActivity(), userId, userName);
		}
		else pendingAction = ACTION_FOCUS;
	}
    
    private void openFans(){
		if(checkAndRunToAction()){
			loadUserInfo();
			Navigator.openFansList(getActivity(), userId, userName);
		}
		else pendingAction = ACTION_FAN;
	}

	private void openHomeInfo() {
		if(checkAndRunToAction()){
			iconUrl=avatarManager.getStringPref("info_icon", "");
			loadUserInfo();
			Navigator.openHomeInfo(getActivity(),userId);
		}
		else
		 pendingAction = ACTION_PERSONAL;
	 }
	
	/**
	 * Copies the id and name from preferences into fields, using empty strings when they are
	 * missing.
	 */
	private void loadUserInfo() {
		userId=avatarManager.getStringPref("info_id", "");
		userName=avatarManager.getStringPref("info_name", "");
	}
	
	/**
	 * Public redraw for outside callers; the null check covers a call made before
	 * onActivityCreated has built the adapter.
	 */
	public final void refresh(){
		refreshPersonalInfo();
		if (null != menuAdapter) {
			menuAdapter.notifyDataSetChanged();
		}
	}
		
		
	/**
	 * Reads the login flag and runs the queued action through its open method. pendingAction is
	 * then always reset to ACTION_NONE, even when that method's login check failed and queued the
	 * action again.
	 */
	public final void runPendingAction() {
		loggedIn = avatarManager.getBoolPref("login_flag", false);
		switch (pendingAction) {
	            case ACTION_STORAGE:
	            	openStorage();
	                break;
	            case ACTION_PERSONAL:
	            	openHomeInfo();
	            	break;
	            case ACTION_GIFT:
	            	openGiftExchange();
	                break;
	            case ACTION_SIGNIN:
	            	openSignin();
	            	break;
	            case ACTION_FREE:
	            	openFreeGift();
	            	break;
	            case ACTION_CONTEST:
	            	openContest();
	            	break;
	            case ACTION_FOCUS:
	            	openFocus();
	            	break;
	            case ACTION_FAN:
	            	openFans();
	            	break;
	            default:
	            	break;
	        }
	        pendingAction = ACTION_NONE;
		}
	

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Five entries in grid order, each with an icon selector, a title and a string tag.
		List menuitems = new ArrayList();
        menuitems.add(new MenuItem(R.drawable.right_option_storage_selector, R.string.storage, "storage"));
        menuitems.add(new MenuItem(R.drawable.right_option_cdkey_selector, R.string.cdkey_title,"gift_exchange"));
        menuitems.add(new MenuItem(R.drawable.right_option_signin_selector, R.string.signin,"signin"));
        menuitems.add(new MenuItem(R.drawable.right_option_freegift_selector, R.string.freegift, "freegift"));
        menuitems.add(new MenuItem(R.drawable.right_option_message_center_selector, R.string.message_center, "message_center"));
		
        // The adapter needs gridView from onCreateView and the handler, so it is built here, after
        // the view exists.
        menuAdapter = new RightMenuAdapter(getActivity(), menuitems,handler);
        gridView.setAdapter(menuAdapter);
        
        
		
		refreshPersonalInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Only the profile area and the three counter blocks use this listener, as wired in
		// onCreateView; any other id does nothing.
		switch (v.getId()) {
			case R.id.main_right_personal_msg:
				MtaStats.trackEvent(getActivity(), ("btn_right_homeinfo"));
				openHomeInfo();
				break;
			case R.id.main_right_contest_layout:
				openContest();
				break;
			case R.id.main_right_focus_layout:
				openFocus();
				break;
			case R.id.main_right_fans_layout:
				openFans();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		avatarManager = new AvatarManager(getActivity());
		// Read early so that loggedIn is set before any view is drawn.
		loggedIn = avatarManager.getBoolPref("login_flag", false);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.activity_main_right, null);

		personalLayout = (RelativeLayout) root
				.findViewById(R.id.main_right_personal_msg);
		personalLayout.setOnClickListener(this);

		avatarView = (ImageView) root
				.findViewById(R.id.main_right_personal_photo);

		gridView = (GridView) root.findViewById(R.id.main_right_gridview);

		nameView = (TextView) root.findViewById(R.id.main_right_personal_name);
		ageView = (TextView) root.findViewById(R.id.main_right_personal_age);
		
		contestNumView = (TextView) root.findViewById(R.id.main_right_contest_num);
		focusNumView = (TextView) root.findViewById(R.id.main_right_focus_num);
		fansNumView = (TextView) root.findViewById(R.id.main_right_fans_num);
		
		newBadge = (ImageView) root.findViewById(R.id.main_right_personal_new);
		root.findViewById(R.id.main_right_contest_layout).setOnClickListener(this);
		root.findViewById(R.id.main_right_fans_layout).setOnClickListener(this);
		root.findViewById(R.id.main_right_focus_layout).setOnClickListener(this);
		
		return root;

	}
	
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	
	@Override
    public void onDestroy() {
        super.onDestroy();
       
    }
	
	@Override
	public void onResume() {
		// Redraws before super.onResume, so profile data changed on another screen shows on
		// return; menuAdapter is set in onActivityCreated, which runs earlier in the lifecycle.
		refreshPersonalInfo();
		menuAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
    public void onPause() {
        super.onPause();
    }
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        
    }
	
}
