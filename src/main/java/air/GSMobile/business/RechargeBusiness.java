/*
 * Supports the recharge screen: it loads the recharge list on a worker thread, builds price labels
 * for radio buttons with coloured and struck-through spans, and shows the payment, first-payment
 * and login-again dialogs. The list load reports to the caller's Handler with what 4143 (list in
 * obj) or 4144 (failure). configLoader is created only in loadRecharge, so getTipsFromDb depends
 * on loadRecharge having run first on the same instance.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.db.DbManager;
import air.GSMobile.dialog.AwardDialog;
import air.GSMobile.dialog.PaySuccDialog;
import air.GSMobile.entity.Recharge;
import air.GSMobile.entity.Tip;
import air.GSMobile.task.ConfigLoader;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.RadioButton;

import java.util.List;

import org.json.JSONObject;

public class RechargeBusiness extends CgwBusiness {

	private PaySuccDialog paySuccDialog;
	private AwardDialog awardDialog;

	private ConfigLoader configLoader;
	private Activity activity;

	public RechargeBusiness(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Reads tips of type 1 from the database, creating the DbManager lazily on first use.
	 */
	public List<Tip> getTipsFromDb() {
		configLoader.loadTips();
		if (dbManager == null) {
			dbManager = new DbManager(activity);
		}
		return dbManager.queryTips(1);
	}

	/**
	 * Span offsets are fixed positions counted from the digit count of num, so they match only the
	 * placeholder layout of txt_dialog_radiobutton. For num=60, tempIndex=2 and the first pink
	 * span covers characters 2 to 4.
	 */
	public void setRadioButtonView(RadioButton radioButton, int num, int price) {
		int tempIndex = Integer.toString(num).length();

		// When price equals num*10 the {m2} slot is left empty and only two colour spans are
		// applied; otherwise the original price is struck through and the new one is coloured.
		if (num*10 == price) {
			radioButton.setText(replaceStr(String.valueOf(num), String.valueOf(num / 10), ""));

			setTextColor(radioButton, Color.rgb(255, 1, 103), 2, tempIndex + 2);
			setTextColor(radioButton, Color.rgb(41, 160, 29), tempIndex + 6,  radioButton.getText().toString().length() - 1);

		} else {
			radioButton.setText(replaceStr(String.valueOf(num), String.valueOf(num / 10), String.valueOf(price / 100)));

			setTextColor(radioButton, Color.rgb(255, 1, 103), 2, tempIndex + 2);
			// The struck range is tempIndex-1 characters long, which is the width of num/10. For
			// num=60, {m1} is "6" and covers characters 8 to 9.
			setTextStyle(radioButton, Color.rgb(41, 160, 29), tempIndex + 6, tempIndex * 2+ 5);
			setTextColor(radioButton, Color.rgb(255, 1, 103), tempIndex * 2 + 6, radioButton.getText().toString().length() - 1);
		}
	}

	/**
	 * Fills {num}, {m1} and {m2} in the resource template, one replace after another.
	 */
	private String replaceStr(String replaceStr1, String replaceStr2, String replaceStr3) {
		String str = activity.getResources().getString(R.string.txt_dialog_radiobutton);

		String str1 = new String(str.replace("{num}", replaceStr1));
		String str2 = new String(str1.replace("{m1}", replaceStr2));
		String str3 = new String(str2.replace("{m2}", replaceStr3));
		return str3;
	}

	/**
	 * Colour, strikethrough and bold all cover the same start..end range of the button's current
	 * text.
	 */
	private void setTextStyle(RadioButton textView, int color, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
		style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		style.setSpan(new StrikethroughSpan(), start, end,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 删除线

		style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 加粗
		textView.setText(style);
	}

	public void loadRecharge(final Handler handler) {
		if (configLoader == null) {
			configLoader = new ConfigLoader(activity);
		}
		// The loading prompt is cancelled by the worker thread after the result message has been
		// posted.
		LoadingPrompt.create(activity, R.string.loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<Recharge> recharges = configLoader.loadRecharge();
				if (recharges == null) {
					handler.sendEmptyMessage(4144);
				} else {
					Message msg = new Message();
					msg.what = 4143;
					msg.obj = recharges;
					handler.sendMessage(msg);
				}
				LoadingPrompt.cancel();
			}
		}).start();
	}

	/**
	 * A single PaySuccDialog is created on first use and reused on later calls.
	 */
	public void showPaySuccDialog() {
		if (paySuccDialog == null) {
			paySuccDialog = new PaySuccDialog(this.activity);
		}
		paySuccDialog.show();
	}

	/**
	 * A new AwardDialog is built on every call so that it shows the given JSON.
	 */
	public void showFirstPaySuccDialog(JSONObject json) {
		LogUtil.e("111111111111111111111  json is null??? ==== " + (json == null));
		awardDialog = new AwardDialog(this.activity, json);
		awardDialog.show();
	}

	public void showPfkeyNullDialog() {

		AlertDialog.Builder mDialog = new AlertDialog.Builder(this.activity);

		mDialog.setIcon(android.R.drawable.ic_dialog_alert);

		mDialog.setTitle(R.string.dialog_login_again_title);

		mDialog.setMessage(R.string.dialog_login_again_msg);

		// Confirming cancels the dialog and opens the login screen.
		mDialog.setPositiveButton(
				R.string.dialog_login_again_btn_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

						ActivityJump.login(activity);

					}
				});

		// Declining stores false under pfkey_is_null in the preferences.
		mDialog.setNegativeButton(
				R.string.dialog_login_again_btn_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						putPrefObj("pfkey_is_null", false);

					}
				});

		mDialog.setCancelable(true);

		mDialog.show();
	}

}
