/*
 * Runs a UniPay purchase in three steps that share this object's fields. pay builds pf from a
 * fixed prefix and the device mid, reads pay_token and pfkey from prefs, and starts
 * UniPayOrderRunnable on a new thread. startPay takes an order JSON, stores its order id, and
 * copies session and platform values from its config and res objects. It also encodes an icon as
 * PNG bytes and passes all of these to the payment object. queryResult reads the stored id back
 * and schedules UniPayQueryTask five seconds later.
 */
package air.GSMobile.pay;

import air.GSMobile.R;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.core.BaseManager;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.obrabex.util.ApkInfo;

import java.io.ByteArrayOutputStream;
import java.util.Timer;

import org.json.JSONObject;

public final class UnipayHelper {
	/**
	 * env, pf and pfKey are package-visible because UniPayOrderRunnable reads them when it creates
	 * the order.
	 */
	String env;
	private String userId;
	private String userKey;
	private String sessionId;
	private String sessionType;
	String pf;
	String pfKey;
	private String zoneId;
	private String tokenUrl;
	/**
	 * PNG bytes of the payment icon, filled by startPay and null until then.
	 */
	private byte[] iconBytes;
	private String extra;

	ContestApi service;
	Handler handler;
	private BaseManager prefs;
	private Activity activity;

	/**
	 * Each string field starts empty, and iconBytes starts null, until pay or startPay fills them.
	 */
	public UnipayHelper(Activity activity, Handler handler) {
		this.userId = "";
		this.userKey = "";
		this.sessionId = "";
		this.sessionType = "";
		this.pf = "";
		this.pfKey = "";
		this.zoneId = "";
		this.tokenUrl = "";
		this.iconBytes = null;
		this.extra = "";
		this.env = "";

		this.activity = activity;
		this.handler = handler;
		this.service = new ContestApi(this.activity);

		this.prefs = new BaseManager(this.activity);
	}

	public final void pay(String appName, int fee) {
		ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_pay_order);
		// The stored pay_token goes with the order request, and it is empty when none is stored.
		String str = prefs.getStringPref("pay_token", "");
		// A fixed prefix plus ApkInfo.getMid. startPay later replaces pf and pfKey with the
		// order's config values.
		pf = ("qq_m_qq-10000144-android-10000144-" + ApkInfo.getMid(activity));

		pfKey = prefs.getStringPref("pfkey", "");

		env = "test";
		env = "release";
		new Thread(new UniPayOrderRunnable(this, appName, fee, str)).start();
	}

	public final void queryResult() {
		ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_pay_check);
		// service and prefs are recreated when null, so the query below always has both.
		if (prefs == null) {
			prefs = new BaseManager(activity);
		}
		if (service == null) {
			service = new ContestApi(activity);
		}
		// Falls back to "1" when startPay has not stored an order id yet.
		String orderId = prefs.getStringPref("unipay_orderid", "1");
		(new Timer()).schedule(new UniPayQueryTask(this, orderId), 5000L);
	}

	public final void startPay(Activity context, com.tencent.c.b.b payHelper, JSONObject order) {
		// A missing context or payment object sends 20483 and skips the payment.
		if ((context == null) || (payHelper == null)) {
			this.handler.sendEmptyMessage(20483);
			return;
		}
		payHelper.b("release");
		payHelper.c();
		payHelper.a("YOUR_UNIPAY_OFFER_ID");
		// A missing key in order, config or res, or a failed icon decode that leaves the bitmap
		// null, throws into the catch and sends 20483; values read before the failure stay in the
		// fields.
		try {
			if (prefs == null) {
				prefs = new BaseManager(context);
			}
			String orderId = order.getString("orderid");
			// Stored before the other fields are parsed, so queryResult finds the id even if a
			// later field fails.
			prefs.putPref("unipay_orderid", orderId);

			this.userId = prefs.getStringPref("openid", "");
			this.userKey = prefs.getStringPref("pay_token", "");
			this.sessionId = order.getJSONObject("config").getString("sessionId");
			this.sessionType = order.getJSONObject("config").getString("sessionType");
			this.zoneId = order.getJSONObject("config").getString("zoneId");

			this.tokenUrl = order.getJSONObject("res").getString("url_params");
			this.pf = order.getJSONObject("config").getString("pf");
			this.pfKey = order.getJSONObject("config").getString("pfkey");

			Bitmap imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_sapphire_unipay);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The quality value has no effect for lossless PNG output.
			imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

			this.iconBytes = stream.toByteArray();

			Log.d("CGW", "uniPay -->>>>\nuserId=" + this.userId + "\nsessionId="
					+ this.sessionId + "\nsessionType=" + this.sessionType + "\nzoneId=" + this.zoneId + "\npf="
					+ this.pf + "\ntokenUrl=" + this.tokenUrl);
			// userKey is the same pay_token that pay sent with the order, and userId is the stored
			// openid.
			payHelper.a(this.userId, this.userKey, this.sessionId, this.sessionType, this.zoneId, this.pf, this.pfKey,
					this.tokenUrl, this.iconBytes);
		} catch (Exception e) {
			e.printStackTrace();
			this.handler.sendEmptyMessage(20483);
		}
	}
}
