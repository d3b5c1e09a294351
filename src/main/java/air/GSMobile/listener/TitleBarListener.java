/*
 * Routes the title bar's left and right buttons to MainActivity's openLeftPanel and
 * openRightPanel, logging a newbie event before each. The constructor casts, so it must be built
 * with a MainActivity.
 */
package air.GSMobile.listener;

import air.GSMobile.R;
import air.GSMobile.activity.MainActivity;
import air.GSMobile.freegift.EventLogger;

import android.app.Activity;
import android.view.View;

/**
 * banner顶部按钮点击监听
 * 
 */
public final class TitleBarListener implements View.OnClickListener {

	private MainActivity mainActivity;

	public TitleBarListener(Activity mActivity) {
		mainActivity = (MainActivity) mActivity;
	}

	public final void onClick(View source) {
		// Clicks from any other view id are ignored.
		switch (source.getId()) {
		case R.id.banner_title_btn_left:
			EventLogger.reportNewbie(mainActivity, "title_left");
			mainActivity.openLeftPanel();
			break;
		case R.id.banner_title_btn_right:
			EventLogger.reportNewbie(mainActivity, "title_right");
			mainActivity.openRightPanel();
			break;
		}
	}

}
