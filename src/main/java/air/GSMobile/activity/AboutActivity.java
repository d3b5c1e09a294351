/*
 * Shows the about screen: title bar, version name, channel id in parentheses, an agreement link,
 * an update-check button and two contact rows whose values can be copied by long press. onCreate
 * inflates the layout, then runs initViews, initData, initListeners and onReady in that order. The
 * order matters because each step uses views looked up by an earlier one. Clicks go to onClick,
 * which opens the agreement web page, goes back, or, when the network is up, shows a progress
 * dialog and sends the update request with an AboutCheckCallback bound to this activity.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.dialog.UpdateDialog;
import air.GSMobile.model.UpdateInfo;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrabex.util.ApkInfo;

/**
 * 关于我们
 */
public class AboutActivity extends ObrabexBaseActivity implements View.OnLongClickListener {

	private TextView					versionText,				//版本号
										linkText,					//用户协议
										titleText,					//标题
										channelText;				//渠道号
	
	private View qqLayout,wxLayout;
	private TextView qqValueText,wxValueText;
	private ImageButton checkButton,leftButton;

	/**
	 * Opens UpdateDialog for the given update info, with the activity as its context and 1 as its
	 * third argument.
	 */
	static void showUpdateDialog(AboutActivity activity, UpdateInfo info) {
		new UpdateDialog(activity, info, 1).show();
	}

	@SuppressWarnings("deprecation")
	private void copyToClipboard(String text) {
		// Below API 11 only the legacy text clipboard exists, so the text is set directly; newer
		// versions wrap it in a plain-text ClipData labelled "cgw". Either way the copy toast
		// follows.
		if (Build.VERSION.SDK_INT < 11) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("cgw", text);
			clipboard.setPrimaryClip(clip);
		}

		ToastUtil.showShortToast(this, R.string.about_tips_copy);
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
	protected final void initViews() {
		super.initViews();
		titleText = (TextView) findViewById(R.id.banner_title_text);
		leftButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		leftButton.setImageResource(R.drawable.title_icon_back);
		//disable right button
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
	}

	@Override
	protected final void initData() {
		super.initData();
		// titleText and leftButton are assigned in initViews, so this must run after it.
		titleText.setText(R.string.title_about);
		leftButton.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		// onReady reads every field set here, so initListeners has to run before onReady.
		linkText = (TextView) findViewById(R.id.about_txt_link);
		checkButton = (ImageButton) findViewById(R.id.about_btn_check);
		versionText = (TextView) findViewById(R.id.about_txt_version_value);
		channelText = (TextView) findViewById(R.id.about_txt_channel);
		wxLayout =  findViewById(R.id.about_layout_wx);
		wxValueText =  (TextView) findViewById(R.id.abou_txt_t_group_value);
		qqLayout = findViewById(R.id.about_layout_qq);
		qqValueText = (TextView) findViewById(R.id.about_txt_qq_value);
	}

	@Override
	protected final void onReady() {
		super.onReady();
		linkText.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		versionText.setText(ApkInfo.getVersionName(this));
		// The channel id is shown wrapped in parentheses, e.g. a mid of 1001 appears as (1001).
		channelText.setText("(" + ApkInfo.getMid(this) + ")");
		wxLayout.setOnLongClickListener(this);
		qqLayout.setOnLongClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.about_btn_check:
				// Without a network the check stops at a toast, so no progress dialog is opened
				// for a request that is never sent.
				if (!NetworkUtil.isNetworkAvailable(this)) {
					ToastUtil.showShortToast(this, R.string.nw_exception);
					return;
				}
				ProgressDialogHelper.showWithMessageRes(this, R.string.loading_check_version);
				ApiRequest.request(this, "/public/update_v2.ngi", null, new AboutCheckCallback(this));
				break;
			case R.id.about_txt_link:
				Navigator.openWebView(this, "http://www.app.example/agreement.htm");
				break;
			case R.id.banner_title_btn_left:
				onBackKey();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		this.initViews();
		this.initData();
		this.initListeners();
		this.onReady();
	}
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.about_layout_wx:
				// Each contact row copies the text of its own value view, so what is shown there
				// is exactly what lands on the clipboard.
				copyToClipboard(wxValueText.getText().toString());
				break;
			case R.id.about_layout_qq:
				copyToClipboard(qqValueText.getText().toString());
				break;
			default:
				break;
		}
		// Returning false reports the long click as not consumed.
		return false;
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
