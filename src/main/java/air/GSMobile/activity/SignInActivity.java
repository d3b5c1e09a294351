/*
 * Runs the daily sign-in screen. onCreate builds a SignInController around signInHandler, shows a
 * loading dialog and asks for the month's data. The static methods take the activity, so the
 * handler can apply each result to the shared fields date, signDayMap, rewardMap, prizeMap and
 * buqianCount. handleSignInSuccess fills date and the maps, and the later sign and make-up results
 * only edit them, so it has to come first. Every change ends in refresh, which builds new adapters
 * for the day grid and the gift list from the current maps.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.adapter.SignInDayAdapter;
import air.GSMobile.adapter.SignInGiftAdapter;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.core.SignInController;
import air.GSMobile.model.ImageCache;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 每日签到：签到日历、签到、补签和累计签到礼物
 */
public class SignInActivity extends ObrabexBaseActivity {

	SignInController signInController;
	View signButton, signedView;
	/**
	 * Number of make-up cards held. It is loaded in prepareSignIn and lowered by one in
	 * onBuqianComplete.
	 */
	int buqianCount;
	// 补签卡的道具id，补签卡数量以它为键保存
	String accountId = "I007";

	private Handler signInHandler = new SignInHandler(this);
	private TextView titleText, monthText, signDayText, buqianText;
	private ImageButton leftButton;
	private GridView dayGrid;
	private ListView giftList;

	/**
	 * Stays null until handleSignInSuccess, which is why onClick ignores the make-up button before
	 * then.
	 */
	private int[] date;					// 服务器日期 {年, 月, 日}
	private HashMap signDayMap;			// 已签到的日期
	private HashMap rewardMap;			// 已领取礼物的累计天数
	private HashMap prizeMap;			// 累计天数对应的礼物

	static void prepareSignIn(SignInActivity activity) {
		ProgressDialogHelper.dismiss();
		// getIntOrZero reads the count stored under accountId. onBuqianComplete writes it back
		// with putIntPref under the same key.
		activity.buqianCount = activity.signInController.getIntOrZero(activity.accountId);
		activity.signInController.showMakeUpCount(activity.buqianText, activity.buqianCount);
	}

	static void handleSignInSuccess(SignInActivity activity, Message message) {
		Object[] data = (Object[]) message.obj;
		ImageCache signList = (ImageCache) data[0];
		activity.date = SignInController.dateParts(signList);
		activity.signDayMap = signList.getSigns();
		activity.rewardMap = signList.getGotRewards();
		activity.prizeMap = (HashMap) data[1];
		activity.signInController.showMonth(activity.monthText, activity.date[1]);
		// Day numbers are boxed to Integer both here and in every put, so the keys match by value.
		if (activity.signDayMap.containsKey(activity.date[2])) {
			activity.signButton.setVisibility(View.GONE);
			activity.signedView.setVisibility(View.VISIBLE);
		} else {
			activity.signButton.setVisibility(View.VISIBLE);
			activity.signedView.setVisibility(View.GONE);
		}
		activity.refresh();
	}

	static void onSignInFailed(SignInActivity activity) {
		ProgressDialogHelper.dismiss();
		ToastUtil.showShortToast(activity, R.string.error);
	}

	/**
	 * Today is signed: the day is marked, the first day's prize is stored and the views refresh.
	 */
	static void handleSignInResult(SignInActivity activity, Message message) {
		int[] signDate = (int[]) message.obj;
		activity.signDayMap.put(signDate[2], 1);
		// Looked up with the boxed Integer key 1. When no prize list is stored for it, nothing is
		// added and no toast is shown.
		List prizes = (List) activity.prizeMap.get(1);
		if (prizes != null) {
			activity.signInController.addPrizeItems(prizes);
			ToastUtil.showShortToast(activity, R.string.prize_had_putto_storage);
		}
		// Reused only to swap the sign button for the signed label.
		onBuqianResult(activity);
		activity.refresh();
	}

