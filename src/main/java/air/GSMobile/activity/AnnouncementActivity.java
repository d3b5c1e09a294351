/*
 * Shows the activity and announcement list, a banner ad and lottery results. onCreate wires the
 * title bar and list, then loadData either fills the list from announcements stored in DbManager
 * or requests the server config with a progress dialog and AnnouncementCallback. It takes the
 * network path when the new-activity count is non-zero or nothing is stored, and shows a
 * LoadFailDialog instead when offline. onResume shows the banner until one succeeds, and when the
 * stored share flag is 1 it clears the flag and sends the lottery request. parseLotteryKey and
 * showLotteryResult are static helpers that turn a lottery response into a key and show it in
 * resultDialog.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.ads.AdBanner;
import air.GSMobile.adapter.AnnouncementAdapter;
import air.GSMobile.database.DbManager;
import air.GSMobile.dialog.DefaultDialog;
import air.GSMobile.dialog.LoadFailDialog;
import air.GSMobile.core.BaseManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.share.ProgressDialogHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.util.ApkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 活动中心
 */
public class AnnouncementActivity extends BaseActivity implements View.OnClickListener {
	BaseManager				settings;
	DbManager				store;
	
	DefaultDialog			resultDialog;

	private LoadFailDialog	centerDialog;			// 公告中心加载失败弹出框
	private boolean			adShown	= false;
	private FrameLayout		adLayout;
	private ImageButton		backButton;
	private TextView		titleText;

	private ListView		listView;			// 活动列表
	private AnnouncementAdapter adapter;

	// 抽奖返回成功时取出兑换码
	static String parseLotteryKey(JSONObject response) {
		// optInt returns 0 for a missing code, so a data object without code counts as success;
		// e.g. {"data":{"code":0,"key":"K1"}} gives "K1", while code 3 or no data object gives
		// null.
		JSONObject data = response.optJSONObject("data");
		return data != null && data.optInt("code") == 0 ? data.optString("key") : null;
	}

	static void showLotteryResult(AnnouncementActivity activity, String key) {
		String[] missMessages = {"居然木有中奖，不信邪了，再抽一次！",
				"有木有天理！居然没中奖，再抽一次！",
				"下次就中啦，一二三四，再抽一次！"};
		// A null, empty or literal "null" key counts as a miss, and nextInt(3) picks index 0 to 2,
		// one of the three miss lines. A hit embeds the key in HTML font tags, which is why
		// enableHtml is called before show.
		String message = key != null && !"".equals(key) && !"null".equals(key)
				? "<p>新年真好运！人品爆发啦！恭喜你抽到了猜歌王cdkey兑换码。兑换码是：<font color=\"#0000ff\">"
				+ key
				+ "</font>(<font color=\"#ff0000\">请记下此码，在个人中心-CDKey兑换中使用即可</font>)</p>"
				: missMessages[new Random().nextInt(3)];
		activity.resultDialog = new DefaultDialog(activity, "抽奖结果", message);
		activity.resultDialog.enableHtml();
		activity.resultDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For any request code other than 291, the session in the inherited tencentApi field is
		// restored when it is absent.
		if (requestCode != 291) {
			if (null == tencentApi) {
				tencentApi = SocialShareUtil.restoreSession(this);
			}
			if (null != tencentApi) {
				com.tencent.tauth.c session = tencentApi;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.banner_title_btn_left:
				this.finish();
				break;
				default:
					break;
		}
	}

	private final class CenterCallback implements LoadFailDialog.LoadFailCallback {
		@Override
		public final void onRetry() {
			// onRetry closes the screen, while onClose calls loadData again, which shows this
			// dialog anew if the network is still down.
			AnnouncementActivity.this.finish();
		}

		@Override
		public final void onClose() {
			loadData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_announcement);
		
		settings = new BaseManager(this);
		store = new DbManager(this);
		
		titleText = (TextView)findViewById(R.id.banner_title_text);
		titleText.setText(R.string.announcement_center);
		
		backButton = (ImageButton)findViewById(R.id.banner_title_btn_left);
		backButton.setImageResource(R.drawable.title_icon_back);
		backButton.setOnClickListener(this);
		
		adLayout = (FrameLayout)findViewById(R.id.announcement_layout_adview);
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.announcement_list);
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (!adShown) {
			// adShown stays true after a successful show, so later resumes skip the banner; a
			// failed attempt is retried on the next resume. Missing prefs default to switch 0 and
			// cycle 1.
			int switchCode = settings.getIntPref("advert_announce_show", 0);
			int cycle = settings.getIntPref("advert_announce_type", 1);
			adShown = AdBanner.showBanner(this, adLayout, switchCode, cycle);
		}
		
		int shareFlag = settings.getIntPref("share_snh48_flag", 0);
		if (1 == shareFlag) {
			// The flag is reset before the request goes out, so one flag set triggers one lottery
			// request even if the activity resumes again.
			settings.putPref("share_snh48_flag", 0);
			ProgressDialogHelper.showWithMessage(this, "领奖中...");
			ApiRequest.request(this, "/activities/new_lottery/do.ngi", null, new AnnouncementTitleCallback(this));
		}

	}
	
	/**
	 * 用本地保存的公告刷新列表
	 */
	final void refreshList() {
		List announces = store.getAnnounces();
		// An empty store leaves the list and any existing adapter untouched.
		if (announces.size() != 0) {
			adapter = new AnnouncementAdapter(this, announces);
			listView.setAdapter(adapter);
			// Over-scroll mode exists only from API 9 on, hence the version guard.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}

	final void showCenterDialog() {
		CenterCallback callback = new CenterCallback();
		centerDialog = new LoadFailDialog(this, getString(R.string.announcement_center), callback);
		centerDialog.show();
	}

	/**
	 * 公告和活动
	 */
	public final void loadData() {
		int newActs = settings.getIntPref("new_act_num", 0);
		int lastCount = store.getAnnounces().size();
		// For example, new_act_num 0 with 3 stored announcements just redraws the list from the
		// store, while new_act_num 2, or an empty store, goes to the network.
		if (0 == newActs && lastCount > 0) {
			refreshList();
		}else{
			if (!NetworkUtil.isNetworkAvailable(this)) {				
				showCenterDialog();
				return;
			}

			ProgressDialogHelper.show(this);

			String cid = ApkInfo.getCid(this);
			String mid = ApkInfo.getMid(this);
			// The config key ends with the channel ids, e.g. cid 5 and mid 7 give
			// ...activity_center_new.5.7. The stored player level is also sent, or 0 if it is
			// unset.
			String configId = "prod.newmobile.android.activity_center_new." + cid + "." + mid;
			String version = ApkInfo.getVersionName(this);

			Map<String, String> params = new HashMap<String, String>();
			params.put("config", configId);
			params.put("version", version);
			params.put("level", String.valueOf(settings.getIntPref("info_level", 0)));

			ApiRequest.request(this, "/resource/mobile/get_android_config.ngi", params, new AnnouncementCallback(this));
		}
	}

}
