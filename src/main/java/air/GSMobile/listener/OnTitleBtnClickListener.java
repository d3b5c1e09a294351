/*
 * Handles the two title-bar buttons: each reports an event, then the left one opens MainActivity's
 * left panel and the right one its right panel; the Activity passed in is cast, so it must be a
 * MainActivity.
 */
package air.GSMobile.listener;

import air.GSMobile.R;
import air.GSMobile.activity.MainActivity;
import air.GSMobile.http.load.EventReport;

import android.app.Activity;
import android.view.View;

public class OnTitleBtnClickListener implements View.OnClickListener {
	private MainActivity activity;
	public OnTitleBtnClickListener(Activity activity){
		this.activity = (MainActivity)activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.banner_title_btn_left:
				EventReport.report(activity, "title_left");
				activity.openLeftPanel();
				break;
			case R.id.banner_title_btn_right:
				EventReport.report(activity, "title_right");
				activity.openRightPanel();
				break;
		}
		
	}

}
