/*
 * Offers a three-way sex filter (man, felman, all) in a drop-down popup anchored under a given
 * view, and reports the choice to a handler. showPopupWindow() builds the popup, checks the button
 * that matches the current selection and shows it. A click on any button posts a SEX_SELECT
 * message carrying the choice in arg1, then dismisses the popup.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;

public class SexSelectDialog {
	public static final int SEX_SELECT = 291;
	private Activity activity;
	private RadioButton manTab;
	private RadioButton felmanTab;
	private RadioButton allTab;
	private PopupWindow sexPopupWindow;
	/**
	 * Uses the same encoding as the message's arg1: -1 for all, 0 for felman, 1 for man.
	 */
	private int selected = 0;
	private Handler handler;
	
	public SexSelectDialog(Activity activity, Handler handler, int selected) {
		this.activity = activity;
		this.handler = handler;
		this.selected = selected;
	}
	
	public void showPopupWindow(View dropDownView) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_friends_screen, null);
		manTab = (RadioButton)view.findViewById(R.id.dialog_friends_screen_man);
		manTab.setOnClickListener(new ClickListener());
		felmanTab = (RadioButton)view.findViewById(R.id.dialog_friends_screen_felman);
		felmanTab.setOnClickListener(new ClickListener());
		allTab = (RadioButton)view.findViewById(R.id.dialog_friends_screen_all);
		allTab.setOnClickListener(new ClickListener());
		sexPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sexPopupWindow.setFocusable(true);
		sexPopupWindow.setOutsideTouchable(true);
		sexPopupWindow.update();
		// Older platform versions only dismiss a PopupWindow on an outside touch or the back key
		// when it has a background drawable.
		sexPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Must follow the lookups above, since it checks the tabs found there.
		setView();
		sexPopupWindow.showAsDropDown(dropDownView);
	}
	
	public void cancelPopupWindow() {
		if(sexPopupWindow != null && sexPopupWindow.isShowing()) {
			sexPopupWindow.dismiss();
		}
	}
	
	/**
	 * Any value other than -1, 0 or 1 leaves every button unchecked.
	 */
	private void setView() {
		switch(selected) {
		case -1:
			allTab.setChecked(true);
			break;
		case 0:
			felmanTab.setChecked(true);
			break;
		case 1:
			manTab.setChecked(true);
			break;
		}
	}
	
	private class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A view id that matches no case keeps this default and is reported as all.
			int sex = -1;
			switch(v.getId()) {
			case R.id.dialog_friends_screen_man:	sex = 1;
				break;
			case R.id.dialog_friends_screen_felman:	sex = 0;
				break;
			case R.id.dialog_friends_screen_all:	sex = -1;
				break;
			}
			// The selection reaches the caller only as a message; the handler processes it later
			// on its own looper.
			Message msg = handler.obtainMessage(SEX_SELECT);
			msg.arg1 = sex; msg.sendToTarget();
			cancelPopupWindow();
		}
		
	}
}
