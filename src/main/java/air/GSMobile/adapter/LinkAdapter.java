/*
 * Turns a link string into an app action. jump checks the network, opens links starting with http:
 * as URLs, and strips the internal: prefix so internalAction can dispatch on the remaining action
 * name. Part of the actions require login_flag in preferences and otherwise go to the login
 * screen. Prefix actions (playlistplus_, download_, webview_) carry their argument after the
 * prefix, and download's JSON argument runs only after a confirmation dialog. The handler from the
 * second constructor is only passed on to ShareDialog.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.activity.PlaylistDetailActivity;
import air.GSMobile.activity.crazy.CrazyStartActivity;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.download.FileDownLoader;
import air.GSMobile.entity.WeixinShare;
import air.GSMobile.http.HttpHelper;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.ActivityUtil;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.ToastUtil;
import air.GSMobile.util.WeixinUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import java.util.Random;

import org.json.JSONObject;

public class LinkAdapter {
	/**
	 * Most names are matched with equals; those ending in an underscore, and crazy, are matched
	 * with startsWith and take text after them.
	 */
	private final String ACTION_SHARE = "share";
	private final String ACTION_INVITE = "invite";
	private final String ACTION_WEIXIN_CGW = "wx_cgw";
	private final String ACTION_PAY = "pay";
	private final String ACTION_EXTREMELY = "extremely";
	private final String ACTION_SIGN = "signin";
	private final String ACTION_HOMEINFO = "homeinfo";
	private final String ACTION_PLAYLIST_PLUS = "playlistplus_";
	private final String ACTION_CRAZY = "crazy";
	private final String ACTION_FAQ = "faq";
	private final String ACTION_CDKEY = "cdkey";
	private final String ACTION_FEEDBACK = "feedback";
	private final String ACTION_SHARE_SNH48 = "share_snh48";
	private final String ACTION_APPWALL = "appwall";
	private final String ACTION_DOWNLOAD = "download_";
	private final String ACTION_WEBVIEW = "webview_";

	private Activity activity;
	private String link;
	private Handler handler;
	private CgwBusiness cgwBusiness;
	private ShareDialog shareDialog;

	public LinkAdapter(Activity activity, String link) {
		this.activity = activity;
		cgwBusiness = new CgwBusiness(activity);
		this.link = link;
	}

	/**
	 * With the two-argument constructor the handler stays null and is passed to ShareDialog as
	 * such.
	 */
	public LinkAdapter(Activity activity, Handler handler, String link) {
		this(activity, link);
		this.handler = handler;
	}

	public void jump() {
		// Checked before the link is read at all, so every link does nothing while offline.
		if (!HttpHelper.isNwAvailable(activity)) {
			ToastUtil.showTxt(activity, R.string.nw_exception);
			return;
		}
		if (activity != null && link != null && !"".equals(link)) {
			// A link with any prefix other than http: or internal: does nothing.
			if (link.startsWith("http:")) {
				ActivityUtil.gotoUrl(activity, link);
			} else if (link.startsWith("internal:")) {
				final String action = link.substring(9 + 2,
						link.length());
				internalAction(action);
			}
		}
	}

	private void internalAction(final String action) {
		// share_snh48, invite, pay, extremely, signin, homeinfo, playlistplus_* and cdkey need
		// login; without login_flag they open login instead, while every other action runs
		// regardless.
		if ((ACTION_SHARE_SNH48.equals(action) || ACTION_INVITE.equals(action)
				|| ACTION_PAY.equals(action) || ACTION_EXTREMELY.equals(action)
				|| ACTION_SIGN.equals(action) || ACTION_HOMEINFO.equals(action)
				|| action.startsWith(ACTION_PLAYLIST_PLUS) || ACTION_CDKEY
					.equals(action))
				&& !cgwBusiness.getPrefBoolean("login_flag", false)) {
			ActivityJump.login(activity);
		} else {
			LogUtil.i("LinkAdapter.internalAction()：" + "action=" + action);

			if (ACTION_SHARE.equals(action)) { // 分享
				showShareDialog();
			} else if (ACTION_SHARE_SNH48.equals(action)) // 分享SNH48
			{
				snh48Share();
			} else if (ACTION_EXTREMELY.equals(action)) {
				ActivityJump.playlistExtremely(activity);
			} else if (ACTION_INVITE.equals(action)) { // 邀好友
				ActivityJump.inviteFriend(activity);
			} else if (ACTION_WEIXIN_CGW.equals(action)) { // 微信
				gotoWeixin("http://weixin.qq.com/r/HXWblFzEj2Lwh033nyA5");
			} else if (ACTION_PAY.equals(action)) { // 充值
				recharge();
			} else if (ACTION_SIGN.equals(action)) {// 签到
				ActivityJump.signIn(activity);
			} else if (ACTION_HOMEINFO.equals(action)) {// 个人主页
				homeInfo();
			} else if (action.startsWith(ACTION_PLAYLIST_PLUS)) { // 歌单详情
				playlistPlus(action);
			} else if (action.startsWith(ACTION_CRAZY)) {
				crazy();
			} else if (ACTION_FAQ.equals(action)) {
				ActivityJump.faq(activity);
			} else if (ACTION_CDKEY.equals(action)) {
				ActivityJump.cdkeyExchange(activity);
			} else if (ACTION_FEEDBACK.equals(action)) {
				ActivityJump.feedback(activity);
			} else if (ACTION_APPWALL.equals(action)) {
				// The app wall opens only when the appwall_flag preference equals 1; otherwise a
				// toast is shown.
				if (cgwBusiness.getPrefInt("appwall_flag", 0) == 1) {
					ActivityJump.appwall(activity);
				} else {
					ToastUtil.showTxt(activity, "该功能暂未开通");
				}
			} else if (action.startsWith(ACTION_DOWNLOAD)) {
				showDownloadDialog(action);
			} else if (action.startsWith(ACTION_WEBVIEW)) {
				webview(action);
			}
		}
	}

	private void webview(String action) {
		String url = action.substring(ACTION_WEBVIEW.length());
		LogUtil.d("LinkAdapter.webview():\t\turl=" + url);
		ActivityJump.webview(activity, url);
	}

	private void crazy() {
		Intent intent = new Intent(activity, CrazyStartActivity.class);
		// The started screen receives crazy_type 1 as an extra.
		intent.putExtra("crazy_type", 1);
		activity.startActivity(intent);
	}

	private void playlistPlus(final String action) {
		Intent intent = new Intent(activity, PlaylistDetailActivity.class);
		// 13 is the length of "playlistplus_", so "playlistplus_42" passes the id "42".
		intent.putExtra("id", action.substring(13));
		activity.startActivity(intent);
	}

	private void homeInfo() {
		// Opens the user's own page using the info_id preference, or "" when it is unset.
		ActivityJump.homeInfo(activity,
				cgwBusiness.getPrefString("info_id", ""));
	}

	private void showShareDialog() {
		String title = CgwUtil.getRandomStrFromArray(activity, R.array.share_main_title);
		String msg = CgwUtil.getRandomStrFromArray(activity, R.array.share_main_msg);
		String summary = CgwUtil.getRandomStrFromArray(activity, R.array.share_main_summary);
		String imgUrl = CgwUtil.getRandomStrFromArray(activity, R.array.share_url_img);
		// nextInt(2) picks either drawable with equal chance; the title, message, summary and
		// image URL are each drawn at random from their arrays.
		int imgId = new Random().nextInt(2) == 0 ? R.drawable.share_img0 : R.drawable.share_img1;
		shareDialog = new ShareDialog(activity , handler , title, msg, summary, imgUrl, imgId);
		shareDialog.show(258, 260);
	}

	private void snh48Share() {
		WeixinShare share = new WeixinShare();
		share.setScene(1);
		share.setTitle("猜歌过大年，我有音乐范！看我猜歌技能秒杀朋友圈！");
		share.setDescription("猜歌过大年，我有音乐范！看我猜歌技能秒杀朋友圈！");
		share.setImgResId(R.drawable.share_img1);
		// The current time in milliseconds gives each share its own transaction string.
		share.setTransaction("transaction-SNH48-" + System.currentTimeMillis());
		WeixinUtil.wxShare(activity, share);
	}

	private void gotoWeixin(final String url) {
		WeixinUtil.openPublic(activity, url);
	}

	private void recharge() {
		// 检查网络是否可用
		if ( !HttpHelper.isNwAvailable(activity) ) {
			// 网络不可用
			ToastUtil.showTxt(activity, R.string.nw_exception);
			return;
		}
		// 网络可用
		ActivityJump.recharge(activity);
	}

	/**
	 * Nothing is downloaded unless the user confirms; the negative button just closes the dialog.
	 */
	private void showDownloadDialog(final String action) {
		new AlertDialog.Builder(activity).setTitle("下载提示")
				.setMessage("点击确定下载应用，发现未知精彩。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						download(action);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void download(final String action) {
		// The text after "download_" must be a JSON object with title, desc, url and filename; a
		// parse error or a missing key is caught and logged, and nothing is downloaded.
		String jsonStr = action.substring(ACTION_DOWNLOAD.length());
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String title = jsonObject.getString("title");
			String desc = jsonObject.getString("desc");
			String url = jsonObject.getString("url");
			String fileName = jsonObject.getString("filename");
			LogUtil.d("LinkAdapter.download():" + "\n" + "title=" + title
					+ "\n" + "desc=" + desc + "\n" + "url=" + url + "\n"
					+ "filename=" + fileName);
			LogUtil.e("android_sdk_version = "
					+ Build.VERSION.SDK_INT);

			// >=9
			if (Build.VERSION.SDK_INT >= 9) {
				FileDownLoader.load(activity, url, title, desc, fileName);
			} else {
				ActivityUtil.gotoUrl(activity, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("LinkAdapter.download():" + "\n" + e.toString());
		}
	}
}
