/*
 * Hosts an offers wall view from an ad SDK and lets a logged-in player exchange the points earned
 * there for in-game coins. onCreate creates settings before initListeners and onReady, because
 * onClick and the static helpers read settings and onReady uses the views found in initListeners.
 * Tapping the coin button checks login and a positive point balance, then asks for confirmation in
 * a dialog. exchangePoints encrypts points, a timestamp token and the user id with an RSA public
 * key and posts them. onExchangeSuccess deducts the points from the SDK balance and adds the coins
 * to a stored counter.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.ads.OffersPoints;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.core.BaseManager;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.share.UiUtils;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.OffersView;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class AppwallActivity extends ObrabexBaseActivity {
	Button goldButton;
	BaseManager settings;
	private FrameLayout container;
	private ImageButton backButton;

	/**
	 * Builds JSON of points, token and user id and encrypts it with the Base64 X.509 RSA key read
	 * from the asset rsa_key.txt, using PKCS#1 padding. It returns the Base64 cipher text. PKCS#1
	 * v1.5 limits the plaintext to the key size in bytes minus 11, and Base64.DEFAULT inserts line
	 * breaks into the output. Any exception, such as a missing asset or a bad key, yields null.
	 */
	final String encryptParams(int points, String token, String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("points", points);
			jsonObject.put("wall_token", token);
			jsonObject.put("userId", userId);
			
			String rsa_public_key = UiUtils.readAsset(this, "rsa_key.txt");
			byte[] publicKeyData = android.util.Base64.decode(rsa_public_key, Base64.DEFAULT);
			
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
			KeyFactory fac = KeyFactory.getInstance("RSA");
			PublicKey pubKey = fac.generatePublic(keySpec);
			String plaintext = jsonObject.toString();
			
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, pubKey);
			byte[] encryptedData = rsa.doFinal(plaintext.getBytes());
			String encodedString = new String(Base64.encode(encryptedData,Base64.DEFAULT));
			
			return encodedString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static void onExchangeSuccess(AppwallActivity activity, int points, String key, int gold) {
		// Points are subtracted from the SDK balance first, then the gold is added to the pref
		// under key; the toast shows the gold amount.
		OffersManager.subPoints(activity, points);
		activity.settings.addToPref(key, gold);
		ToastUtil.showShortToastText(activity, "兑换成功，获得" + gold + "音乐币");
	}

	static void showToast(AppwallActivity activity, String text) {
		ToastUtil.showShortToastText(activity, text);
	}

	// 把积分墙积分加密后提交到服务器兑换
	static void exchangePoints(AppwallActivity activity) {
		ProgressDialogHelper.showWithMessage(activity, "正在兑换中...");
		int points = OffersManager.getPoints(activity);
		// The token is the current time in milliseconds and is sent both inside the encrypted sign
		// and as a plain parameter.
		String token = String.valueOf(System.currentTimeMillis());
		String sign = activity.encryptParams(points, token, activity.settings.getStringPref("info_id", ""));
		// A null sign means encryption failed; the progress dialog opened above is dismissed here
		// because no request will close it.
		if (sign == null) {
			ProgressDialogHelper.dismiss();
			ToastUtil.showShortToastText(activity, "兑换失败，请重试");
		} else {
			// params is an inherited field, replaced with a fresh map on each exchange.
			activity.params = new HashMap<>();
			activity.params.put("points", String.valueOf(points));
			activity.params.put("wall_token", token);
			activity.params.put("sign", sign);
			AppwallExchangeCallback callback = new AppwallExchangeCallback(activity);
			ApiRequest.request(activity, "/sdk/baidu/wall/exchange.ngi", activity.params, callback);
		}
	}

	@Override
	protected final void onBackKey() {
		super.onBackKey();
		finish();
	}
	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);
	}
	@Override
	protected final void initListeners() {
		super.initListeners();
		backButton = (ImageButton)findViewById(R.id.appwall_btn_back);
		goldButton = (Button) findViewById(R.id.appwall_txt_gold);
		container =  (FrameLayout)findViewById(R.id.appwall_layout);
	}
	@Override
	protected final void onReady() {
		super.onReady();
		backButton.setOnClickListener(this);
		goldButton.setText("音乐币 " + OffersPoints.getPoints(this));
		goldButton.setOnClickListener(this);

		// The wall view fills the container, and the points listener is registered only after the
		// view is added.
		OffersView offersView = new OffersView(this, false);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		container.addView(offersView, rllp);
		OffersManager.setPointsChangeListener(new AppwallPointsListener(this)) ;
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.appwall_btn_back:
			onBackKey();
			break;
		case R.id.appwall_txt_gold:
			// Exchange requires login_flag; without it the dialog offers login. When logged in, a
			// balance of zero or less only shows a toast, so only a positive balance reaches the
			// confirm dialog.
			if(!settings.getBoolPref("login_flag", false)){
				new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("使用QQ登录，才可将获得的音乐币兑换至猜歌王内使用").setPositiveButton("确定", new AppwallConfirmListener(this)).
				setNegativeButton("取消", new AppwallCancelListener2(this)).setCancelable(false).show();			
			}else {
				int userPoints = OffersManager.getPoints(this);
				if (userPoints <= 0) {
					ToastUtil.showShortToastText(this, "音乐币不足，无法兑换");
				} else {
					new AlertDialog.Builder(this).setTitle("兑换音乐币")
							.setMessage("是否将下载安装获得的音乐币兑换至猜歌王内使用？")
							.setPositiveButton("确定", new AppwallOkListener(this))
							.setNegativeButton("取消", new AppwallCancelListener(this)).show();
				}
			}

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appwall);
		// settings must exist before onReady and any click, because onClick reads login_flag from
		// it.
		settings = new BaseManager(this);
		this.initListeners();
		this.onReady();
	}


	//====================================Just for Override==========================================//
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
