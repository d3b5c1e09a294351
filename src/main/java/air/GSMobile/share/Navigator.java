/*
 * Static launchers for the app's screens. Each one builds an Intent for one activity class, fills
 * in the extras that screen receives, keeps the Intent in the static lastIntent field and starts
 * it from the given activity. Some launchers first check NetworkUtil.isNetworkAvailable and show
 * the nw_exception toast instead of navigating. Others return silently when a required argument is
 * null. Login uses startActivityForResult with request code 291, so its result reaches the
 * caller's onActivityResult under that code.
 */
package air.GSMobile.share;

import air.GSMobile.R;
import air.GSMobile.activity.AboutActivity;
import air.GSMobile.activity.AnnouncementActivity;
import air.GSMobile.activity.AppwallActivity;
import air.GSMobile.activity.CdkeyActivity;
import air.GSMobile.activity.FeedbackActivity;
import air.GSMobile.activity.FreeGiftActivity;
import air.GSMobile.activity.FriendsActivity;
import air.GSMobile.activity.LoginActivity;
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
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.radio.RadioActivity;

import android.app.Activity;
import android.content.Intent;

import java.util.Timer;

public final class Navigator {
    /**
     * Overwritten by every launcher that gets past its checks. It is package-visible, so other
     * classes in this package can read the last intent built.
     */
    static Intent lastIntent;

    /**
     * Starts LoginActivity for a result with request code 291 and no extras.
     */
    public static void startLogin(Activity activity) {
        lastIntent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(lastIntent, 291);
    }

    /**
     * Same as startLogin, but also records position as the "from" extra.
     */
    public static void toLoginForResult(Activity activity, int position) {
        lastIntent = new Intent(activity, LoginActivity.class);
        lastIntent.putExtra("from", position);
        activity.startActivityForResult(lastIntent, 291);
    }

    /**
     * Does not start the activity itself. A fresh java.util.Timer runs a DelayedLaunchTask holding
     * this intent on the timer's own thread about 1.8 s later, and the method returns at once.
     */
    public static void startDelayed(Activity activity, Class cls) {
        lastIntent = new Intent(activity, cls);
        new Timer().schedule(new DelayedLaunchTask(activity, lastIntent), 1800L);
    }

    /**
     * Opens WebViewActivity with the "url" extra; openFaq and openPromo do the same with fixed
     * pages.
     */
    public static void openWebView(Activity activity, String url) {
        lastIntent = new Intent(activity, WebViewActivity.class);
        lastIntent.putExtra("url", url);
        activity.startActivity(lastIntent);
    }

