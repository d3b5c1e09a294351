/*
 * Drives an Alipay purchase in three stages, each reporting to the caller's Handler with the codes
 * declared here. order asks the server for an order on a background thread and, on success, hands
 * the order data saved in preferences to the secure payer. alipayCallback then parses the payer's
 * result string and, on status 9000, sends the result to the server for verification; a successful
 * verification schedules one order check five seconds later.
 */
package air.GSMobile.pay;

import air.GSMobile.R;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.pay.alipay.MobileSecurePayer;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.ShowError;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class AlipayUtil {
	public static final int ALIPAY_ORDER_FAIL = 0x3100;
	public static final int ALIPAY_VERIFY_ORDER_FAIL = 0x3101;
	public static final int ALIPAY_PAY_SUCC = 0x3102;
	public static final int ALIPAY_PAY_FAIL = 0x3103;
	public static final int LOGIN_STATE_INVALID = 0x3104;
	/**
	 * Milliseconds the Timer waits before the single order-status check.
	 */
	private static final int DELAY_CHECK_ORDER = 5000; 
	
	private Handler handler;
	private JsonLoader jsonLoader;
	private Activity activity;
	private CgwBusiness cgwBusiness;
	
	public AlipayUtil(Activity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
		jsonLoader = new JsonLoader(activity);
		cgwBusiness = new CgwBusiness(activity);
	}
	
	/**
	 * 支付宝下单
	 * @param subject
	 * @param goodId
	 * @param body
	 * @param amount
	 */
	public void order(final String subject, final String goodId, final String body, final int amount)
	{
		LoadingPrompt.create(activity, R.string.loading_pay_order);
		if(jsonLoader == null)
			jsonLoader = new JsonLoader(activity);
		if(cgwBusiness == null)
			cgwBusiness = new CgwBusiness(activity);
	        
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Both codes must be 0 for success; the order data is then read from the
				// order_data_alipay preference, not from this return value.
				int[] rets = jsonLoader.alipayOrder(subject, goodId, body, amount);
				LoadingPrompt.cancel();
				if(rets[0] == 0 && rets[1] == 0)
				{
					startAlipay(cgwBusiness.getPrefString("order_data_alipay",""));
				}
				else if(rets[0] == 17)
				{
					// A first code of 17 goes out as an invalid login state; any other failure is
					// ALIPAY_ORDER_FAIL.
					handler.sendEmptyMessage(LOGIN_STATE_INVALID);
				}
				else
				{
					handler.sendEmptyMessage(ALIPAY_ORDER_FAIL);
				}
			}
		}).start();
	}
	
	/**
	 * 用下单返回的订单数据调用支付接口
	 * @param info
	 */
	private void startAlipay(String info)
	{
		MobileSecurePayer msp = new MobileSecurePayer();
		msp.pay(info,handler,1, activity);
	}
	
	/**
	 * 用户支付成功/失败回调
	 * @param strRet
	 */
	public void alipayCallback(String strRet) {
		
		LogUtil.d("strRet=\n" + strRet);
		
		int status;
		
		//解析返回值中的resultStatus
		String tradeStatus = "resultStatus={";
        // The status is the text between "resultStatus={" and "};memo="; for example
        // "resultStatus={9000};memo=..." gives 9000.
        int imemoStart = strRet.indexOf("resultStatus=");
        imemoStart += tradeStatus.length();
        int imemoEnd = strRet.indexOf("};memo=");
        
        try{
        	// A missing marker or non-numeric text throws here, and the result is then handled as
        	// status 6002.
        	status = Integer.parseInt(strRet.substring(imemoStart, imemoEnd)); 
        }catch(Exception e){
        	LogUtil.w("AlipayActivity.alipayCallback", e);
        	status = 6002;
        }
        
        //支付宝支付成功,校验后定时查询订单
        if(status == 9000){
        	// The last ";"-separated field is expected as result={...}; cutting the "result="
        	// prefix and the outer braces leaves the payload, so "result={abc}" becomes "abc".
        	String[] tempStrings = strRet.split(";");
        	String resultStr = "result=";
            resultStr = tempStrings[tempStrings.length - 1].substring(resultStr.length());
            resultStr = resultStr.substring(1, resultStr.length() - 1);
            
            alipayVerifyOrder(resultStr);
		}else{
			// Any status other than 9000 is shown as an error and ends the flow here.
			ShowError.alipay(activity, status);
			LoadingPrompt.cancel();
		}		
	}
	
	/**
	 * 安全支付成功校验
	 * @param data
	 */
	private void alipayVerifyOrder(final String data)
	{
		LoadingPrompt.create(activity, R.string.loading_pay_check);
		if(jsonLoader == null)
			jsonLoader = new JsonLoader(activity);
		if(cgwBusiness == null)
			cgwBusiness = new CgwBusiness(activity);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int ret = jsonLoader.alipayVerifyOrder(data);
				
				if(ret == 0)
				{
					// The order id comes from the order_id_alipay preference, not from the verify
					// response.
					checkOrder(cgwBusiness.getPrefString("order_id_alipay",""));
				}
				else
				{
					handler.sendEmptyMessage(ALIPAY_VERIFY_ORDER_FAIL);
				}
			}
		}).start();
	}
	
	private void checkOrder(final String orderId)
	{
		if(jsonLoader == null)
			jsonLoader = new JsonLoader(activity);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Object[] objs = jsonLoader.alipaycheckOrder(orderId);
				LoadingPrompt.cancel();
				// Runs once on a new Timer after DELAY_CHECK_ORDER; on a first value of 0, objs[1]
				// travels to the handler as the message object.
				if( (Integer)objs[0] == 0)
				{
					Message msg = new Message();
					msg.what = ALIPAY_PAY_SUCC;
					msg.obj = objs[1];
					handler.sendMessage(msg);
				}
				else
				{
					handler.sendEmptyMessage(ALIPAY_PAY_FAIL);
				}
			}
		},DELAY_CHECK_ORDER);
	}

}
