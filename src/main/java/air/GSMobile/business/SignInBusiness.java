/*
 * Drives the monthly sign-in calendar. Worker threads call JsonLoader or ConfigLoader and report
 * to the Handler passed to the constructor through fixed message codes: 1793/1794 for the load,
 * 1795-1797 for signing, 1798-1803 for make-up sign-ins and 2049/2050 for prize claims. Calendar
 * helpers turn a {year, month, day} array and the map of signed days into per-cell flags 0-4,
 * which setSignDayView renders. Both loaders are created lazily and shared by all requests.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.dialog.ExchangeItemDialog;
import air.GSMobile.entity.Item;
import air.GSMobile.entity.SignIn;
import air.GSMobile.task.ConfigLoader;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInBusiness extends CgwBusiness {

	private JsonLoader jsonLoader = null;
	private ConfigLoader configLoader = null;
	private Handler handler = null;
	private ExchangeItemDialog exchangeItemDialog = null;
	private Activity activity;

	public SignInBusiness(Activity activity, Handler handler) {
		super(activity);
		this.handler = handler;
		this.activity = activity;
	}

	public String getFormatString(int stringId, int replace) {
		String resultStr = String.format(activity.getString(stringId), replace);
		return resultStr;
	}

	/**
	 * Colour, absolute size in dip and bold are all applied to one start..end range of the given
	 * string.
	 */
	public void setTextColorAndSize(TextView textView, int color, String string, int start, int end, int size) {

		SpannableStringBuilder style = new SpannableStringBuilder(string);
		style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(style);
	}

	public void setTextBold(TextView textView, String string, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(string);
		style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(style);
	}

	public void setMonthTxt(TextView monthTxt, int month) {
		monthTxt.setText(getFormatString(R.string.month, month));
	}

	public void setSignNumText(TextView signNumTxt, int signNum) {
		signNumTxt.setText(getFormatString(R.string.signday, signNum));
		// The highlight starts at index 5 and stops before the last character, so it relies on the
		// layout of the signday string.
		setTextColorAndSize(signNumTxt, Color.rgb(250, 202, 73), signNumTxt.getText().toString(), 5, signNumTxt.getText().toString().length() - 1, 18);
	}

	public void setbuqianNumTxt(TextView buqianNumTxt, int buqianNum) {
		buqianNumTxt.setText(getFormatString(R.string.buqiannum, buqianNum));
		setTextColorAndSize(buqianNumTxt, Color.rgb(250, 202, 73), buqianNumTxt.getText().toString(), 4, buqianNumTxt.getText().toString().length() - 1, 18);
	}

	/**
	 * Flag 0 means a future day, 1 signed (icon, no text), 2 today, 3 a past day and 4 padding.
	 * Any other flag leaves the view unchanged. Bolding covers only the first character, so for
	 * days 10 and up only the first digit is bold.
	 */
	public void setSignDayView(TextView dayTxt, int index, int flag) {
		switch (flag) {
		case 0:
			dayTxt.setText(String.valueOf(index));
			dayTxt.setBackgroundResource(R.drawable.bg_signin_future);
			setTextBold(dayTxt, dayTxt.getText().toString(), 0, 1);
			break;
		case 1:
			dayTxt.setText("");
			dayTxt.setBackgroundResource(R.drawable.icon_had_signin);
			break;
		case 2:
			dayTxt.setText(String.valueOf(index));
			dayTxt.setBackgroundResource(R.drawable.bg_signin_today);
			setTextBold(dayTxt, dayTxt.getText().toString(), 0, 1);
			break;
		case 3:
			dayTxt.setText(String.valueOf(index));
			dayTxt.setBackgroundResource(R.drawable.bg_signin_pass);
			setTextBold(dayTxt, dayTxt.getText().toString(), 0, 1);
			break;
		case 4:
			dayTxt.setBackgroundResource(R.drawable.bg_signin_future);
			dayTxt.setText("");
			break;
		}
	}

	/**
	 * date holds {year, month, day}. Days before today get 3, today gets 2 and later days get 0.
	 * Cells from monthDay+1 to 33 get 4. The entries of signDayMap then overwrite these values.
	 * For example, a 28-day month with today=10 gives days 1-9 as 3, day 10 as 2, days 11-28 as 0
	 * and cells 29-33 as 4.
	 */
	public HashMap<Integer, Integer> getSignInMap(int[] date, HashMap<Integer, Integer> signDayMap) {
		HashMap<Integer, Integer> signInMap = new HashMap<Integer, Integer>();
		int monthDay = getDayNumOfMonth(date[0], date[1]);
		int i = 1;
		for (; i <= monthDay; i++) {
			if (i < date[2]) {
				signInMap.put(i, 3);
			} else if (i == date[2]) {
				signInMap.put(i, 2);
			} else {
				signInMap.put(i, 0);
			}
		}
		for (i = monthDay + 1; i < 34; i++) {
			signInMap.put(i, 4);
		}
		signInMap.putAll(signDayMap);
		return signInMap;
	}

	public boolean isSignInToday(int today, HashMap<Integer, Integer> signDayMap) {
		return signDayMap.containsKey(today);
	}

	/**
	 * A null sign-in is replaced by a new instance so getTime can still be read.
	 */
	public int[] getServerTime(SignIn signIn) {
		if (signIn == null) {
			signIn = new SignIn();
		}
		long time = signIn.getTime();
		return formatCurDate(time);
	}

	/**
	 * 获取月份天数
	 */
	private int getDayNumOfMonth(int year, int month) {
		// A month outside 1-12 keeps the default of 30. A leap year is decided only by year % 4.
		int dayNum = 30;
		if (month == 2) {
			if (year % 4 == 0) {
				dayNum = 29;
			} else {
				dayNum = 28;
			}
		} else if ((month == 1) || (month == 3) || (month == 5) || (month == 7) || (month == 8) || (month == 10) || (month == 12)) {
			dayNum = 31;
		} else if ((month == 4) || (month == 6) || (month == 9) || (month == 11)) {
			dayNum = 30;
		}
		return dayNum;
	}

	private int[] formatCurDate(long time) {
		// A zero time falls back to the device clock. The first 10 digits of the current epoch
		// milliseconds give seconds.
		if (time == 0L) {
			long tempT = System.currentTimeMillis();
			String temp = String.valueOf(tempT);
			time = Long.parseLong(temp.substring(0, 10));
		}
		// The part before the first space is split on "-" into year, month and day.
		String dateStr = CgwUtil.TimeStamp2DateTime(time);
		int[] date = new int[3];
		String[] subDate = dateStr.split(" ");
		String[] tempDate = subDate[0].split("-");
		for (int i = 0; i < tempDate.length; i++) {
			date[i] = Integer.parseInt(tempDate[i]);
		}
		return date;
	}

	/**
	 * No loading prompt is shown here. Both results must be non-null for 1793 to carry {signIn,
	 * prize map}.
	 */
	public void loadSignData() {
		if (jsonLoader == null) {
			jsonLoader = new JsonLoader(this.activity);
		}
		if (configLoader == null) {
			configLoader = new ConfigLoader(this.activity);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				SignIn signIn = jsonLoader.loadSignIn();
				HashMap<Integer, List<Item>> signPrizeMap = configLoader.loadSignInPrize();
				if (signIn == null || signPrizeMap == null) {
					handler.sendEmptyMessage(1794);
				} else {
					Object[] signMsg = { signIn, signPrizeMap };
					Message msg = new Message();
					msg.what = 1793;
					msg.obj = signMsg;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void commitSignIn() {
		if (jsonLoader == null) {
			jsonLoader = new JsonLoader(this.activity);
		}
		LoadingPrompt.create(this.activity, R.string.commitsign);
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject json = jsonLoader.signIn();
				if (json == null) {
					handler.sendEmptyMessage(1796);
				} else {
					try {
						// Code 0 posts 1795 with the date parsed from the server's "t". Code 2
						// posts 1797. Any other code, or a JSONException, posts nothing.
						int code = json.getJSONObject("data").optInt("code");
						if (code == 0) {
							long time = json.getLong("t");
							int[] date = formatCurDate(time);
							Message msg = new Message();
							msg.what = 1795;
							msg.obj = date;
							handler.sendMessage(msg);
						} else if (code == 2) {
							handler.sendEmptyMessage(1797);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The prompt is cancelled after every handled outcome, including the null
				// response.
				LoadingPrompt.cancel();
			}
		}).start();
	}

	/**
	 * 提交补签请求
	 */
	public void commitBuqian(final String signDay) {
		if (jsonLoader == null) {
			jsonLoader = new JsonLoader(this.activity);
		}
		LoadingPrompt.create(this.activity, R.string.commitbuqian);
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject json = jsonLoader.buqian(signDay);
				if (json == null) {
					handler.sendEmptyMessage(1799);
				} else {
					try {
						int code = json.getJSONObject("data").optInt("code");
						// Codes without a case, like a JSONException, post no message.
						switch (code) {
						case 0:
							handler.sendEmptyMessage(1798);
							break;
						case 1:
							handler.sendEmptyMessage(1800);
							break;
						case 2:
							handler.sendEmptyMessage(1802);
							break;
						case 9:
							handler.sendEmptyMessage(1803);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				LoadingPrompt.cancel();
			}
		}).start();
	}

	public void getSignPrize(final int daycount) {
		if (jsonLoader == null) {
			jsonLoader = new JsonLoader(this.activity);
		}

		LoadingPrompt.create(this.activity, R.string.getprize);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A return of 0 means success and posts 2049 with the claimed day count in arg1.
				// Any other value posts 2050.
				int ret = jsonLoader.getSignPrize(String.valueOf(daycount));
				if (ret == 0) {
					Message msg = new Message();
					msg.what = 2049;
					msg.arg1 = daycount;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(2050);
				}
				LoadingPrompt.cancel();
			}
		}).start();
	}

	/**
	 * Runs without a prompt or a callback; the result of the submission is not reported.
	 */
	public void submitDailyTask(final String task, final int num) {
		if (jsonLoader == null) {
			jsonLoader = new JsonLoader(this.activity);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				jsonLoader.submitDailyTask(task, num);
			}
		}).start();
	}

	/**
	 * 获取第一个补签的日期
	 */
	public int getBuqianDay(int curDay, HashMap<Integer, Integer> signDayMap) {
		// Returns the first day before curDay that is missing from signDayMap. For example, signed
		// days {1,2,4} and curDay 6 give 3. It returns -1 when every earlier day is signed.
		for (int i = 1; i < curDay; i++) {
			if (!signDayMap.containsKey(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds yyyyMMdd: month 3 and day 7 are appended as "03" and "07" after the year.
	 */
	public String formatDate(int[] date, int curDay) {
		return new StringBuilder(String.valueOf(String.valueOf(date[0]))).append(formatDay(date[1])).append(formatDay(curDay)).toString();
	}

	private String formatDay(int day) {
		String dayStr = String.valueOf(day);
		if (day / 10 == 0) {
			dayStr = "0" + day;
		}
		return dayStr;
	}

	/**
	 * Modifies the caller's signPrizeMap: it removes day 1 and every already-claimed day. It
	 * returns an array of a sorted day list and a parallel list of prize texts.
	 */
	public Object[] getPrizeMsg(HashMap<Integer, List<Item>> signPrizeMap, HashMap<Integer, Integer> gotrewardMap) {
		Object[] list = new Object[2];
		List<Integer> dayList = new ArrayList<Integer>();
		List<String> msgList = new ArrayList<String>();
		signPrizeMap.remove(1);
		for (Iterator<Integer> rewardIt = gotrewardMap.keySet().iterator(); rewardIt.hasNext();) {
			signPrizeMap.remove(rewardIt.next());
		}

		for (Iterator<Integer> it = signPrizeMap.keySet().iterator(); it.hasNext();) {
			dayList.add(it.next());
		}

		Collections.sort(dayList);

		for (int dayNum : dayList) {
			msgList.add(getItemToStr(signPrizeMap.get(dayNum)));
		}
		list[0] = dayList;
		list[1] = msgList;

		return list;
	}

	/**
	 * Each item becomes "name x count" followed by a tab, and a newline is added after every
	 * second item.
	 */
	public String getItemToStr(List<Item> msgList) {
		String itemMsg = "";
		for (int i = 0; i < msgList.size(); i++) {
			Item item = msgList.get(i);
			itemMsg = new StringBuilder(String.valueOf(itemMsg)).append(itemIdToStr(item.getId())).append("x").append(item.getNum()).append("\t").toString();
			if ((i + 1) % 2 == 0) {
				itemMsg = new StringBuilder(String.valueOf(itemMsg)).append("\n").toString();
			}
		}
		return itemMsg;
	}

	/**
	 * A prize can be claimed once the signed-day count reaches its day count and that day is not
	 * yet in gotrewardMap.
	 */
	public boolean isGetable(int signDayNum, int pizeDayNum, HashMap<Integer, Integer> gotrewardMap) {
		if (signDayNum >= pizeDayNum) {
			if (!gotrewardMap.containsKey(pizeDayNum))
				return true;
		}
		return false;
	}

	/**
	 * A null list adds nothing; otherwise each item's count is added to the stock under its id.
	 */
	public void addItemForSignPrize(List<Item> itemList) {
		String itemId = "";
		if (itemList != null) {
			for (Item item : itemList) {
				itemId = item.getId();
				addItemNum(itemId, item.getNum());
			}
		}
	}

	/**
	 * With paying disabled, only a toast is shown. Otherwise an exchange dialog for item I007
	 * reports back through the shared handler.
	 */
	public void getBuqian() {
		if (!isPayEnable()) {
			ToastUtil.showTxt(activity, R.string.thewaycomesoon);
		} else {
			exchangeItemDialog = new ExchangeItemDialog(this.activity, handler, "I007");
			exchangeItemDialog.show();
		}
	}

	public float getDensity(Context context) {
		DisplayMetrics metric = context.getApplicationContext().getResources().getDisplayMetrics();
		return metric.density;
	}
}
