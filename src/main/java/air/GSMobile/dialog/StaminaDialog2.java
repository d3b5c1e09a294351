/*
 * show builds the view, wires one click listener to the three value rows and the close button,
 * opens a centered dialog and calls fetchStatus, which runs a StaminaLoader on a new thread.
 * RefreshHandler, made in the constructor, fills the counters and views and either starts a
 * StaminaCountDown or zeroes the digits. The counters, number views, digit views and timer are
 * package-visible because RefreshHandler writes them. Each click path in ItemClickListener calls
 * stopTimer.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.core.BaseManager;
import air.GSMobile.freegift.MessageService;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 显示体力、金币、宝石数量及体力恢复倒计时的对话框
 *
 */
public final class StaminaDialog2 {
	
	private Dialog dialog = null;
	private DialogHelper dialogBuilder = null;
	
	Handler handler ;
	
	Activity activity ;
	Handler mainHandler ;
	
	BaseManager prefs = null;
	MessageService loader = null;
	CountDownTimer timer = null ;
	
	int stamina = 0;
	int staminaMax = 0;
	
	int gold = 0;
	int sapphire = 0;
	
	TextView staminaNum ;
	private TextView staminaText ;
	TextView sapphireNum ;
	TextView goldNum ;
	
	private int[] timeIds = { R.id.itemsg_stamina_time1,
			R.id.itemsg_stamina_time2, R.id.itemsg_stamina_time3,
			R.id.itemsg_stamina_time4, R.id.itemsg_stamina_time5,
			R.id.itemsg_stamina_time6 };
	/**
	 * Filled by show; showCountdown uses them, so it must not run before show.
	 */
	TextView[] timeViews = new TextView[6];
	
	/**
	 * Value passed to StaminaCountDown; a countdown starts only when it is above 0.
	 */
	int recoverTime = 0;
	
	public StaminaDialog2(Activity activity,Handler mainHandler){
		this.handler = new RefreshHandler(this);
		this.activity = activity ;
		this.mainHandler = mainHandler ;
		this.prefs = new BaseManager(activity);
	}
	
	/**
	 * retry 1 shows the loading message and any other value the stamina-full tip; the loader is
	 * made once and reused across calls.
	 */
	void fetchStatus(int retry) {
		if (loader == null) {
			loader = new MessageService(activity);
		}

		if (retry == 1) {
			ProgressDialogHelper.showWithMessageRes(activity, R.string.loading);
		} else {
			ProgressDialogHelper.showWithMessageRes(activity, R.string.staminafulltips);
		}
		
		new Thread(new StaminaLoader(this)).start();
	}
	
	/**
	 * 显示倒计时
	 * @param remainTime
	 */
	void showCountdown(long remainTime) {
		// Splits milliseconds into hours, minutes and seconds, one digit per view: 3,725,000 gives
		// 1 h, 2 min, 5 s, shown as 0 1 0 2 0 5. From 100 hours up, the first view shows more than
		// one digit.
		long hour = remainTime / 3600000;
		long min = (remainTime % 3600000) / 60000;
		long sec = (int) (remainTime % 60000) / 1000;

		timeViews[0].setText(String.valueOf(hour / 10));
		timeViews[1].setText(String.valueOf(hour % 10));
		timeViews[2].setText(String.valueOf(min / 10));
		timeViews[3].setText(String.valueOf(min % 10));
		timeViews[4].setText(String.valueOf(sec / 10));
		timeViews[5].setText(String.valueOf(sec % 10));
	}
	
	final void stopTimer(){
		if(this.timer != null){
			// A failure in cancel is only logged; on success timer is nulled so later calls skip
			// it.
			try{
				timer.cancel();
				timer = null ;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	private final class ItemClickListener implements View.OnClickListener{
		
		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
			// The close button dismisses the dialog directly, not through dismiss(), so stopTimer
			// follows.
			case R.id.itemmsg_close:
				dialog.dismiss();
				stopTimer();
				break;
			case R.id.itemmsg_stamina_layout:
				dismiss();
				stopTimer();
				break;
			case R.id.itemmsg_gold_layout:
				// The gold row closes the dialog only when prefs report enough level; the timer
				// stops either way.
				if (prefs.isLevelEnough()) {
					dismiss();
				}
				stopTimer();
				
				break;
			case R.id.itemmsg_sapphire_layout:
				dismiss();
				Navigator.openRecharge(activity);
				stopTimer();
				break;
			}
		}
		
	}
	
	public final void show(){
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_itemmsg, null);
		
		RelativeLayout staminaLayout = (RelativeLayout)view.findViewById(R.id.itemmsg_stamina_layout);
		RelativeLayout goldLayout = (RelativeLayout)view.findViewById(R.id.itemmsg_gold_layout);
		RelativeLayout sapphireLayout = (RelativeLayout)view.findViewById(R.id.itemmsg_sapphire_layout);
		ImageButton closeBtn = (ImageButton)view.findViewById(R.id.itemmsg_close);
		
		View.OnClickListener listener = new ItemClickListener();
		
		staminaLayout.setOnClickListener(listener);
		goldLayout.setOnClickListener(listener);
		sapphireLayout.setOnClickListener(listener);
		closeBtn.setOnClickListener(listener);
		
		staminaNum = (TextView)view.findViewById(R.id.itemmsg_stamina_num);
		staminaText = (TextView)view.findViewById(R.id.itemmsg_stamina_txt1);
		
		SpannableStringBuilder builder = new SpannableStringBuilder(staminaText.getText());
          
		// Colors the eighth character of the layout's text red; setSpan throws if that text is
		// shorter than eight characters.
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.RED);  
        builder.setSpan(blueSpan, 7, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
          
        staminaText.setText(builder);
		
		goldNum = (TextView)view.findViewById(R.id.itemmsg_gold_num);
		sapphireNum = (TextView)view.findViewById(R.id.itemmsg_sapphire_num);
		
		for (int i = 0; i < timeViews.length; i++) {
			timeViews[i] = (TextView)view.findViewById(timeIds[i]);
		}
		
		if (!prefs.isLevelEnough()) {
			sapphireLayout.setVisibility(View.GONE);
		}
		
		dialogBuilder = new DialogHelper(activity);
		dialog = dialogBuilder.createCenterDialog(view,WindowManager.LayoutParams.MATCH_PARENT);
		
		// The new dialog is not showing yet, so this call only stops a timer left from an earlier
		// show.
		dismiss();
		dialog.show();
		
		fetchStatus(1);
	}
	
	public final boolean isShowing(){
		return dialog != null && dialog.isShowing();
	}
	
	public final void dismiss(){
		
		stopTimer();
		
		if(dialog != null){
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}
		
	}

}
