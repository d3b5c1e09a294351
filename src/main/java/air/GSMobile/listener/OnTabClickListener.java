/*
 * Routes clicks on the four main-screen tab buttons to the MainActivity page each one selects.
 * Each tab handler records a tracking event, switches the pager to a fixed index (find 0, friends
 * 1, shop 2, messages 3), writes main_viewpager_flag as false for find and true for every other
 * tab, and stores the index on the application object. The constructor casts the given Activity to
 * MainActivity, so it must be one.
 */
package air.GSMobile.listener;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.activity.MainActivity;
import air.GSMobile.core.HomeManager;
import air.GSMobile.http.load.EventReport;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.util.ActivityJump;

import android.app.Activity;
import android.view.View;

public class OnTabClickListener implements View.OnClickListener {
	private MainActivity activity;
	private HomeManager mainBusiness;
	public OnTabClickListener(Activity activity){
		this.activity = (MainActivity)activity;
		// HomeManager is used here only to read and write preferences.
		mainBusiness = new HomeManager(activity);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.banner_main_tab_find:
			showFind();
			break;
		case R.id.banner_main_tab_friends:
			showFriends();
			break;
		case R.id.banner_main_tab_msg:
			showMsg();
			break;
		case R.id.banner_main_tab_shop:
			showShop();
			break;
		
		}
	}
	
	private void showFind(){
		MtaStats.trackEvent(activity, "btn_main_tab_find");
		activity.selectPage(0);
		mainBusiness.putPref("main_viewpager_flag", false);
		CgwApplication.getInstance().setPageIndex(0);
	}
	
	private void showFriends(){
		MtaStats.trackEvent(activity, "btn_main_tab_friends");
		EventReport.report(activity, "tab_friends");
		activity.selectPage(1);
		mainBusiness.putPref("main_viewpager_flag", true);
		CgwApplication.getInstance().setPageIndex(1);
	}
	
	private void showShop(){
		MtaStats.trackEvent(activity, "btn_main_tab_shop");
		EventReport.report(activity, "btn_shop");
		activity.selectPage(2);
		mainBusiness.putPref("main_viewpager_flag", true);
		CgwApplication.getInstance().setPageIndex(2);
	}
	
	private void showMsg(){
		MtaStats.trackEvent(activity, "btn_main_tab_msg");
		EventReport.report(activity, "btn_msg");
		activity.selectPage(3);
		mainBusiness.putPref("main_viewpager_flag", true);
		CgwApplication.getInstance().setPageIndex(3);
		// Only the messages tab refreshes the whole activity after switching page.
		activity.refreshAll();
	}
	
	/** 判断是否是登陆态, 是否能进入相应Fragment */
	@SuppressWarnings("unused")
	private boolean judgeLoginFlag(int loginActionFlag) {
		boolean flag = false;
		flag = mainBusiness.getBoolPref("login_flag", false);
		if(!flag){
			ActivityJump.login(activity);
			mainBusiness.putPref("fragment_login_action", loginActionFlag);
		}else{
			flag = true;
		}
		return flag;
	}
}
