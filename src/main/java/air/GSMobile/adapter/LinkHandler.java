/*
 * Dispatches one link string. An http: link opens in the browser. An internal: link picks an
 * action by exact key or by prefix and opens the matching screen, share dialog, WeChat share,
 * confirmation dialog or web view. Without a network connection only a toast is shown, and a null
 * activity or an empty link does nothing. Some actions need login_flag, and without it the user is
 * sent to login. Download actions first show a dialog whose listener receives this handler and the
 * action, and download then parses the JSON after the prefix.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.activity.PlaylistDetailActivity;
import air.GSMobile.activity.crazy.CrazyStartActivity;
import air.GSMobile.core.BaseManager;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.download.FileDownLoader;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.model.NotifyInfo;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.share.UiUtils;
import air.GSMobile.share.WeChatShare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

public final class LinkHandler {
	
	/**
	 * Action keys compared against the text that follows the internal: scheme; the ones ending in
	 * an underscore are prefixes whose remainder carries an id, a JSON object or a URL.
	 */
	private final String shareKey = "share";
	private final String inviteKey = "invite";
	private final String wxKey = "wx_cgw";
	private final String payKey = "pay";
	private final String extremelyKey = "extremely";
	private final String signinKey = "signin";
	private final String homeinfoKey = "homeinfo";
	private final String playlistPrefix = "playlistplus_";
	private final String crazyKey = "crazy";
	private final String faqKey = "faq";
	private final String cdkeyKey = "cdkey";
	private final String feedbackKey = "feedback";
	private final String shareSnh48Key = "share_snh48";
	private final String appwallKey = "appwall";
	private final String downloadPrefix = "download_";
	private final String webviewPrefix = "webview_";

	Activity activity = null;
	private BaseManager prefs = null;
	/**
	 * Holds the most recent share dialog built by the share action.
	 */
	private ShareDialog shareDialog = null;//分享
	/**
	 * Null when built with the two-argument constructor; passed as-is to ShareDialog.
	 */
	private Handler handler = null;
	private String link = "";

	public LinkHandler(Activity activity, String url) {
		this.activity = activity;
		this.prefs = new BaseManager(activity);
		this.link = url;
	}

	public LinkHandler(Activity activity, Handler handler, String url) {
		this(activity, url);
		this.handler = handler;
	}
	
	public final void handle() {
		
		if(!NetworkUtil.isNetworkAvailable(this.activity)) {
			ToastUtil.showShortToast((Context) this.activity, R.string.nw_exception);
			return;
		}
		//不需要登录，直接打开
		if (this.activity == null || this.link == null || "".equals(this.link)) {
			return;
		}
		
		// A link with any other scheme does nothing.
		if (this.link.startsWith("http:")) {
			UiUtils.openBrowser(this.activity, this.link);
		} else if (this.link.startsWith("internal:")) {
			String action = this.link.substring(11, this.link.length());
			//需要登录才我敢打开
			if ((!shareSnh48Key.equals(action)) && (!inviteKey.equals(action)) && (!payKey.equals(action))
					&& (!extremelyKey.equals(action)) && (!signinKey.equals(action)) && (!homeinfoKey.equals(action))
					&& (!action.startsWith(playlistPrefix)) && (!"cdkey".equals(action)) || this.prefs.getBoolPref("login_flag", false)) {
				if ("share".equals(action)) {
					String title = GeneralUtils.pickRandomString(this.activity, R.array.share_main_title);
					String msg = GeneralUtils.pickRandomString(this.activity, R.array.share_main_msg);
					String summary = GeneralUtils.pickRandomString(this.activity, R.array.share_main_summary);
					String pngUrl = GeneralUtils.pickRandomString(this.activity, R.array.share_url_img);
					// nextInt(2) yields 0 or 1, so the two share images have equal odds; title,
					// message, summary and image URL are each a random entry of their string
					// array.
					Random random = new Random();
					int i = random.nextInt(2);
					int share = (i == 0 ? R.drawable.share_img0 : R.drawable.share_img1);
					this.shareDialog = new ShareDialog(this.activity, this.handler, title, msg, summary, pngUrl, share);
					this.shareDialog.show(new int[] { 258, 260});
				} else {
					if ("share_snh48".equals(action)) {
						// Uses scene 1, a fixed title and description, and a transaction id made
						// unique by the current time in milliseconds.
						NotifyInfo notifyInfo = new NotifyInfo();
						notifyInfo.setScene(1);
						notifyInfo.setTitle("猜歌过大年，我有音乐范！看我猜歌技能秒杀朋友圈！");
						notifyInfo.setDescription("猜歌过大年，我有音乐范！看我猜歌技能秒杀朋友圈！");
						notifyInfo.setImgResId(R.drawable.share_img1);
						notifyInfo.setTransactionId("transaction-SNH48-" + System.currentTimeMillis());
						WeChatShare.shareWebpage(this.activity, notifyInfo);
					} else if (extremelyKey.equals(action)) {
						Navigator.openPlaylistFlag1(this.activity);
					} else if (inviteKey.equals(action)) {
						Navigator.shareInvite(this.activity);
					} else if (wxKey.equals(action)) {
						WeChatShare.openUrl(this.activity, "http://wechat.example/r/official-account");
					} else if (payKey.equals(action)) {
						if (NetworkUtil.isNetworkAvailable(this.activity)) {
							Navigator.openRecharge(this.activity);
						} else {
							ToastUtil.showShortToast((Context) this.activity, R.string.nw_exception);
						}
					} else if (signinKey.equals(action)) {
						Navigator.openSignIn(this.activity);
					} else if (homeinfoKey.equals(action)) {
						// Opens the home page for the id stored under info_id, or an empty id when
						// none is stored.
						Navigator.openHomeInfo(this.activity, this.prefs.getStringPref("info_id", ""));
					} else if (action.startsWith(this.playlistPrefix)) {
						Intent intent = new Intent(this.activity, PlaylistDetailActivity.class);
						// The text after playlistplus_ becomes the id extra; playlistplus_42
						// passes "42".
						intent.putExtra("id", action.substring(this.playlistPrefix.length()));
						this.activity.startActivity(intent);
					} else if (action.startsWith(crazyKey)) {
						Intent intent = new Intent(this.activity, CrazyStartActivity.class);
						intent.putExtra("crazy_type", 1);
						this.activity.startActivity(intent);
					} else if (faqKey.equals(action)) {
						Navigator.openFaq(this.activity);
					} else if (cdkeyKey.equals(action)) {
						Navigator.openCdkey(this.activity);
					} else if (feedbackKey.equals(action)) {
						Navigator.openFeedback(this.activity);
					} else if ("appwall".equals(action)) {
						// The app wall opens only when appwall_flag is 1; any other value,
						// including the default 0, shows a fixed toast text.
						int appwallFlag = this.prefs.getIntPref("appwall_flag", 0);
						if (appwallFlag == 1) {
							Navigator.openAppwall(this.activity);
						} else {
							ToastUtil.showShortToastText((Context) this.activity, "该功能暂未开通");
						}
					} else if (action.startsWith(downloadPrefix)) {
						// Nothing is downloaded until the positive button is pressed; the negative
						// button just closes the dialog.
						new AlertDialog.Builder(this.activity).setTitle("下载提示")
							.setMessage("点击确定下载应用，发现未知精彩。")
							.setPositiveButton("确定", new OpenLinkConfirmListener(this, action))
							.setNegativeButton("取消", null).show();
					} else if (action.startsWith(webviewPrefix)) {
						// Everything after webview_ is handed to the web view as its URL.
						String url = action.substring(webviewPrefix.length());
						Navigator.openWebView(this.activity, url);
					}
				}
			} else {
				Navigator.startLogin(this.activity);
			}
		}
	}

	// The link text after "download_" is a JSON object describing the file to download.
	final void download(String action) {
		// For example, download_{"title":"t","desc":"d","url":"u","filename":"dir/app.apk"} leaves
		// this JSON text, which gives the filename app.apk below.
		String json = action.substring(downloadPrefix.length());
		try {
			JSONObject object = new JSONObject(json);
			// getString throws JSONException when a key is missing, and the catch below absorbs
			// it, so nothing is downloaded.
			String title = object.getString("title");
			String desc = object.getString("desc");
			String url = object.getString("url");
			// getName keeps only the last path segment, so dir/app.apk becomes app.apk; an empty,
			// "." or ".." result stops the download here.
			String filename = new File(object.getString("filename")).getName();
			if (filename.length() == 0 || ".".equals(filename) || "..".equals(filename)) {
				return;
			}
			// API level 9 and up uses FileDownLoader; older devices open the URL in the browser.
			if (Build.VERSION.SDK_INT >= 9) {
				FileDownLoader.load(this.activity, url, title, desc, filename);
			} else {
				UiUtils.openBrowser(this.activity, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			new StringBuilder("LinkAdapter.download():\n").append(e.toString());
		}
	}
}