    /**
     * Needs a network; otherwise only a toast is shown and lastIntent keeps its previous value.
     */
    public static void openExtremely(Activity activity, String playId, int tabPosition, int contestType) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showShortToast(activity, R.string.nw_exception);
        } else {
            // The start screen gets playlist_id, tab_position and contest_type as three separate
            // extras.
            lastIntent = new Intent(activity, ExtremelyStartActivity.class);
            lastIntent.putExtra("playlist_id", playId);
            lastIntent.putExtra("tab_position", tabPosition);
            lastIntent.putExtra("contest_type", contestType);
            activity.startActivity(lastIntent);
        }
    }

    /**
     * openID is stored under "category" and name under "id".
     */
    public static void openPlaylistDetail(Activity activity, String openID, String name) {
        lastIntent = new Intent(activity, PlaylistDetailActivity.class);
        lastIntent.putExtra("category", openID);
        lastIntent.putExtra("id", name);
        activity.startActivity(lastIntent);
    }

    /**
     * A null activity, uid or nickName returns silently; picUrl is not checked and may be null.
     */
    public static void openSecretMsg(Activity activity, String uid, String picUrl, String nickName) {
        if ((activity != null) && (uid != null) && (nickName != null)) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.showShortToast(activity, R.string.nw_exception);
            } else{
                lastIntent = new Intent(activity, HomInfoSecretMsgActivity.class);
                lastIntent.putExtra("userId", uid);
                lastIntent.putExtra("userIcon", picUrl);
                lastIntent.putExtra("userName", nickName);
                activity.startActivity(lastIntent);
            }
        }
    }

    /**
     * Like openSecretMsg, plus flag stored under "userSex".
     */
    public static void openSecretMsgWithFlag(Activity activity, String userId, String userIcon, String userName, int flag) {
        if (activity != null && userId != null && userName != null) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.showShortToast(activity, R.string.nw_exception);
            } else {
                lastIntent = new Intent(activity,
                        HomInfoSecretMsgActivity.class);
                lastIntent.putExtra("userId", userId);
                lastIntent.putExtra("userIcon", userIcon);
                lastIntent.putExtra("userName", userName);
                lastIntent.putExtra("userSex", flag);
                activity.startActivity(lastIntent);
            }
        }
    }

    public static void openAppwall(Activity activity) {
        lastIntent = new Intent(activity, AppwallActivity.class);
        activity.startActivity(lastIntent);
    }

    /**
     * flag is passed through unchanged as the "flag" extra.
     */
    public static void openPlaylistSearch(Activity activity, int flag) {
        lastIntent = new Intent(activity, PlaylistSearchActivity.class);
        lastIntent.putExtra("flag", flag);
        activity.startActivity(lastIntent);
    }

    /**
     * A null or empty uid is rejected silently, and a network is required. forceRefresh 0
     * separates this from openHomeInfoRefresh, which sends 1.
     */
    public static void openHomeInfo(Activity activity, String uid) {
        if ((activity != null) && (uid != null) && (!"".equals(uid))) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.showShortToast(activity, R.string.nw_exception);
            } else {
                lastIntent = new Intent(activity, HomeInfoActivity.class);
                lastIntent.putExtra("openId", uid);
                lastIntent.putExtra("forceRefresh", 0);
                activity.startActivity(lastIntent);
            }
        }
    }

    /**
     * The id goes under the lowercase "userid" key, unlike the "openId" key used by the home-info
     * screens.
     */
    public static void openFollowList(Activity activity, String openId, String userName) {
        if ((activity != null) && (openId != null) && (userName != null)) {
            lastIntent = new Intent(activity, HomeInfoFollowListActivity.class);
            lastIntent.putExtra("userid", openId);
            lastIntent.putExtra("name", userName);
            activity.startActivity(lastIntent);
        }
    }

    public static void openNewGuide(Activity activity) {
        lastIntent = new Intent(activity, NewUserShowActivity.class);
        activity.startActivity(lastIntent);
    }

    /**
     * The "flag" extra is always 1 here, and the flag argument becomes "tab_position".
     */
    public static void openPlaylistTab(Activity activity, int flag) {
        lastIntent = new Intent(activity, PlaylistActivity.class);
        lastIntent.putExtra("flag", 1);
        lastIntent.putExtra("tab_position", flag);
        activity.startActivity(lastIntent);
    }

    /**
     * Same checks as openHomeInfo, but with forceRefresh set to 1.
     */
    public static void openHomeInfoRefresh(Activity activity, String uid) {
        if ((activity != null) && (uid != null) && (!"".equals(uid))) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.showShortToast(activity, R.string.nw_exception);
            } else {
                lastIntent = new Intent(activity, HomeInfoActivity.class);
                lastIntent.putExtra("openId", uid);
                lastIntent.putExtra("forceRefresh", 1);
                activity.startActivity(lastIntent);
            }
        }
    }

    /**
     * Same keys and null checks as openFollowList, but it opens the fans list.
     */
    public static void openFansList(Activity activity, String uid, String nickName) {
        if ((activity != null) && (uid != null) && (nickName != null)) {
            lastIntent = new Intent(activity, HomeInfoFansListActivity.class);
            lastIntent.putExtra("userid", uid);
            lastIntent.putExtra("name", nickName);
            activity.startActivity(lastIntent);
        }
    }

    public static void openAbout(Activity activity) {
        lastIntent = new Intent(activity, AboutActivity.class);
        activity.startActivity(lastIntent);
    }

    /**
     * Flag 3 with a tab; openPlaylistFlag3Tab sends flag 3 without tab_position.
     */
    public static void openPlaylistFlag3(Activity activity, int tabPosition) {
        lastIntent = new Intent(activity, PlaylistActivity.class);
        lastIntent.putExtra("flag", 3);
        lastIntent.putExtra("tab_position", tabPosition);
        activity.startActivity(lastIntent);
    }

    /**
     * Returns silently when activity or albumId is null.
     */
    public static void openPraiserList(Activity activity, String albumId) {
        if (activity != null && albumId != null) {
            lastIntent = new Intent(activity, HomeInfoAlbumPraiseListActivity.class);
            lastIntent.putExtra("albumId", albumId);
            activity.startActivity(lastIntent);
        }
    }

    /**
     * collect is stored under "name"; any null argument returns silently.
     */
    public static void openContestList(Activity activity, String uid, String collect) {
        if (activity != null && uid != null && collect != null) {
            lastIntent = new Intent(activity, HomeInfoContestListActivity.class);
            lastIntent.putExtra("openId", uid);
            lastIntent.putExtra("name", collect);
            activity.startActivity(lastIntent);
        }
    }

    /**
     * Opens a fixed help page in WebViewActivity.
     */
    public static void openFaq(Activity activity) {
        lastIntent = new Intent(activity, WebViewActivity.class);
        lastIntent.putExtra("url", "http://help.example/?p=100");
        activity.startActivity(lastIntent);
    }

    /**
     * Same as openWebView, but with a fixed page.
     */
    public static void openPromo(Activity activity) {
        String url = "http://blog.example/?p=100";
        lastIntent = new Intent(activity, WebViewActivity.class);
        lastIntent.putExtra("url", url);
        activity.startActivity(lastIntent);
    }

    /**
     * Only openId is passed; a null argument returns silently.
     */
    public static void openAlbum(Activity activity, String openId) {
        if (activity != null && openId != null) {
            lastIntent = new Intent(activity, HomeInfoPhotoWallActivity.class);
            lastIntent.putExtra("openId", openId);
            activity.startActivity(lastIntent);
        }
    }

    /**
     * Both ids are required, and either one being null returns silently.
     */
    public static void openAlbumComment(Activity activity, String openId, String albumId) {
        if (activity != null && openId != null && albumId != null) {
            lastIntent = new Intent(activity, HomeInfoAlbumCommentActivity.class);
            lastIntent.putExtra("openId", openId);
            lastIntent.putExtra("albumId", albumId);
            activity.startActivity(lastIntent);
        }
    }

    /**
     * A plain launch with no extras or checks. The launchers below, down to openAnnouncement,
     * follow the same pattern except openRecharge.
     */
    public static void openFeedback(Activity activity) {
        lastIntent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openStorage(Activity activity) {
        lastIntent = new Intent(activity, StorageNewActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openFreeGift(Activity activity) {
        lastIntent = new Intent(activity, FreeGiftActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openMessageCenter(Activity activity) {
        lastIntent = new Intent(activity, MessageCenterActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openSignIn(Activity activity) {
        lastIntent = new Intent(activity, SignInActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openCdkey(Activity activity) {
        lastIntent = new Intent(activity, CdkeyActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openSetting(Activity activity) {
        lastIntent = new Intent(activity, SettingActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openFriends(Activity activity) {
        lastIntent = new Intent(activity, FriendsActivity.class);
        activity.startActivity(lastIntent);
    }

    /**
     * Requires a network, like openExtremely and openGame.
     */
    public static void openRecharge(Activity activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showShortToast(activity, R.string.nw_exception);
        } else {
            lastIntent = new Intent(activity, NewRechargeActivity.class);
            activity.startActivity(lastIntent);
        }
    }

    public static void openRadio(Activity activity) {
        lastIntent = new Intent(activity, RadioActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openRank(Activity activity) {
        lastIntent = new Intent(activity, SingerRankActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openAnnouncement(Activity activity) {
        lastIntent = new Intent(activity, AnnouncementActivity.class);
        activity.startActivity(lastIntent);
    }

    /**
     * Flag 1 without a tab position; compare openPlaylistTab.
     */
    public static void openPlaylistFlag1(Activity activity) {
        lastIntent = new Intent(activity, PlaylistActivity.class);
        lastIntent.putExtra("flag", 1);
        activity.startActivity(lastIntent);
    }

    public static void openPlaylistFlag3Tab(Activity activity) {
        lastIntent = new Intent(activity, PlaylistActivity.class);
        lastIntent.putExtra("flag", 3);
        activity.startActivity(lastIntent);
    }

    /**
     * Opens PlaylistActivity with flag 0 and no other extras.
     */
    public static void navigateTo(Activity activity) {
        lastIntent = new Intent(activity, PlaylistActivity.class);
        lastIntent.putExtra("flag", 0);
        activity.startActivity(lastIntent);
    }

    /**
     * After starting ContestLoadingActivity, the calling activity is finished, so Back does not
     * return to it.
     */
    public static void openGame(Activity activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showShortToast(activity, R.string.nw_exception);
        } else {
            lastIntent = new Intent(activity, ContestLoadingActivity.class);
            activity.startActivity(lastIntent);
            activity.finish();
        }
    }

    public static void openCrazyStart(Activity activity) {
        lastIntent = new Intent(activity, CrazyStartActivity.class);
        activity.startActivity(lastIntent);
    }

    public static void openChlgFriends(Activity activity) {
        lastIntent = new Intent(activity, ChlgFriendsActivity.class);
        activity.startActivity(lastIntent);
    }

    /**
     * Picks one message at random from the share_invite_msg array and hands it to
     * SocialShareUtil.shareAppPic. That call still needs a stored login; without one the user sees
     * login_state_invalid.
     */
    public static void shareInvite(Activity activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showShortToast(activity, R.string.nw_exception);
        } else {
            String message = GeneralUtils.pickRandomString(activity,
                    R.array.share_invite_msg);
            SocialShareUtil.shareAppPic(activity, message);
        }
    }

    /**
     * Opens FriendsActivity with from = 1, while openFriends opens it without that extra; a null
     * activity returns silently.
     */
    public static void openWriteMessage(Activity activity) {
        if (activity != null) {
            lastIntent = new Intent(activity, FriendsActivity.class);
            lastIntent.putExtra("from", 1);
            activity.startActivity(lastIntent);
        }
    }

}
