/*
 * Runs the login screen and reports the outcome to the caller as a result code plus the original
 * "from" value. The constructor creates the handler and the login listener. onCreate builds the
 * LoginManager and the API object and reads the source. onClick starts a login only when canLogin
 * is set and the network is available. onLoginSuccess starts the push service, grants experience,
 * and then either shows a channel prize or returns result 292. Back or cancel returns 293.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.core.GoldPurchaseHelper;
import air.GSMobile.core.LoginManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.EventLogger;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.xmpp.XmppManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	Handler handler;
	LoginManager loginManager;
	com.tencent.tauth.b loginListener;
	GoldPurchaseHelper statsManager;
	/**
	 * Prevents a second login from starting while one is under way. Cleared on each start and set
	 * again only by enableLogin.
	 */
	boolean canLogin;

	public LoginActivity() {
		this.sourceCode = -1;

		this.canLogin = true;
		this.handler = new LoginHandler(this);
		this.loginListener = new LoginQqListener(this);
	}

	/**
	 * Defaults to -1, which is also kept when the launching intent has no "from" extra. Echoed
	 * back in every result.
	 */
	public int sourceCode;
	private TextView titleText;
	private ImageButton backButton;
	private Button qqButton;
	private Button obrabexButton;

	private void cancelLogin() {
		Intent intent = new Intent();
		int stash = this.sourceCode;
		intent.putExtra("from", stash);
		// 293 marks a cancelled login; finishLogin uses 292 for success.
		this.setResult(293, intent);
		this.finish();
	}

	static void onLoginSuccess(LoginActivity activity) {
		XmppManager.startPushService(activity);
		// Created on the first success and reused afterwards.
		if (activity.statsManager == null) {
			activity.statsManager = new GoldPurchaseHelper(activity);
		}
		// Grants 5 experience under "logon" on every successful login.
		activity.statsManager.addExp("logon", 5);
		// With no stored value the default 1 applies and the result goes straight back. Any other
		// value shows the prize, and this method sets no result.
		if (activity.loginManager.getIntPref("user_channel_prize", 1) != 1) {
			activity.loginManager.showChannelPrize();
		} else {
			activity.finishLogin();
		}
	}

	final void finishLogin() {
		Intent intent = new Intent();
		int stash = this.sourceCode;
		intent.putExtra("from", stash);
		this.setResult(292, intent);
		this.finish();
	}

	static void onLoginError(LoginActivity activity) {
		// Stored login data is cleared, so the next attempt starts without it.
		activity.loginManager.clearLoginInfo();
		ToastUtil.showShortToast((Context) activity, R.string.error);
	}

	static void enableLogin(LoginActivity activity) {
		activity.canLogin = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (this.tencentApi != null) {
			com.tencent.tauth.c c = this.tencentApi;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		int buttonId = view.getId();
		switch (buttonId) {

		case R.id.login_btn_qq:
			// The tap is logged with the source code before the network check, so it is recorded
			// even when offline.
			EventLogger.reportNewbie(this, "btn_login",
					String.valueOf(this.sourceCode));
			boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);
			if (!networkAvailable) {
				ToastUtil.showShortToast((Context) this, R.string.nw_exception);
				return;
			} else {
				// While canLogin is false, further taps start nothing.
				if (this.canLogin) {
					this.tencentApi.a();
					com.tencent.tauth.c tencentApi = this.tencentApi;

					com.tencent.tauth.b loginListener = this.loginListener;

					// This comma-separated scope string and loginListener are passed to the API
					// object together with this activity.
					String social_string_auth = "get_app_friends,get_simple_userinfo,get_clip,add_pic_t,upload_pic,add_topic";
					tencentApi.a(this, social_string_auth, loginListener);

					this.canLogin = false;
					Timer timer = new Timer();

					LoginTimeoutTask loginTimeoutTask = new LoginTimeoutTask(
							this);
					// java.util.Timer runs the task on its own background thread 3000 ms later,
					// not on the UI thread.
					timer.schedule(loginTimeoutTask, 3000L);
				}

			}
			break;
		case R.id.banner_title_btn_left:
			this.cancelLogin();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		Handler handler = this.handler;
		LoginManager loginManager = new LoginManager(this, handler);
		this.loginManager = loginManager;

		String appid = "YOUR_QQ_APP_ID";

		com.tencent.tauth.c tencentOauth = com.tencent.tauth.c
				.a(appid, getApplicationContext());
		this.tencentApi = tencentOauth;
		// Without an intent, sourceCode keeps the -1 set in the constructor.
		intent = getIntent();
		if (intent != null) {
			int source = intent.getIntExtra("from", -1);
			sourceCode = source;
		}

		int titleId = R.id.banner_title_text;
		TextView titleText = (TextView) findViewById(titleId);
		this.titleText = titleText;

		int loginString = R.string.login;
		titleText.setText(loginString);

		int leftButton = R.id.banner_title_btn_left;

		ImageButton backButton = (ImageButton) findViewById(leftButton);
		this.backButton = backButton;

		int backTitleButton = R.drawable.title_icon_back;

		backButton.setImageResource(backTitleButton);
		backButton.setOnClickListener(this);
		int rightButtonId = R.id.banner_title_btn_right;
		// Hidden with View.GONE, so the right title button takes no space.
		findViewById(rightButtonId).setVisibility(View.GONE);

		int loginQQbtn = R.id.login_btn_qq;

		Button qqButton = (Button) findViewById(loginQQbtn);
		this.qqButton = qqButton;
		qqButton.setOnClickListener(this);

		int loginbtn = R.id.login_btn_obrabex;
		Button obrabexButton = (Button) findViewById(loginbtn);
		this.obrabexButton = obrabexButton;
		obrabexButton.setOnClickListener(this);
		int gone = View.GONE;
		// This button has a click listener but is hidden, and onClick has no case for its id.
		obrabexButton.setVisibility(gone);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		int backKey = KeyEvent.KEYCODE_BACK;

		if (keyCode == backKey) {
			// The back key does the same as the title back button: it returns result 293 and
			// finishes.
			cancelLogin();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		MtaStats.trackEvent(this, "page_login_qq");
		super.onResume();
	}

}
