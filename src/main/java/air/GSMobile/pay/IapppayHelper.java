/*
 * Runs an Iapppay payment. pay starts IapppayOrderRunnable on a new thread to create the order on
 * the server. startPay turns an order JSON into a signed PayRequest and opens the SDK payment
 * screen with an IapppayResultCallback that reports through the same handler. handlePayResult
 * shows a checking dialog and schedules IapppayQueryTask five seconds later to check the trade.
 * The handler and service fields are package-visible so these helper classes can reach them.
 */
package air.GSMobile.pay;

import air.GSMobile.R;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;

import java.util.Timer;

import org.json.JSONObject;

public final class IapppayHelper {
	private Activity activity;
	Handler handler;
	ContestApi service;

	public IapppayHelper(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		service = new ContestApi(this.activity);
	}

	public final void pay(String productId, String subject, int fee) {
		ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_pay_order);

		if (service == null) {
			service = new ContestApi(activity);
		}
		new Thread(new IapppayOrderRunnable(this, productId, subject, fee)).start();
	}

	/**
	 * tradeNo becomes the order id that IapppayQueryTask checks, and the dialog stays up until
	 * that task dismisses it.
	 */
	public final void handlePayResult(String tradeNo) {
		ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_pay_check);

		if (service == null) {
			service = new ContestApi(activity);
		}
		(new Timer()).schedule(new IapppayQueryTask(this, tradeNo), 5000L);
	}

	public final void startPay(JSONObject orderObject) {
		String appKey;
		int waresId;
		String cpFeedback;
		int quantity;
		int fee;
		String exoerderNo;
		String notifyUrl;
		// A missing or mistyped field, a bad Base64 value, or a decoded key shorter than 14
		// characters throws here, sends 16387 and abandons the payment before the SDK is called.
		try {
			String originalAppKey = new String(Base64.decode(orderObject.getString("appkey"), Base64.DEFAULT));
			// the key is wrapped in 9 leading and 5 trailing padding characters
			appKey = originalAppKey.substring(9, originalAppKey.length() - 5);

			waresId = orderObject.getInt("waresid");
			cpFeedback = orderObject.getString("cpprivateinfo");
			quantity = orderObject.getInt("quantity");
			fee = orderObject.getInt("price");
			exoerderNo = orderObject.getString("exorderno");
			notifyUrl = orderObject.getString("notifyurl");
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(16387);
			return;
		}

		PayRequest payRequest = new PayRequest();
		payRequest.addParam("notifyurl", notifyUrl);
		payRequest.addParam("appid", "YOUR_IAPPPAY_APP_ID");
		payRequest.addParam("waresid", waresId);
		payRequest.addParam("quantity", quantity);
		payRequest.addParam("exorderno", exoerderNo);
		payRequest.addParam("price", fee);
		payRequest.addParam("cpprivateinfo", cpFeedback);

		// The trimmed key signs the request parameters. It is also handed to IapppayResultCallback
		// as its second argument, and PayRequest.isLegalSign checks the returned signature against
		// it.
		String tranData = payRequest.genSignedUrlParamString(appKey);
		SDKApi.startPay(activity, tranData, new IapppayResultCallback(this, appKey));
	}
}
