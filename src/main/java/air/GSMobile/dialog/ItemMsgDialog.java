/*
 * Shows a centered dialog with the player's stamina (current/max), gold and sapphire counts, plus
 * a six-digit HH:MM:SS stamina countdown. show() builds the views and starts a background reload
 * of the user info. On success the result is posted both to the caller's handler and to mHandler,
 * which fills the counts through setView() and, when stamina is below its maximum and time
 * remains, starts a CountDownTimer. When that timer finishes it reloads with flag 2 and the cycle
 * repeats until cancel() or a tap stops the timer. leftTime is written by the loader thread and
 * read on the handler's thread.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.http.load.StartLoader;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.DialogUtil;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 补充资源Dialog
 * 
 */
public class ItemMsgDialog {
	private Dialog dialog = null;
	private DialogUtil dialogUtil = null;
	private Activity activity;
	private CgwBusiness cgwBusiness = null;
	private StartLoader startLoader = null;
	private CountDownTimer countDownTimer = null;
	private TextView staminaTxt, goldTxt, sapphireText,staminaMsgTxt;
	private int staminaNum = 0;
	private int staminaMax = 0;
	private int goldNum = 0;
	private int sapphireNum = 0;
	/**
	 * View ids for the six countdown digits, in order: hour tens, hour units, minute tens, minute
	 * units, second tens, second units; staminaTime holds the matching views at the same indices.
	 */
	private int staminaTimeId[] = { R.id.itemsg_stamina_time1,
			R.id.itemsg_stamina_time2, R.id.itemsg_stamina_time3,
			R.id.itemsg_stamina_time4, R.id.itemsg_stamina_time5,
			R.id.itemsg_stamina_time6 };
	private TextView staminaTime[] = new TextView[6];
	/**
	 * Remaining stamina time in milliseconds, as set by the loader thread; zero or negative means
	 * no countdown is started by setView().
	 */
	private int leftTime = 0;
	private Handler handler;// 全局的Handler
	public static final int LOAD_STAMINATIME_SUCC = 0x1101;
	public static final int LOAD_STAMINATIME_FAIL = 0x1102;
	/**
	 * Runs on the looper of the thread that constructed this object, so setView() and the error
	 * toast touch views there rather than on the loader thread; on failure it also closes the
	 * dialog and stops any timer.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_STAMINATIME_SUCC:
				setView();
				break;
			case LOAD_STAMINATIME_FAIL:
				ToastUtil.showTxt(activity, R.string.error);
				cancel();
				cancelTimer();
				break;
			default:
				break;
			}
		}
	};

	public ItemMsgDialog(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		cgwBusiness = new CgwBusiness(activity);
	}

	public void show() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_itemmsg, null);
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.itemmsg_stamina_layout);
		rl.setOnClickListener(new ClickListener());
		rl = (RelativeLayout) view.findViewById(R.id.itemmsg_gold_layout);
		rl.setOnClickListener(new ClickListener());
		rl = (RelativeLayout) view.findViewById(R.id.itemmsg_sapphire_layout);
		rl.setOnClickListener(new ClickListener());
		ImageButton mbtn = (ImageButton) view.findViewById(R.id.itemmsg_close);
		mbtn.setOnClickListener(new ClickListener());
		staminaTxt = (TextView) view.findViewById(R.id.itemmsg_stamina_num);
		staminaMsgTxt = (TextView) view.findViewById(R.id.itemmsg_stamina_txt1);
		// Colors only the character at index 7 of the layout's existing text, since the span
		// covers the range from 7 up to but not including 8.
		setTextColor(staminaMsgTxt, Color.RED, 7, 8);
		goldTxt = (TextView) view.findViewById(R.id.itemmsg_gold_num);
		sapphireText = (TextView) view
				.findViewById(R.id.itemmsg_sapphire_num);
		for (int i = 0; i < staminaTime.length; i++) {
			staminaTime[i] = (TextView) view.findViewById(staminaTimeId[i]);
		}
		// With payment disabled the sapphire row is hidden, so its click branch cannot be reached.
		if (!cgwBusiness.isPayEnable()) {
			rl = (RelativeLayout) view
					.findViewById(R.id.itemmsg_sapphire_layout);
			rl.setVisibility(View.GONE);
		}
		dialogUtil = new DialogUtil(activity);
		dialog = dialogUtil.createCenterDialog(view,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The new dialog is not showing yet, so this call only stops a countdown left over from an
		// earlier show().
		cancel();
		dialog.show();
		// Flag 1 selects the plain loading prompt; the counts and timer are filled in later, when
		// the loader thread reports back.
		loadStaminaElapsedTime(1);
	}

	private void setTextColor(TextView mtxt, int color, int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				mtxt.getText());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
		builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mtxt.setText(builder);
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void cancel() {
		cancelTimer();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.itemmsg_stamina_layout:
				IntentToShop(1);
				break;
			case R.id.itemmsg_gold_layout:
				IntentToShop(2);
				break;
			case R.id.itemmsg_sapphire_layout:
				IntentToShop(3);
				break;
			case R.id.itemmsg_close:
				dialog.dismiss();
				cancelTimer();
				break;
			}
		}
	}

	/**
	 * Flag 1 is the stamina row, 2 gold, 3 sapphire. Stamina and sapphire always close the dialog
	 * and only sapphire opens the recharge screen; gold closes it only when payment is enabled.
	 * The timer is stopped in every case, even when the dialog stays open.
	 */
	private void IntentToShop(int flag) {
		switch (flag) {
		case 1:// 体力
			cancel();
			break;
		case 2:// 黄金
			if (cgwBusiness.isPayEnable()) {
				cancel();
			}
			break;
		case 3:// 宝石
			cancel();
			ActivityJump.recharge(activity);
			break;
		default:
			break;
		}
		cancelTimer();
	}

