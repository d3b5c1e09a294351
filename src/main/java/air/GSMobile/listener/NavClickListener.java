/*
 * Handles taps on the four main tabs. Each case logs a stats event, switches MainActivity's pager
 * to an index from 0 to 3, and stores that index in the CgwApplication singleton. It also writes
 * main_viewpager_flag through HomeManager.putPref. The constructor casts its argument, so it must
 * be given a MainActivity or a ClassCastException follows.
 */
package air.GSMobile.listener;

import air.GSMobile.R;
import air.GSMobile.core.HomeManager;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.activity.MainActivity;
import air.GSMobile.freegift.EventLogger;
import air.GSMobile.ads.MtaStats;

import android.app.Activity;
import android.view.View;

public final class NavClickListener implements View.OnClickListener {

	private HomeManager settings;

	private MainActivity mainActivity;

	public NavClickListener(Activity mActivity) {
		mainActivity = (MainActivity) mActivity;
		settings = new HomeManager(mActivity);
	}

	public final void onClick(View source) {
		// A view with any other id matches no case, so nothing happens.
		switch (source.getId()) {
		case R.id.banner_main_tab_find:
			MtaStats.trackEvent(mainActivity, "btn_main_tab_find");
			mainActivity.selectPage(0);
			// main_viewpager_flag is false only for the first tab and true for the other three.
			settings.putPref("main_viewpager_flag", false);
			CgwApplication.getInstance().setPageIndex(0);
			break;
		case R.id.banner_main_tab_friends:
			MtaStats.trackEvent(mainActivity, "btn_main_tab_friends");
			EventLogger.reportNewbie(mainActivity, "tab_friends");
			mainActivity.selectPage(1);
			settings.putPref("main_viewpager_flag", true);
			CgwApplication.getInstance().setPageIndex(1);
			break;
		case R.id.banner_main_tab_shop:
			MtaStats.trackEvent(mainActivity, "btn_main_tab_shop");
			EventLogger.reportNewbie(mainActivity, "btn_shop");
			mainActivity.selectPage(2);
			settings.putPref("main_viewpager_flag", true);
			CgwApplication.getInstance().setPageIndex(2);
			break;
		case R.id.banner_main_tab_msg:
			MtaStats.trackEvent(mainActivity, "btn_main_tab_msg");
			EventLogger.reportNewbie(mainActivity, "btn_msg");
			mainActivity.selectPage(3);
			settings.putPref("main_viewpager_flag", true);
			CgwApplication.getInstance().setPageIndex(3);
			// Only the message tab also calls refreshAll after switching pages.
			mainActivity.refreshAll();
			break;
		}
	}
}
