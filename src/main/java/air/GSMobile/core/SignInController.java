/*
 * Drives the daily sign-in screen by starting worker tasks that load sign data, sign today, make
 * up a missed day, claim prizes and sync the daily task; these tasks report back through the UI
 * handler given to the constructor. The signInModel and prizeModel fields are created lazily by
 * the method that starts each task, because the tasks read them straight from the controller.
 * Static helpers turn a timestamp into year, month and day, build the per-day marks for the
 * calendar grid and style the count texts.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.contest.ConfigFetcher;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.dialog.ExchangeItemDialog;
import air.GSMobile.model.ImageCache;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SignInController extends BaseManager {
	
	/**
	 * Package-visible so the tasks in this package can call it from their own threads.
	 */
	ContestApi signInModel = null;
	ConfigFetcher prizeModel = null;
	
	/**
	 * Receives every result message posted by the sign-in tasks.
	 */
	Handler uiHandler = null;
	private ExchangeItemDialog exchangeDialog = null;
	private Activity hostActivity;
	
	public SignInController(Activity activity, Handler mainHandler) {
		super(activity);
		this.uiHandler = mainHandler;
		this.hostActivity = activity;
	}
	
    /**
     * 将年、月和给定的日拼接为yyyyMMdd形式的字符串
     */
    public static String formatDateParts(int[] dateInfo, int nowDay) {
        StringBuilder sb = new StringBuilder();
        // The year is kept as is, while month and day are padded to two digits. For dateInfo {Y,
        // 3, …} and nowDay 7, the result is Y followed by "0307".
        sb.append(dateInfo[0]).append(padTwo(dateInfo[1])).append(padTwo(nowDay));
        return sb.toString();
    }


    /**
     * Builds a map from cell number to mark for a grid of 33 cells, then copies tmpMap over it, so
     * its entries replace any computed mark. tmpMap must not be null, because putAll rejects null.
     */
    public static HashMap buildCalendarMarks(int[] dateInfo, HashMap tmpMap) {
        HashMap map = new HashMap();
        int maxDays = 30;
        int maxYear = dateInfo[0];
        int maxMonth = dateInfo[1];
        // February has 29 days when the year divides by 4 and 28 otherwise. The other months fall
        // into the 31-day or 30-day lists, and the starting value of 30 covers a month outside 1
        // to 12.
        if (maxMonth == 2) {
            if (maxYear % 4 == 0) {
                maxDays = 29;
            } else {
                maxDays = 28;
            }
        } else if (maxMonth == 1 || maxMonth == 3 || maxMonth == 5 || maxMonth == 7 || maxMonth == 8 || maxMonth == 10 || maxMonth == 12) {
            maxDays = 31;
        } else if (maxMonth == 4 || maxMonth == 6 || maxMonth == 9 || maxMonth == 11) {
            maxDays = 30;
        }

        // Days before dateInfo[2] get 3, that day gets 2 and later days get 0. In a 30-day month
        // with dateInfo[2] equal to 10, days 1–9 get 3, day 10 gets 2 and days 11–30 get 0.
        for (int i = 1; i <= maxDays; i++) {
            if (i < dateInfo[2]) {
                map.put(i, 3);
            } else if (i == dateInfo[2]) {
                map.put(i, 2);
            } else {
                map.put(i, 0);
            }
        }

        // Cells after the month's last day, up to 33, get 4; a 30-day month marks cells 31, 32 and
        // 33.
        for (int i = maxDays + 1; 34 > i; i++) {
            map.put(i, 4);
        }
        map.putAll(tmpMap);
        return map;
    }


    /**
     * Colours the characters from start up to end, sizes them to 18 dip and makes them bold. Flag
     * 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, and StyleSpan style 1 is Typeface.BOLD.
     */
    private static void applySpans(TextView view, int color, String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), start, end, 34);
        builder.setSpan(new AbsoluteSizeSpan(18, true), start, end, 34);
        builder.setSpan(new StyleSpan(1), start, end, 34);
        view.setText(builder);
    }

    /**
     * 将字符串的第一个字符设置为加粗
     */
    public static void applyDayTextStyle(TextView view, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Spans index 0 only, so text needs at least one character.
        builder.setSpan(new StyleSpan(1), 0, 1, 34);
        view.setText(builder);
    }

    /**
     * A null cache is replaced by a fresh ImageCache, whose timestamp then decides the date.
     */
    public static int[] dateParts(ImageCache cache) {
        if (cache == null) {
            cache = new ImageCache();
        }
        return dateFromMillis(cache.getTimestamp());
    }

    static int[] dateFromMillis(long milliseconds) {
        // A zero value is replaced by the first ten digits of the current millisecond clock, which
        // is the current time in whole seconds.
        if (milliseconds == 0L) {
            milliseconds = Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10));
        }
        String value = GeneralUtils.formatDateTime(milliseconds);
        int[] arr = new int[3];
        // Reads the dash-separated numbers before the first space into the array in order;
        // buildCalendarMarks reads them as year, month and day.
        for (int i = 0; i < value.split(" ")[0].split("-").length; i++) {
            arr[i] = Integer.parseInt(value.split(" ")[0].split("-")[i]);
        }
        return arr;
    }

    private static String padTwo(int val) {
        String s = String.valueOf(val);
        // val / 10 is 0 for 0 to 9, so 7 becomes "07" while 12 stays "12".
        if (val / 10 == 0) {
            s = new StringBuilder().append("0").append(val).toString();
        }
        return s;
    }


    public final String formatResource(int resId, int number) {
        return String.format(hostActivity.getString(resId), number);
    }
    
    /**
     * Joins each item's name, "x" and owned count, each followed by a tab, and adds a newline
     * after every second item. Three items give "Ax2\tBx1\t\nCx5\t", and an empty list gives "".
     */
    public final String describePrizes(List prizes) {
    	String prizeText = "";
        for (int i = 0; i < prizes.size(); i++) {
            ShopItem item = (ShopItem) prizes.get(i);
            prizeText =prizeText+ getItemName(item.getItemId())+ "x" + item.getOwned() + "\t";
            if ((i + 1) % 2 == 0) {
            	prizeText=prizeText+"\n";
            }
        }
        return prizeText;
    }
    
    public final void showMonth(TextView view, int month) {
        String text = formatResource(R.string.month, month);
        view.setText(text);
    }

    /**
     * Shows a progress dialog before starting CommitSignTask, which dismisses it when done.
     */
    public final void makeUpSign(String signDate) {
        if (signInModel == null) {
            signInModel = new ContestApi(hostActivity);
        }
        ProgressDialogHelper.showWithMessageRes(hostActivity, R.string.commitbuqian);
        new Thread(new CommitSignTask(this, signDate)).start();
    }
    
    public final void showSignDay(TextView view, int signCount) {
        String text = formatResource(R.string.signday, signCount);
        view.setText(text);
        // Styles from index 5 up to, but not including, the last character; a ten-character text
        // gets indexes 5 to 8 styled. The formatted text needs at least six characters.
        applySpans(view, Color.rgb(250, 202, 73), view.getText().toString(), 5, -1 + view.getText().toString().length());
    }
    
    
    public final void submitDailyTask(String signDate) {
        if (signInModel == null) {
            signInModel = new ContestApi(hostActivity);
        }
        // Shows no progress dialog, because RetroSignTask closes none.
        new Thread(new RetroSignTask(this, signDate)).start();
    }

    public final void showMakeUpCount(TextView view, int retroSdkCount) {
        String text = formatResource(R.string.buqiannum, retroSdkCount);
        view.setText(text);
        // Same styling as showSignDay, but starting at index 4.
        applySpans(view, Color.rgb(250, 202, 73), view.getText().toString(), 4, -1 + view.getText().toString().length());
    }

    /**
     * A null list does nothing; otherwise each item's id and owned count are passed to addToPref
     * in list order.
     */
    public final void addPrizeItems(List items) {
        if (items == null) {
            return;
        }
        Iterator iter = items.iterator();
        do {
            if (!iter.hasNext()) {
                return;
            }
            ShopItem item = (ShopItem) iter.next();
            addToPref(item.getItemId(), item.getOwned());
        } while (true);
    }

    public final void getPrize(int prizeId) {
        if (signInModel == null) {
            signInModel = new ContestApi(hostActivity);
        }
        // PrizeClaimTask dismisses this dialog after it reports.
        ProgressDialogHelper.showWithMessageRes(hostActivity, R.string.getprize);
        new Thread(new PrizeClaimTask(this, prizeId)).start();
    }

    /**
     * SignInfoLoader uses both models, so both must exist before the thread starts.
     */
    public final void loadSignData() {
        if (signInModel == null) {
            signInModel = new ContestApi(hostActivity);
        }
        if (prizeModel == null) {
            prizeModel = new ConfigFetcher(hostActivity);
        }
        new Thread(new SignInfoLoader(this)).start();
    }

	
	/**
	 * SignTimeSyncTask dismisses this dialog after it reports.
	 */
	public final void commitSign() {
		if (signInModel == null) {
			signInModel = new ContestApi(hostActivity);
		}
		ProgressDialogHelper.showWithMessageRes(this.hostActivity, R.string.commitsign);
		new Thread(new SignTimeSyncTask(this)).start();
	}
	
	public final void showExchangeDialog() {
		// Below the required level, only a toast is shown. Otherwise the exchange dialog for item
		// "I007" posts its results to the same UI handler.
		if (!this.isLevelEnough()) {
			ToastUtil.showShortToast((Context) this.hostActivity, R.string.thewaycomesoon);
		} else {
			this.exchangeDialog = new ExchangeItemDialog(this.hostActivity, this.uiHandler, "I007");
			this.exchangeDialog.show();
		}
	}
}
