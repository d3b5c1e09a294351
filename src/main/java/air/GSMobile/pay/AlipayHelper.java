/*
 * Runs an Alipay payment in two stages on worker threads. pay shows a progress dialog and starts
 * AlipayOrderRunnable, which creates the order on the server and hands the stored order data to
 * the payment task. handlePayResult parses the returned result string and, for status 9000, starts
 * AlipayCheckRunnable, which verifies the trade and schedules AlipayQueryTask. The service,
 * handler, prefs and activity fields are package-visible so those runnables can reach them, and
 * service and prefs are recreated when null before each thread starts.
 */
package air.GSMobile.pay;

import air.GSMobile.R;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.core.BaseManager;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.os.Handler;

public final class AlipayHelper {
	ContestApi service;
	Handler handler;
	BaseManager prefs;
	Activity activity;

	public AlipayHelper(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.service = new ContestApi(activity);
		this.prefs = new BaseManager(activity);
	}

	public final void pay(String appName, String subject, String orderId, int price) {
		ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_pay_order);
		if (service == null)
			service = new ContestApi(activity);
		if (prefs == null)
			prefs = new BaseManager(activity);
		new Thread(new AlipayOrderRunnable(this, appName, subject, orderId, price)).start();
	}

	public final void handlePayResult(String resultString) {
		// the status code sits between "resultStatus={" and "};memo="
		int statusBeginIndex = resultString.indexOf("resultStatus=");
		// The skipped length includes the opening brace, so the substring starts at the first
		// digit. Example: for resultStatus={9000};memo={} the begin index lands on the 9 and the
		// end index on the closing brace, which gives 9000.
		statusBeginIndex += "resultStatus={".length();
		int statusEndIndex = resultString.indexOf("};memo=");
		int resultCode;
		try {
			// A non-numeric status or out-of-range indices, such as those from a missing end
			// marker, throw here, and the result is then handled as code 6002.
			resultCode = Integer.parseInt(resultString.substring(statusBeginIndex, statusEndIndex));
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 6002;
		}
		// Any code other than 9000 shows its mapped error string, or R.string.error for an
		// unlisted code, and closes the dialog without checking the order.
		if (resultCode != 9000) {
			int errResId;
			switch (resultCode) {
			case 4000:
				errResId = R.string.error_alipay_4000;
				break;

			case 6001:
				errResId = R.string.error_alipay_6001;
				break;

			case 6000:
				errResId = R.string.error_alipay_6000;
				break;

			case 4001:
				errResId = R.string.error_alipay_4001;
				break;

			case 4003:
				errResId = R.string.error_alipay_4003;
				break;

			case 4004:
				errResId = R.string.error_alipay_4004;
				break;

			case 4005:
				errResId = R.string.error_alipay_4005;
				break;

			case 4006:
				errResId = R.string.error_alipay_4006;
				break;

			case 4010:
				errResId = R.string.error_alipay_4010;
				break;

			case 6002:
				errResId = R.string.error_alipay_6002;
				break;

			default:
				errResId = R.string.error;
				break;
			}
			ToastUtil.showShortToast(activity, errResId);
			ProgressDialogHelper.dismiss();
		} else {
			// the last ";"-separated part is result={...}; keep what is inside the braces
			resultString = resultString.split(";")[resultString.split(";").length - 1];
			resultString = resultString.substring("result=".length());
			// Example: result={abc} becomes {abc} once result= is removed, and then abc once the
			// first and last characters are dropped.
			resultString = resultString.substring(1, resultString.length() - 1);
			ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_pay_check);
			if (service == null)
				service = new ContestApi(activity);
			if (prefs == null)
				prefs = new BaseManager(activity);
			// The inner text is passed as the trade number that AlipayCheckRunnable verifies.
			new Thread(new AlipayCheckRunnable(this, resultString)).start();
		}
	}
}
