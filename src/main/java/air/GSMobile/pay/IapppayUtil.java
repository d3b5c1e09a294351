/*
 * Runs an in-app purchase through the iapppay SDK, reporting each step to the caller's Handler
 * with the IAPPPAY_ codes. order fetches order JSON from the server on a background thread and
 * sends it back as IAPPPAY_ORDER_SUCC. startPay takes such JSON, decodes the signing key, builds
 * and signs a PayRequest and launches the SDK payment. The SDK result is accepted as success only
 * after its signature verifies, and checkOrder asks the server for the order status once, five
 * seconds after it is called.
 */
package air.GSMobile.pay;

import air.GSMobile.R;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class IapppayUtil {
	public static final int IAPPPAY_ORDER_FAIL = 0x4001;
	public static final int IAPPPAY_ORDER_SUCC = 0x4002;
	public static final int IAPPPAY_PARSE_ORDER_FAIL = 0x4003;
	public static final int IAPPPAY_PAY_FAIL = 0x4004;
	public static final int IAPPPAY_PAY_SUCC = 0x4005;
	public static final int IAPPPAY_PAY_CANCEL = 0x4006;
	public static final int IAPPPAY_CHECK_ORDER_SUCC = 0x4007;
	public static final int IAPPPAY_CHECK_ORDER_FAIL = 0x4008;
	private Activity activity;
	private Handler handler;
	private JsonLoader jsonLoader;
	/**
	 * Milliseconds before the single status check in checkOrder.
	 */
	private static final int DELAY_CHECK_ORDER = 5000; 
	public IapppayUtil(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		jsonLoader = new JsonLoader(activity);
	}
	
	public void order(final String subject, final String goodId, final int amount) {
		LoadingPrompt.create(activity, R.string.loading_pay_order);
		if(jsonLoader == null) {
			jsonLoader = new JsonLoader(activity);
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject json = jsonLoader.iapppayOrder(subject, goodId, amount);
				LoadingPrompt.cancel();
				// A null result means the order request failed; otherwise the JSON is handed back
				// unparsed.
				if(json != null) {
					Message msg = new Message();
					msg.obj = json;
					msg.what = IapppayUtil.IAPPPAY_ORDER_SUCC;
					handler.sendMessage(msg);
				}
				else {
					handler.sendEmptyMessage(IAPPPAY_ORDER_FAIL);
				}
			}
		}).start();
		
	}
	
	public void startPay(JSONObject json)
	{
		String appkey1;
		int waresid;
		String cpprivateinfo;
		int quantity;
		int price;
		String exorderno;
		String notifyurl;
		try
		{
			// The appkey field is Base64 text; after decoding, the first 9 and last 5 characters
			// are dropped and the rest is the key, so a decoded string shorter than 14 characters
			// throws.
			String appkey = new String(Base64.decode(json.getString("appkey"), Base64.DEFAULT));
			appkey1 = appkey.substring(9, appkey.length() - 5);
			waresid = json.getInt("waresid");
			cpprivateinfo = json.getString("cpprivateinfo");
			quantity = json.getInt("quantity");
			price = json.getInt("price");
			exorderno = json.getString("exorderno");
			notifyurl = json.getString("notifyurl");
		} catch (Exception e)
		{
			// Any missing or mistyped field, or a bad key, stops here with
			// IAPPPAY_PARSE_ORDER_FAIL before the SDK is started.
			LogUtil.w("Iapppay.parsePrder()", e);
			handler.sendEmptyMessage(IAPPPAY_PARSE_ORDER_FAIL);
			return;
		}
		
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("notifyurl", notifyurl);
		payRequest.addParam("appid", "YOUR_IAPPPAY_APPID");
		payRequest.addParam("waresid", waresid);
		payRequest.addParam("quantity", quantity);
		payRequest.addParam("exorderno", exorderno);
		payRequest.addParam("price", price);
		payRequest.addParam("cpprivateinfo", cpprivateinfo);
		// The parameters are signed with the decoded key, and the same key checks the signature of
		// the SDK's result.
		String paramUrl = payRequest.genSignedUrlParamString(appkey1);
		SDKApi.startPay(activity, paramUrl, new IPayResultCallback(){

			@Override
			public void onPayResult(int resultCode, String signValue,
					String resultInfo) {
				onIapppayResult(resultCode, signValue, resultInfo, appkey1);
			}
			
		});
	}
	
	private void onIapppayResult(int resultCode,
			String signValue, String resultInfo, String appkey) {
		LogUtil.i("IapppayUtil.onIapppayResult(): resultCode=" + resultCode + ";signValue=" + signValue
				+ ";resultInfo=" + resultInfo);
		// Code 1001 counts as success only with a non-null signature that verifies; 1003 is a
		// cancel; every other code is a failure.
		switch(resultCode){
			case 1001:
				LogUtil.i("iapppay succ!" + "signValue=" + signValue);
				if(signValue == null) {
					handler.sendEmptyMessage(IapppayUtil.IAPPPAY_PAY_FAIL);
					break;
				}
				boolean bsucc = PayRequest.isLegalSign(signValue, appkey);
				
				LogUtil.i("iapppay succ!" + "is legal sign:" + bsucc);
				if(bsucc) {
					// Only the last "&"-separated part of resultInfo is passed on, so "a=1&b=2"
					// sends "b=2".
					String[] infos = resultInfo.split("&");
					Message msg = new Message();
					msg.what = IapppayUtil.IAPPPAY_PAY_SUCC;
					msg.obj = infos[infos.length - 1];
					handler.sendMessage(msg);
				}else {
					handler.sendEmptyMessage(IapppayUtil.IAPPPAY_PAY_FAIL);
				}
				
				break;
			case 1003:
				LogUtil.i("iapppay cancel!");
				handler.sendEmptyMessage(IapppayUtil.IAPPPAY_PAY_CANCEL);
				break;
			default:
				LogUtil.i("iapppay error!");
				handler.sendEmptyMessage(IapppayUtil.IAPPPAY_PAY_FAIL);
				break;
		}
		
	}
	
	public void checkOrder(final String orderid) {
		LoadingPrompt.create(activity, R.string.loading_pay_check);
		if(jsonLoader == null)
			jsonLoader = new JsonLoader(activity);
		
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				// Runs once on a Timer thread after DELAY_CHECK_ORDER; a first value of 0 means
				// success, and rets[1] goes out as the message object.
				Object[] rets = jsonLoader.iapppaycheckOrder(orderid);
				if( (Integer)rets[0] == 0) {
					Message msg = new Message();
					msg.what = IapppayUtil.IAPPPAY_CHECK_ORDER_SUCC;
					msg.obj = rets[1];
					handler.sendMessage(msg);
				}
				else {
					handler.sendEmptyMessage(IapppayUtil.IAPPPAY_CHECK_ORDER_FAIL);
				}
				
				// The prompt shown when checkOrder started is cancelled only after the result
				// message has been sent.
				LoadingPrompt.cancel();
			}
		}, DELAY_CHECK_ORDER);
	}
	
	

}
