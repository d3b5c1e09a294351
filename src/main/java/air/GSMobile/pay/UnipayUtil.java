/*
 * Runs a purchase through the Tencent Unipay plug-in SDK, reporting to the caller's Handler with
 * the UNIPAY_ codes. order builds the pf string from the device's mid, reads the pay token and
 * pfkey from preferences, and requests an order on a background thread. startPay then configures
 * the SDK, copies the order JSON into the fields held here and calls SaveGoods. setUnipayParams
 * stores the order id in preferences, and checkOrder reads it back and asks the server for the
 * order status once after five seconds. The instance fields carry state between these calls, so
 * values set in order are replaced during setup.
 */
package air.GSMobile.pay;

import air.GSMobile.R;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.obrabex.util.ApkInfo;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UnipayUtil {
	public static final int UNIPAY_ORDER_FAIL = 0x5001;
	public static final int UNIPAY_ORDER_SUCC = 0x5002;
	public static final int UNIPAY_PARSE_ORDER_FAIL = 0x5003;
	public static final int UNIPAY_PAY_FAIL = 0x5004;
	public static final int UNIPAY_PAY_SUCC = 0x5005;
	public static final int UNIPAY_PAY_CANCEL = 0x5006;
	public static final int UNIPAY_CHECK_ORDER_SUCC = 0x5007;
	public static final int UNIPAY_CHECK_ORDER_FAIL = 0x5008;
	public static final int UNIPAY_ORDER_CODE_ERROR = 0x5009;
	
	/**
	 * These hold the SaveGoods arguments between calls; setUnipayParams fills all of them except
	 * remark, which stays empty.
	 */
	private String userId = "";
	private String userKey = "";
	private String sessionId = "";
	private String sessionType = "";
	private String pf = ""; 
	private String pfkey = ""; 
	private String zoneId = "";
	private String tokenUrl = "";
	private byte[] goodsResId = null;
	private String remark = "";
	private String env = "";
	private Activity activity;
	private Handler handler;
	private JsonLoader jsonLoader;
	private CgwBusiness cgwBusiness;
	/**
	 * Milliseconds before the single status check in checkOrder.
	 */
	private static final int DELAY_CHECK_ORDER = 5000; 
	public UnipayUtil(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		jsonLoader = new JsonLoader(activity);
		cgwBusiness = new CgwBusiness(activity);
	}
	
	public void order(final String goodId, final int amount) {
		LoadingPrompt.create(activity, R.string.loading_pay_order);
		final String pay_token = cgwBusiness.getPrefString("pay_token", "");
		String mid = ApkInfo.getMid(activity);
		// The pf and pfkey set here go with the order request; setUnipayParams later replaces both
		// with the server's config values.
		pf = "qq_m_qq-10000144-android-10000144-"+mid;
		pfkey = cgwBusiness.getPrefString("pfkey", "");

		env = "test";
		env = "release";
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject json = jsonLoader.unipayOrder(goodId, amount, pay_token, pf, pfkey, env);
				LoadingPrompt.cancel();
				if(json == null) {
					handler.sendEmptyMessage(UnipayUtil.UNIPAY_ORDER_FAIL);
				}
				else {
					// optInt gives 0 when code is absent, so a response with no code counts as
					// success.
					int code = json.optInt("code");
					if (code == 0) {
						Message msg = new Message();
						msg.obj = json;
						msg.what = UnipayUtil.UNIPAY_ORDER_SUCC;
						handler.sendMessage(msg);
					}
					else if(code == 10 || code == 11) {
						// Codes 10 and 11 carry the code in arg1 and the server's errorMsg in obj;
						// any other non-zero code is a plain order failure.
						Message msg = new Message();
						msg.arg1 = code;
						msg.obj = json.optString("errorMsg");
						msg.what = UnipayUtil.UNIPAY_ORDER_CODE_ERROR;
						handler.sendMessage(msg);
					}
					else {
						handler.sendEmptyMessage(UnipayUtil.UNIPAY_ORDER_FAIL);
					}
				}
			}
		}).start();
	}
	
	public void startPay(Activity activity, UnipayPlugAPI unipayAPI,JSONObject json)
	{
		// A missing activity or SDK object is reported as a parse failure before anything is
		// configured.
		if(activity == null || unipayAPI == null) {
			LogUtil.e("UnipayUtil.startPay(): unipayAPI is null");
			handler.sendEmptyMessage(UNIPAY_PARSE_ORDER_FAIL);
			return;
		}
		unipayAPI.setEnv("release");
		unipayAPI.setLogEnable(false);
		unipayAPI.setOfferId("YOUR_UNIPAY_OFFER_ID");
		try {
			// A missing JSON field or a failed icon decode throws from setUnipayParams, skips
			// SaveGoods and is reported as UNIPAY_PARSE_ORDER_FAIL.
			setUnipayParams(activity, json); //json数据从服务器获取
			unipayAPI.SaveGoods(userId, userKey, sessionId, sessionType, zoneId, pf, pfkey, tokenUrl, goodsResId, remark); 
		} catch (Exception e) {
			LogUtil.w("UnipayUtil.startPay()", e);
			handler.sendEmptyMessage(UNIPAY_PARSE_ORDER_FAIL);
		}
	}
	
	
	/**
	 * 设置应用宝米大师支付参数
	 * @param json 
	 * @throws Exception 
	 */
	private void setUnipayParams(Activity activity, JSONObject json) throws Exception {
		if(cgwBusiness == null) {
			cgwBusiness = new CgwBusiness(activity);
		}
		
		String orderid = json.getString("orderid");
		// The order id is saved before any config field is read, so it stays stored even if a
		// later field is missing.
		cgwBusiness.putPrefObj("unipay_orderid", orderid);
		// The user id and key come from the stored openid and pay_token, not from the JSON.
		userId = cgwBusiness.getPrefString("openid", "");
		userKey = cgwBusiness.getPrefString("pay_token", "");
		sessionId = json.getJSONObject("config").getString("sessionId");
		sessionType = json.getJSONObject("config").getString("sessionType");
		zoneId = json.getJSONObject("config").getString("zoneId");
		tokenUrl = json.getJSONObject("res").getString("url_params");
		pf = json.getJSONObject("config").getString("pf");
		pfkey = json.getJSONObject("config").getString("pfkey");
		// 商品的图片信息
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_sapphire_unipay);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; the bytes become the goods
		// image passed to SaveGoods.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		goodsResId = baos.toByteArray();
		Log.d("CGW", "uniPay -->>>>\n" 
			+"userId="+userId
			+"\nsessionId="+sessionId
			+"\nsessionType="+sessionType
			+"\nzoneId="+zoneId
			+"\npf="+pf
			+"\ntokenUrl="+tokenUrl);
	}
	
	public void checkOrder() {
		LoadingPrompt.create(activity, R.string.loading_pay_check);
		if(cgwBusiness == null) {
			cgwBusiness = new CgwBusiness(activity);
		}
		if(jsonLoader == null) {
			jsonLoader = new JsonLoader(activity);
		}
		
		// Falls back to the order id "1" when none has been stored.
		final String orderid = cgwBusiness.getPrefString("unipay_orderid", "1");
		
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				// Runs once on a Timer thread after DELAY_CHECK_ORDER; a first value of 0 means
				// success with rets[1] as the message object, and the prompt is cancelled after
				// either message.
				Object[] rets = jsonLoader.unipaycheckOrder(orderid);
				if( (Integer)rets[0] == 0) {
					Message msg = new Message();
					msg.what = UnipayUtil.UNIPAY_CHECK_ORDER_SUCC;
					msg.obj = rets[1];
					handler.sendMessage(msg);
				}
				else {
					handler.sendEmptyMessage(UnipayUtil.UNIPAY_CHECK_ORDER_FAIL);
				}
				
				LoadingPrompt.cancel();
			}
		}, DELAY_CHECK_ORDER);
	}
	
}