	/**
	 * Today is already signed.
	 */
	static void onBuqianResult(SignInActivity activity) {
		activity.signButton.setVisibility(View.GONE);
		activity.signedView.setVisibility(View.VISIBLE);
	}

	/**
	 * One make-up card is spent on the first unsigned day before today.
	 */
	static void onBuqianComplete(SignInActivity activity) {
		// The day is found again by the same scan onClick used. It is the day that was sent as
		// long as signDayMap has not changed in between.
		activity.signDayMap.put(activity.firstUnsignedDay(), 1);
		// The count is lowered in memory, saved and then shown, so the screen and the stored value
		// agree.
		activity.buqianCount = activity.buqianCount - 1;
		activity.signInController.putIntPref(activity.accountId, activity.buqianCount);
		activity.signInController.showMakeUpCount(activity.buqianText, activity.buqianCount);
		activity.refresh();
	}

	/**
	 * 取得今天之前第一个未签到的日期，都已签到时为-1
	 */
	private int firstUnsignedDay() {
		// Checks days 1 to date[2] - 1 in order. With today 5 and days {1, 2, 4} signed it returns
		// 3; on day 1 the loop is empty.
		for (int i = 1; i < date[2]; i++) {
			if (!signDayMap.containsKey(i)) {
				return i;
			}
		}
		return -1;
	}

	private void refresh() {
		// The signed-day count is the number of keys in signDayMap.
		signInController.showSignDay(signDayText, signDayMap.size());
		dayGrid.setAdapter(new SignInDayAdapter(this, signInHandler, SignInController.buildCalendarMarks(date, signDayMap)));
		// The gift adapter drops claimed days from the map it is given, so it gets a copy; the
		// prize lists stay complete for the claim handling.
		giftList.setAdapter(new SignInGiftAdapter(this, signInHandler, signDayMap.size(), new HashMap(prizeMap), prizeMap, rewardMap));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		signInController = new SignInController(this, signInHandler);
		this.initViews();
		this.initData();
		// The dialog is closed by prepareSignIn or onSignInFailed, both of which call
		// ProgressDialogHelper.dismiss.
		ProgressDialogHelper.showWithMessageRes(this, R.string.loading);
		signInController.loadSignData();
	}

	@Override
	protected final void initViews() {
		super.initViews();
		titleText = (TextView) findViewById(R.id.banner_title_text);
		leftButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		leftButton.setImageResource(R.drawable.title_icon_back);
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
		monthText = (TextView) findViewById(R.id.signin_txt_month);
		signDayText = (TextView) findViewById(R.id.signin_txt_signday);
		buqianText = (TextView) findViewById(R.id.signin_txt_buqian);
		dayGrid = (GridView) findViewById(R.id.signin_grid_day);
		giftList = (ListView) findViewById(R.id.signin_list_gift);
		signButton = findViewById(R.id.signin_btn_sign);
		signedView = findViewById(R.id.signin_txt_signed);
	}

	@Override
	protected final void initData() {
		super.initData();
		titleText.setText(R.string.signin);
		leftButton.setOnClickListener(this);
		signButton.setOnClickListener(this);
		findViewById(R.id.signin_btn_buqian).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.signin_btn_sign:
				signInController.commitSign();
				break;
			case R.id.signin_btn_buqian:
				if (date == null) {
					return;
				}
				// Without a make-up card the card shop opens; its result comes back as 32769.
				if (buqianCount <= 0) {
					signInController.showExchangeDialog();
				} else if (firstUnsignedDay() == -1) {
					ToastUtil.showShortToast(this, R.string.nodaycanbebuqian);
				} else {
					signInController.makeUpSign(SignInController.formatDateParts(date, firstUnsignedDay()));
				}
				break;
			case R.id.banner_title_btn_left:
				onBackKey();
				break;
		}
	}

	@Override
	protected final void onBackKey() {
		super.onBackKey();
		finish();
	}
}
