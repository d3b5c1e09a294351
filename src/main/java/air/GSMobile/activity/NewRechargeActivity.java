/*
 * Shows the recharge price list and starts a purchase through one of three payment channels, each
 * offered only when its stored flag is nonzero. onCreate reads the flags, finds the views and asks
 * SessionManager to load the price list. The reply arrives on handler, and handleMessage then
 * fills the tips gallery and product list before it attaches the pay-button click listeners. A pay
 * click stores the selected product's count and price in sapphireAmount and currencyType, then
 * hands the order to the matching helper. The helper's results come back as further handler
 * messages, and a success message calls onPaySuccess, which saves the count recorded at click
 * time.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.SessionManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.pay.AlipayHelper;
import air.GSMobile.pay.IapppayHelper;
import air.GSMobile.pay.UnipayHelper;
import air.GSMobile.pay.alipay.AlipayChecker;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.view.TipsGallery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iapppay.mpay.ifmgr.SDKApi;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

public class NewRechargeActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout tipLayout;
	TipsGallery tipsGallery;
	ListView rechargeList;
	TextView alipayButton;
	TextView unipayButton;
	TextView iapppayButton;
	
	/**
	 * Tip items from orderManager.getRechargeTips, shown in tipsGallery; filled only when the
	 * load-success message is handled.
	 */
	List orders;
	air.GSMobile.adapter.ShopTipsAdapter tipsAdapter;
	air.GSMobile.adapter.RechargeAdapter rechargeAdapter;
	private TextView titleText;
	private ImageButton backButton;
	
	List payList = null;
	SessionManager orderManager;
	AlipayHelper alipayHelper = null;
	UnipayHelper unipayHelper = null;
	IapppayHelper iapppayHelper = null;
	/**
	 * Count and price of the last clicked product; onClick sets both before each pay call, and
	 * onPaySuccess reads the count back later when the result message arrives.
	 */
	private int sapphireAmount;
	private int currencyType;
	/**
	 * Per-channel switches read from preferences in onCreate; 0, which is also the default when
	 * the key is unset, hides that channel's button.
	 */
	private int alipayFlag;
	private int unipayFlag;
	private int iapppayFlag;
	
    com.tencent.c.b.a_2.a_3 payCallback = new UnipayResultCallback(this);
    
	Handler handler = new NewRechargeHandler(this);
	
	/**
	 * Rebuilt on every onStart, so the UnipayHelper.startPay call in handleMessage gets the
	 * instance from the latest start; it stays null until the first onStart.
	 */
	com.tencent.c.b.b payCallbackHelper = null;

	/* 处理下单、支付及充值信息加载的各类消息 */
	static void handleMessage(NewRechargeActivity activity, Message message) {
		// Branches create a helper when the field is still null, so a result can be handled even
		// if the matching onClick branch never built that helper.
		switch (message.what) {
		case 1:
			if (activity.alipayHelper == null) {
				activity.alipayHelper = new AlipayHelper(activity, activity.handler);
			}
			activity.alipayHelper.handlePayResult((String) message.obj);
			break;
		case 4097: {
			new StringBuilder("call back retCode=").append(String.valueOf(message.arg1));
			int retCode = message.arg1;
			if (activity.unipayHelper == null) {
				activity.unipayHelper = new UnipayHelper(activity, activity.handler);
			}
			// Only retCode 0 leads to a result query; any other code is dropped without telling
			// the user.
			if (retCode == 0) {
				activity.unipayHelper.queryResult();
			}
			break;
		}
		// payList must be stored before RechargeAdapter is built below; the tips come from
		// orderManager, not from the message.
		case HandlerCode.LOAD_RECHARGE_SUCC: {
			activity.payList = (List) message.obj;
			activity.orders = activity.orderManager.getRechargeTips();
			int size = activity.orders.size();
			if (size > 0) {
				activity.tipLayout.setVisibility(View.VISIBLE);
				activity.tipsGallery.setTimer(size);
				activity.tipsAdapter = new air.GSMobile.adapter.ShopTipsAdapter(activity, activity.orders);
				activity.tipsGallery.setAdapter(activity.tipsAdapter);
				if (size > 1) {
					// 从中间位置开始，使循环的提示栏可以向两边滑动
					int middle = 1073741823 - 1073741823 % size;
					// Rounds down to a multiple of size: for size 2, 1073741823 % 2 = 1, so the
					// selection is 1073741822; for size 3 the remainder is 0 and the value stays
					// 1073741823.
					activity.tipsGallery.setSelection(middle);
				}
			} else {
				activity.tipLayout.setVisibility(View.GONE);
			}
			activity.rechargeAdapter = new air.GSMobile.adapter.RechargeAdapter(activity, activity.payList);
			activity.rechargeList.setAdapter(activity.rechargeAdapter);
			GeneralUtils.setListViewHeight(activity.rechargeList);
			// The pay listeners are attached only here, so onClick can never reach rechargeAdapter
			// before it exists.
			activity.alipayButton.setOnClickListener(activity);
			activity.unipayButton.setOnClickListener(activity);
			activity.iapppayButton.setOnClickListener(activity);
			break;
		}
		// A failed load shows the toast and then closes the screen.
		case HandlerCode.LOAD_RECHARGE_FAIL:
			ToastUtil.showShortToast(activity, R.string.error);
			activity.finish();
			break;
		case 12544:
			ToastUtil.showShortToast(activity, R.string.alipay_order_fail);
			break;
		case 12545:
			// This is the only branch in handleMessage that dismisses the progress dialog.
			ProgressDialogHelper.dismiss();
			ToastUtil.showShortToast(activity, R.string.alipay_verify_order_fail);
			break;
		case 12546:
			// Same success handling as the two other onPaySuccess branches further down.
			activity.onPaySuccess((JSONObject) message.obj);
			break;
		case 12547:
			activity.orderManager.showPaySuccessDialog();
			break;
		case 12548:
			Navigator.startLogin(activity);
			break;
		case 16385:
		case 16387:
			ToastUtil.showShortToast(activity, R.string.iapppay_order_fail);
			break;
		case 16386:
			if (activity.iapppayHelper == null) {
				activity.iapppayHelper = new IapppayHelper(activity, activity.handler);
			}
			activity.iapppayHelper.startPay((JSONObject) message.obj);
			break;
		case 16388:
			ToastUtil.showShortToast(activity, R.string.iapppay_pay_fail);
			break;
		case 16389: {
			String result = (String) message.obj;
			if (activity.iapppayHelper == null) {
				activity.iapppayHelper = new IapppayHelper(activity, activity.handler);
			}
			activity.iapppayHelper.handlePayResult(result);
			break;
		}
		case 16390:
			ToastUtil.showShortToast(activity, R.string.iapppay_pay_cancel);
			break;
		case 16391:
			activity.onPaySuccess((JSONObject) message.obj);
			break;
		case 16392:
			activity.orderManager.showPaySuccessDialog();
			break;
		case 20481:
		case 20483:
			ToastUtil.showShortToast(activity, R.string.iapppay_order_fail);
			break;
		case 20482:
			if (activity.unipayHelper == null) {
				activity.unipayHelper = new UnipayHelper(activity, activity.handler);
			}
			activity.unipayHelper.startPay(activity, activity.payCallbackHelper, (JSONObject) message.obj);
			break;
		case 20487:
			activity.onPaySuccess((JSONObject) message.obj);
			break;
		case 20488:
			activity.orderManager.showPaySuccessDialog();
			break;
		case 20489: {
			int code = message.arg1;
			String text = (String) message.obj;
			// Null or empty text falls back to the generic error string; code 10 shows it and
			// opens login, code 11 only shows it, and any other code shows nothing.
			if (text == null || "".equals(text)) {
				text = activity.getString(R.string.error);
			}
			if (code == 10) {
				ToastUtil.showShortToastText(activity, text);
				Navigator.startLogin(activity);
				break;
			}
			if (code == 11) {
				ToastUtil.showShortToastText(activity, text);
			}
			break;
		}
		default:
			break;
		}
	}

	final void onPaySuccess(JSONObject jsonObject) {
		// Stores the count captured by the most recent pay click under info_sapphire, then lets
		// orderManager display the result JSON.
		ToastUtil.showShortToast(this, R.string.alipay_pay_succ);
		orderManager.addToPref("info_sapphire", sapphireAmount);
		orderManager.showResult(jsonObject);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.banner_title_btn_left:
			finish();
			break;
		case R.id.buttonbar_pay_unipay_v2:
			// A missing or empty pfkey preference stops this channel and asks the user to log in
			// again; no payment is started.
			if ("".equals(orderManager.getStringPref("pfkey", ""))) {
				orderManager.showLoginAgainDialog();
				break;
			} else {
				orderManager.putPref("pfkey_is_null", false);
				if (null == unipayHelper) {
					unipayHelper = new UnipayHelper(this, handler);
				}
				
				// Both values come from the adapter's selected row, and the product id is built
				// from the price, e.g. price 6 gives CURRENCY_6.
				sapphireAmount = rechargeAdapter.getProduct(rechargeAdapter.getSelectedPosition()).getNum();
				currencyType = rechargeAdapter.getProduct(rechargeAdapter.getSelectedPosition()).getPrice();
				String sapphires = "CURRENCY_" + currencyType;
				unipayHelper.pay(sapphires, currencyType);
				break;
			}
		case R.id.buttonbar_pay_alipay_v2:
			// Alipay needs both a network connection and a passing AlipayChecker check; a failed
			// check leaves this branch without any message here.
			if (NetworkUtil.isNetworkAvailable(this)) {
				AlipayChecker checker = new AlipayChecker(this);
				if (checker.check() == true) {
					sapphireAmount = rechargeAdapter.getProduct(rechargeAdapter.getSelectedPosition()).getNum();
					currencyType = rechargeAdapter.getProduct(rechargeAdapter.getSelectedPosition()).getPrice();
					String product = getString(R.string.sapphire) + "*" + sapphireAmount;
					String shop = getString(R.string.sapphire);
				try {
					product = new String(product.getBytes(), "UTF-8");
					shop = new String(shop.getBytes(), "UTF-8");
				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
				}

					if (alipayHelper == null) {
						alipayHelper = new AlipayHelper(this, handler);
					}
					// The product label joins the sapphire string and the count, e.g. count 60
					// gives the sapphire name followed by "*60".
					alipayHelper.pay(product, "CURRENCY", shop, currencyType);
				}

			} else {
				ToastUtil.showShortToast(this, R.string.nw_exception);
			}
			break;
			
		case R.id.buttonbar_pay_iapppay_v2:
			if (NetworkUtil.isNetworkAvailable(this)) {
					sapphireAmount = rechargeAdapter.getProduct(rechargeAdapter.getSelectedPosition()).getNum();
					currencyType = rechargeAdapter.getProduct(rechargeAdapter.getSelectedPosition()).getPrice();
					String product = getString(R.string.sapphire) + "*" + sapphireAmount;
					// Unlike the unipay branch, this id is built from the count, not the price:
					// count 60 gives CURRENCY_60.
					String shop = "CURRENCY_" + sapphireAmount;
				try {
					product = new String(product.getBytes(), "UTF-8");
				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
				}

					if (iapppayHelper == null) {
						iapppayHelper = new IapppayHelper(this, handler);
					}
					iapppayHelper.pay(product, shop, currencyType);
			} else {
				ToastUtil.showShortToast(this, R.string.nw_exception);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_v2);
		try {
			// A failing SDK init is only logged, and the screen still goes on to load.
			SDKApi.init(this, 1, "YOUR_IAPPPAY_APP_ID");
			SDKApi.preGettingData(this, "YOUR_IAPPPAY_APP_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}

		orderManager = new SessionManager(this);
		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText(R.string.new_recharge_title_txt);
		
		backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		backButton.setImageResource(R.drawable.title_icon_back);
		backButton.setOnClickListener(this);
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
		tipLayout = (RelativeLayout) findViewById(R.id.recharge_tip_layout_v2);
		tipsGallery = (TipsGallery) findViewById(R.id.recharge_tips_gallery_v2);
		rechargeList = (ListView) findViewById(R.id.recharge_listview_v2);
		alipayButton = (TextView) findViewById(R.id.buttonbar_pay_alipay_v2);
		unipayButton = (TextView) findViewById(R.id.buttonbar_pay_unipay_v2);
		iapppayButton = (TextView) findViewById(R.id.buttonbar_pay_iapppay_v2);
		alipayFlag = orderManager.getIntPref("alipay_flag", 0);
		unipayFlag = orderManager.getIntPref("unipay_flag", 0);
		iapppayFlag = orderManager.getIntPref("iapppay_flag", 0);
		alipayButton.setVisibility(View.VISIBLE);
		unipayButton.setVisibility(View.VISIBLE);
		iapppayButton.setVisibility(View.VISIBLE);
		
		if (alipayFlag == 0) {
			alipayButton.setVisibility(View.GONE);
		}
		if (unipayFlag == 0) {
			unipayButton.setVisibility(View.GONE);
		}
		if (iapppayFlag == 0) {
			iapppayButton.setVisibility(View.GONE);
		}
		
		// Issued last, after every view that the success branch of handleMessage touches has been
		// found.
		orderManager.loadPriceList(handler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// A new instance is made on each start and given payCallback before a() is called.
		payCallbackHelper = new com.tencent.c.b.b(this);
		payCallbackHelper.a(payCallback);
		payCallbackHelper.a();
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Builds an instance when none exists, so b() is never called on null.
		if(payCallbackHelper == null) {
			payCallbackHelper = new com.tencent.c.b.b(this);
		}
		payCallbackHelper.b();
		super.onStop();
	}

}
