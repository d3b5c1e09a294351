/*
 * Static helpers that each build an explicit Intent for one screen of the app, attach the extras
 * that screen expects, and start it from the given Activity or Fragment. Several helpers first
 * call NetworkUtil.isNetworkAvailable and, when it reports no network, show the nw_exception toast
 * instead of navigating. The home-info helpers also return silently when required arguments are
 * null, and homeInfo and homeInfoWithForceRefresh also do so when the id is empty. Each helper
 * that builds an Intent stores it in the shared static intent field before starting it, so the
 * field holds the most recently built Intent.
 */
package air.GSMobile.util;

import air.GSMobile.R;
import air.GSMobile.activity.AboutActivity;
import air.GSMobile.activity.AnnouncementActivity;
import air.GSMobile.activity.AppwallActivity;
import air.GSMobile.activity.CdkeyActivity;
import air.GSMobile.activity.FeedbackActivity;
import air.GSMobile.activity.FreeGiftActivity;
import air.GSMobile.activity.FriendsActivity;
import air.GSMobile.activity.LoginActivity;
import air.GSMobile.activity.MainActivity;
import air.GSMobile.activity.MessageCenterActivity;
import air.GSMobile.activity.NewRechargeActivity;
import air.GSMobile.activity.NewUserShowActivity;
import air.GSMobile.activity.PlaylistActivity;
import air.GSMobile.activity.PlaylistDetailActivity;
import air.GSMobile.activity.PlaylistSearchActivity;
import air.GSMobile.activity.SettingActivity;
import air.GSMobile.activity.SignInActivity;
import air.GSMobile.activity.SingerRankActivity;
import air.GSMobile.activity.StorageNewActivity;
import air.GSMobile.activity.WebViewActivity;
import air.GSMobile.activity.contest.ChlgFriendsActivity;
import air.GSMobile.activity.contest.ContestLoadingActivity;
import air.GSMobile.activity.crazy.CrazyStartActivity;
import air.GSMobile.activity.extremely.ExtremelyStartActivity;
import air.GSMobile.activity.homeinfo.HomInfoSecretMsgActivity;
import air.GSMobile.activity.homeinfo.HomeInfoActivity;
import air.GSMobile.activity.homeinfo.HomeInfoAlbumCommentActivity;
import air.GSMobile.activity.homeinfo.HomeInfoAlbumPraiseListActivity;
import air.GSMobile.activity.homeinfo.HomeInfoContestListActivity;
import air.GSMobile.activity.homeinfo.HomeInfoFansListActivity;
import air.GSMobile.activity.homeinfo.HomeInfoFollowListActivity;
import air.GSMobile.activity.homeinfo.HomeInfoPhotoWallActivity;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.radio.RadioActivity;
import air.GSMobile.auth.SocialShareUtil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityJump {
	/**
	 * Shared by every method below: each call overwrites it with the Intent it builds and then
	 * uses it immediately, so no value is meant to survive from one call to the next.
	 */
	private static Intent intent;

	/**
	 * Starts cls after delay milliseconds and then finishes the caller. The TimerTask runs on a
	 * Timer thread, not the UI thread, and it starts the Intent built by this call, so a jump
	 * made during the delay does not change which Intent is started.
	 */
	public static void jumpDelayWithFinish(final Activity activity, Class<?> cls, long delay) {
		final Intent target = new Intent(activity, cls);
		intent = target;
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				activity.startActivity(target);
				// finish() runs on the timer thread right after startActivity; even with a delay
				// of 0 the task runs asynchronously, so the caller's method returns before the
				// jump happens.
				activity.finish();
			}
		}, delay);
	}

	/**
	 * Starts LoginActivity for a result with request code 0x123; the caller's onActivityResult has
	 * to match that code to see the login outcome.
	 */
	public static void login(Activity activity) {
		intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 0x123);
	}

	/**
	 * Same as login(Activity), but also forwards the caller's from value as the int extra "from".
	 */
	public static void login(Activity activity, int from) {
		intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("from", from);
		activity.startActivityForResult(intent, 0x123);
	}

	/**
	 * The Intent is built from the host activity, but the request is started through the fragment,
	 * so the result goes to the fragment's onActivityResult under the same 0x123 code.
	 */
	public static void login(Fragment fragment) {
		intent = new Intent(fragment.getActivity(), LoginActivity.class);
		fragment.startActivityForResult(intent, 0x123);
	}

	public static void appwall(Activity activity) {
		intent = new Intent(activity, AppwallActivity.class);
		activity.startActivity(intent);
	}

	public static void newGuide(Activity activity) {
		intent = new Intent(activity, NewUserShowActivity.class);
		activity.startActivity(intent);
	}

	public static void main(Activity activity) {
		intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}

	public static void about(Activity activity) {
		intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Forwards category and id unchanged as String extras; unlike the home-info helpers, nothing
	 * here checks them for null.
	 */
	public static void playlistDetail(Activity activity, String category, String id) {
		intent = new Intent(activity, PlaylistDetailActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	/**
	 * Opens WebViewActivity on a fixed help page, using the same "url" extra key as webview().
	 */
	public static void faq(Activity activity) {
		intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", "http://help.example/?p=100");
		activity.startActivity(intent);
	}

	public static void webview(Activity activity, String url) {
		intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	public static void feedback(Activity activity) {
		intent = new Intent(activity, FeedbackActivity.class);
		activity.startActivity(intent);
	}

	public static void storage(Activity activity) {
		intent = new Intent(activity, StorageNewActivity.class);
		activity.startActivity(intent);
	}

	public static void freegift(Activity activity) {
		intent = new Intent(activity, FreeGiftActivity.class);
		activity.startActivity(intent);
	}

	public static void messageCenter(Activity activity) {
		intent = new Intent(activity, MessageCenterActivity.class);
		activity.startActivity(intent);
	}

	public static void signIn(Activity activity) {
		intent = new Intent(activity, SignInActivity.class);
		activity.startActivity(intent);
	}

	public static void cdkeyExchange(Activity activity) {
		intent = new Intent(activity, CdkeyActivity.class);
		activity.startActivity(intent);
	}

	public static void setting(Activity activity) {
		intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	public static void changeFriend(Activity activity) {
		intent = new Intent(activity, FriendsActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * When there is no network only the toast is shown and no Intent is built, so the static field
	 * keeps whatever Intent was built before.
	 */
	public static void recharge(Activity activity) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showTxt(activity, R.string.nw_exception);
		} else {
			intent = new Intent(activity, NewRechargeActivity.class);
			activity.startActivity(intent);
		}
	}

	public static void radio(Activity activity) {
		intent = new Intent(activity, RadioActivity.class);
		activity.startActivity(intent);
	}

	public static void singerRank(Activity activity) {
		intent = new Intent(activity, SingerRankActivity.class);
		activity.startActivity(intent);
	}

	public static void announcement(Activity activity) {
		intent = new Intent(activity, AnnouncementActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * flag is forwarded as given; the PlaylistActivity helpers below use the same "flag" key name
	 * with the fixed values 1, 3 and 0.
	 */
	public static void playlistSearch(Activity activity, int flag) {
		intent = new Intent(activity, PlaylistSearchActivity.class);
		intent.putExtra("flag", flag);
		activity.startActivity(intent);
	}

	/**
	 * Sends flag 1 to PlaylistActivity; the overload with tabPosition adds a "tab_position" extra
	 * and is otherwise the same.
	 */
	public static void playlistExtremely(Activity activity) {
		intent = new Intent(activity, PlaylistActivity.class);
		intent.putExtra("flag", 1);
		activity.startActivity(intent);
	}

	/**
	 * Sends flag 3; like the playlistExtremely pair, the overload below also adds "tab_position".
	 */
	public static void playlistSpeed(Activity activity) {
		intent = new Intent(activity, PlaylistActivity.class);
		intent.putExtra("flag", 3);
		activity.startActivity(intent);
	}

	public static void playlistExtremely(Activity activity, int tabPosition) {
		intent = new Intent(activity, PlaylistActivity.class);
		intent.putExtra("flag", 1);
		intent.putExtra("tab_position", tabPosition);
		activity.startActivity(intent);
	}

	public static void playlistSpeed(Activity activity, int tabPosition) {
		intent = new Intent(activity, PlaylistActivity.class);
		intent.putExtra("flag", 3);
		intent.putExtra("tab_position", tabPosition);
		activity.startActivity(intent);
	}

	/**
	 * Sends flag 0 and, unlike the other PlaylistActivity helpers, has no variant that adds a
	 * tab_position extra.
	 */
	public static void playlistChallenge(Activity activity) {
		intent = new Intent(activity, PlaylistActivity.class);
		intent.putExtra("flag", 0);
		activity.startActivity(intent);
	}

	/**
	 * Network-checked like recharge; playlistId, tabPosition and contestType are forwarded
	 * unchanged and are not validated here.
	 */
	public static void extremelyStart(Activity activity, String playlistId, int tabPosition, int contestType) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showTxt(activity, R.string.nw_exception);
		} else {
			intent = new Intent(activity, ExtremelyStartActivity.class);
			intent.putExtra("playlist_id", playlistId);
			intent.putExtra("tab_position", tabPosition);
			intent.putExtra("contest_type", contestType);
			activity.startActivity(intent);
		}
	}

	/**
	 * Unlike most helpers this finishes the caller after starting ContestLoadingActivity, which
	 * removes the caller from the back stack; with no network the toast is shown and the caller
	 * stays open.
	 */
	public static void contestLoading(Activity activity) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showTxt(activity, R.string.nw_exception);
		} else {
			intent = new Intent(activity, ContestLoadingActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	public static void crazy(Activity activity) {
		intent = new Intent(activity, CrazyStartActivity.class);
		activity.startActivity(intent);
	}

	public static void contest(Activity activity) {
		intent = new Intent(activity, ChlgFriendsActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Picks a random message from R.array.share_invite_msg and sends the invite through
	 * SocialShareUtil. There is no Activity jump here.
	 */
	public static void inviteFriend(Activity activity) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showTxt(activity, R.string.nw_exception);
		} else {
			String msg = CgwUtil.getRandomStrFromArray(activity, R.array.share_invite_msg);
			SocialShareUtil.shareAppPic(activity, msg);
		}
	}

	/**
	 * Returns without any toast when activity or openid is null or openid is empty, and only then
	 * checks the network. It sends forceRefresh 0, while homeInfoWithForceRefresh below is
	 * identical except that it sends 1.
	 */
	public static void homeInfo(Activity activity, String openid) {
		if (activity == null || openid == null || "".equals(openid)) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showTxt(activity, R.string.nw_exception);
		} else {
			intent = new Intent(activity, HomeInfoActivity.class);
			intent.putExtra("openId", openid);
			intent.putExtra("forceRefresh", 0);
			activity.startActivity(intent);
		}
	}

	public static void homeInfoWithForceRefresh(Activity activity, String openid) {
		if (activity == null || openid == null || "".equals(openid)) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showTxt(activity, R.string.nw_exception);
		} else {
			intent = new Intent(activity, HomeInfoActivity.class);
			intent.putExtra("openId", openid);
			intent.putExtra("forceRefresh", 1);
			activity.startActivity(intent);
		}
	}

	/**
	 * Any null argument makes this a silent no-op; unlike homeInfo, there is no network check and
	 * an empty userId still starts the screen.
	 */
	public static void followList(Activity activity, String userId, String name) {
		if (activity == null || userId == null || name == null) {
			return;
		} else {
			intent = new Intent(activity, HomeInfoFollowListActivity.class);
			intent.putExtra("userid", userId);
			intent.putExtra("name", name);
			activity.startActivity(intent);
		}
	}

	/**
	 * Same guard and extras as followList, but it opens the fans list screen.
	 */
	public static void fansList(Activity activity, String userId, String name) {
		if (activity == null || userId == null || name == null) {
			return;
		} else {
			intent = new Intent(activity, HomeInfoFansListActivity.class);
			intent.putExtra("userid", userId);
			intent.putExtra("name", name);
			activity.startActivity(intent);
		}
	}

	/**
	 * The userId argument is sent under the key "openId", not under "userid" as in followList and
	 * fansList.
	 */
	public static void homeinfoContestList(Activity activity, String userId, String name) {
		if (activity == null || userId == null || name == null) {
			return;
		} else {
			intent = new Intent(activity, HomeInfoContestListActivity.class);
			intent.putExtra("openId", userId);
			intent.putExtra("name", name);
			activity.startActivity(intent);
		}
	}

	/**
	 * Silent no-op on a null activity or albumId; there is no network check.
	 */
	public static void homeInfoPraiseList(Activity activity, String albumId) {
		if (activity == null || albumId == null) {
			return;
		} else {
			intent = new Intent(activity, HomeInfoAlbumPraiseListActivity.class);
			intent.putExtra("albumId", albumId);
			activity.startActivity(intent);
		}
	}

	public static void homeInfoPhotoWall(Activity activity, String openId) {
		if (activity == null || openId == null) {
			return;
		} else {
			intent = new Intent(activity, HomeInfoPhotoWallActivity.class);
			intent.putExtra("openId", openId);
			activity.startActivity(intent);
		}
	}

	/**
	 * This short form sends only openId and albumId; the six-argument overload below also sends
	 * sendId, desc and from.
	 */
	public static void homeInfoAlbumComment(Activity activity, String openId, String albumId) {
		if (activity == null || openId == null || albumId == null) {
			return;
		} else {
			intent = new Intent(activity, HomeInfoAlbumCommentActivity.class);
			intent.putExtra("openId", openId);
			intent.putExtra("albumId", albumId);
			activity.startActivity(intent);
		}
	}

	public static void homeInfoAlbumComment(Activity activity, String openId, String albumId, String sendId, String desc, String from) {
		// A null in any of the six arguments drops the jump silently, so a caller that passes a
		// null for any of them gets no screen and no error.
		if (activity == null || openId == null || albumId == null || sendId == null || desc == null || from == null) {
			return;
		} else {
			intent = new Intent(activity, HomeInfoAlbumCommentActivity.class);
			intent.putExtra("openId", openId);
			intent.putExtra("albumId", albumId);
			intent.putExtra("sendId", sendId);
			intent.putExtra("desc", desc);
			intent.putExtra("from", from);
			activity.startActivity(intent);
		}
	}

	/**
	 * userIcon is left out of the null guard and can be put as null; userId and userName must be
	 * non-null, and only then is the network checked.
	 */
	public static void homeInfoSecretMsg(Activity activity, String userId, String userIcon, String userName) {
		if (activity == null || userId == null || userName == null) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showTxt(activity, R.string.nw_exception);
		} else {
			intent = new Intent(activity, HomInfoSecretMsgActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("userIcon", userIcon);
			intent.putExtra("userName", userName);
			activity.startActivity(intent);
		}
	}

	/**
	 * Same guard, network check and extras as the four-argument form, plus the int extra
	 * "userSex".
	 */
	public static void homeInfoSecretMsg(Activity activity, String userId, String userIcon, String userName, int userSex) {
		if (activity == null || userId == null || userName == null) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showTxt(activity, R.string.nw_exception);
		} else {
			intent = new Intent(activity, HomInfoSecretMsgActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("userIcon", userIcon);
			intent.putExtra("userName", userName);
			intent.putExtra("userSex", userSex);
			activity.startActivity(intent);
		}
	}

	/**
	 * Only a null activity is guarded against; unlike changeFriend, this forwards the from value
	 * to FriendsActivity.
	 */
	public static void friendActivity(Activity activity, int from) {
		if (activity != null) {
			intent = new Intent(activity, FriendsActivity.class);
			intent.putExtra("from", from);
			activity.startActivity(intent);
		}
	}
}
