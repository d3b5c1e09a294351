/*
 * Shows a centered reward dialog whose title and description come from stored preferences, falling
 * back to bundled strings. show() inflates the views and wires the button, setViews() fills in the
 * text, and a button click calls cancel(), which clears the stored reward preferences before
 * closing the dialog.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.core.BaseManager;
import air.GSMobile.util.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

public class RewardDialog {
	private Activity activity;
	private BaseManager cgwBusiness;
	private DialogUtil dialogUtil;
	private Dialog mDialog;
	private LayoutInflater inflater;
	private View view;
	private Button button;
	private TextView titleTxt;
	private TextView descTxt;
	private String title;
	private String desc;
	
	public RewardDialog(Activity activity) {
		this.activity = activity;
		// Created here rather than in show(), so cancel() can clear preferences even if the dialog
		// was never shown.
		this.cgwBusiness = new BaseManager(activity);
	}
	
	public void show() {
		inflater = LayoutInflater.from(activity);
		dialogUtil = new DialogUtil(activity);
		view = inflater.inflate(R.layout.dialog_reward, null);
		titleTxt = (TextView)view.findViewById(R.id.dialog_reward_title);
		descTxt = (TextView)view.findViewById(R.id.dialog_reward_desc);
		button = (Button)view.findViewById(R.id.dialog_reward_button);
		button.setOnClickListener(new OnButtonClickListener());
		
		setViews();
		
		mDialog = dialogUtil.createCenterDialog(view, LayoutParams.WRAP_CONTENT);
		mDialog.show();
	}
	
	/**
	 * Must run after show() has found titleTxt and descTxt, since it writes straight into them.
	 */
	private void setViews() {
		title = cgwBusiness.getStringPref("reward_title", "");
		desc = cgwBusiness.getStringPref("reward_desc", "");
		
		// Both texts are replaced together when either is empty, so a stored title never appears
		// beside a default description; a title of "X" with an empty desc shows both resource
		// strings.
		if("".equals(title) || "".equals(desc)){
			title = activity.getString(R.string.dialog_reward_title);
			desc = activity.getString(R.string.dialog_reward_desc);
		}
		
		titleTxt.setText(title);
		descTxt.setText(desc);
	}
	
	public void cancel() {
		// The preferences are removed whether or not the dialog is showing, so the same stored
		// text is not displayed again.
		cgwBusiness.removePref("reward_title");
		cgwBusiness.removePref("reward_desc");
		//奖励弹框显示一次，消除奖励标记
		cgwBusiness.removePref("user_channel_prize");
		cgwBusiness.removePref("user_channel_prize_contains");
		if(mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}
	
	public class OnButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.dialog_reward_button:	cancel();
				break;
			}
		}
		
	}
}