	/**
	 * Reads the cached counts after a successful load. For example, stamina 50/50 shows 00:00:00
	 * whatever leftTime holds, because the countdown needs both positive time and stamina below
	 * its maximum.
	 */
	private void setView() {
		staminaNum = cgwBusiness.getPrefInt("info_stamina", 0);
		staminaMax = cgwBusiness.getPrefInt("info_stamina_max", 0);
		goldNum = cgwBusiness.getItemNum("GOLD");
		sapphireNum = cgwBusiness.getItemNum("info_sapphire");
		staminaTxt.setText(String.valueOf(staminaNum) + "/"
				+ String.valueOf(staminaMax));
		goldTxt.setText(String.valueOf(goldNum));
		sapphireText.setText(String.valueOf(sapphireNum));
		if (!(leftTime > 0 && staminaNum < staminaMax)) {
			setTime(0L);
		} else {
			setStaminaTime();
		}
	}

	/**
	 * 按剩余毫秒数开始倒计时
	 */
	public void setStaminaTime() {
		// Negative values are clamped to 0, so a timer started with no time left finishes straight
		// away and triggers a reload.
		leftTime = (leftTime > 0 ? leftTime : 0);
		countDownTimer = new CountDownTimer(leftTime, 1000) {
			@Override
			public void onTick(long leftTime) {
				setTime(leftTime);
			}

			@Override
			public void onFinish() {
				for (int i = 0; i < staminaTime.length; i++) {
					staminaTime[i].setText("0");
				}
				// 到点记得取消Timer
				cancelTimer();
				// Flag 2 shows the stamina-full prompt while fresh values are fetched; the reply
				// restarts the countdown through setView() if stamina is still below its maximum.
				loadStaminaElapsedTime(2);
			}
		};
		countDownTimer.start();
	}

	/**
	 * 将毫秒级的时间转化成具体几个时间
	 * 
	 * @param leftTime
	 *            毫秒级时间
	 */
	private void setTime(long leftTime) {
		LogUtil.i("leftTime:" + leftTime);
		// Example: 3725000 ms gives 1 hour with 125000 ms left, then 2 minutes and 5 seconds,
		// shown as 0 1 0 2 0 5. Hours past 99 put more than one digit in the first view, e.g. 123
		// hours shows 12 and 3.
		long iHour = leftTime / (60 * 60 * 1000);
		leftTime = leftTime % (60 * 60 * 1000);
		int iMinute = (int) (leftTime / (60 * 1000));
		int iSecond = (int) ((leftTime % (60 * 1000)) / 1000);
		staminaTime[0].setText(String.valueOf(iHour / 10));
		staminaTime[1].setText(String.valueOf(iHour % 10));
		staminaTime[2].setText(String.valueOf(iMinute / 10));
		staminaTime[3].setText(String.valueOf(iMinute % 10));
		staminaTime[4].setText(String.valueOf(iSecond / 10));
		staminaTime[5].setText(String.valueOf(iSecond % 10));
	}

	private void cancelTimer() {
		if (countDownTimer != null) {
			try {
				countDownTimer.cancel();
				// Nulling the field makes later calls, which come from several paths, skip the
				// cancel.
				countDownTimer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param flag
	 *            ,由那点开的
	 */
	private void loadStaminaElapsedTime(int flag) {
		// The loader is created once and reused for every reload.
		if (startLoader == null) {
			startLoader = new StartLoader(activity);
		}
		if (flag == 1) {
			LoadingPrompt.create(activity,
					R.string.loading);
		} else {
			LoadingPrompt.create(activity,
					R.string.staminafulltips);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				long start = System.currentTimeMillis();
				// Resets a stored load flag before loadUserInfo(); only a return code of 0 counts
				// as success.
				cgwBusiness.putPrefObj("load_flag_user", 0);
				int code = startLoader.loadUserInfo();
				long end = System.currentTimeMillis();
				if (code == 0) {
					// The stored value is in seconds with a default of 3600; it is converted to
					// milliseconds and the time spent loading is subtracted, e.g. 90 s with a 300
					// ms load gives 89700 ms.
					leftTime = cgwBusiness.getPrefInt(
							"info_leftStaminaTime", 60 * 60);
					LogUtil.i("leftTime....:" + leftTime);
					if (leftTime > 0){
						leftTime = (leftTime * 1000) - (int)(end - start);
					}
					// The caller's handler gets the same success code so it can refresh its own
					// views; it is not told about failures.
					handler.sendEmptyMessage(LOAD_STAMINATIME_SUCC);
					mHandler.sendEmptyMessage(LOAD_STAMINATIME_SUCC);
				} else {
					mHandler.sendEmptyMessage(LOAD_STAMINATIME_FAIL);
				}
				// The loading prompt is closed on both outcomes.
				LoadingPrompt.cancel();
			}
		}).start();
	}

}
