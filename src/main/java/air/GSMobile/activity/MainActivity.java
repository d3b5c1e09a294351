/*
 * Runs the app's main screen: a SlidingView with a left and a right side panel and four center
 * pages, each filled by a fragment. setupFragments inflates the views and commits one transaction
 * that places all six fragments. selectPage and the three page listeners then decide which side
 * panels may be slid open, based on where the current center fragment stands in its own pages.
 * Lifecycle methods share state with CgwApplication (slide state, page index) and with HomeManager
 * preferences. onPause saves which side is open, and onResume handles any pending push target,
 * reloads data and re-enables the saved side.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.contest.ImageLoader;
import air.GSMobile.core.HomeManager;
import air.GSMobile.dialog.ExitDialog;
import air.GSMobile.dialog.ImageDialog;
import air.GSMobile.fragment.MainFindFragment;
import air.GSMobile.fragment.MainFriendsFragment;
import air.GSMobile.fragment.MainLeftFragment;
import air.GSMobile.fragment.MainMsgFragment;
import air.GSMobile.fragment.MainRightFragment;
import air.GSMobile.fragment.MainShopFragment;
import air.GSMobile.model.GameRule;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.EventLogger;
import air.GSMobile.push.PushManager;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.slidingview.SlidingView;
import air.GSMobile.share.Navigator;
import air.GSMobile.xmpp.XmppManager;
import air.GSMobile.xmpp.XmppSession;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 应用程序主窗口
 * 
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Created in onCreate before setupFragments runs, because setupFragments writes a preference
	 * through it; every other method assumes it exists.
	 */
	private HomeManager homeManager;
	/**
	 * Only results carrying this code go through the login-action routing in onActivityResult; any
	 * other code takes the session-restore branch.
	 */
	private static final int REQ_CODE_LOGIN = 0x123;

	private com.tencent.tauth.c mTencent;

	private SlidingView slidingView;
	private MainLeftFragment leftFragment;
	private MainRightFragment rightFragment;
	private MainFindFragment findFragment;
	private MainShopFragment shopFragment;
	private MainFriendsFragment friendsFragment;
	private MainMsgFragment msgFragment;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private View leftView = null;
	private View rightView = null;
	private View findView = null;
	private View friendsView = null;
	private View shopView = null;
	private View msgView = null;

	Intent intent;
	// 0 while started, 1 after onPause
	private int pausedState = 0;

	/**
	 * Passed to HomeManager.loadDiscover and loadLogin so their results come back to this activity
	 * through it.
	 */
	private Handler handler = new MainHandler(this);

	private void handlePushAction(String action) {
		if ("announcement".equals(action)) {
			Navigator.openAnnouncement(this);
		}
	}

	/**
	 * Called from onCreate, and again from onResume whenever slidingView, leftFragment or
	 * rightFragment is null. Each call creates new fragment instances, and replace() swaps out
	 * whatever fragment already sits in each container. It also resets main_viewpager_flag to
	 * false.
	 */
	private void setupFragments() {
		slidingView = (SlidingView) findViewById(R.id.main_slidingview);

		LayoutInflater inflater = getLayoutInflater();
		leftView = inflater.inflate(R.layout.fragment_main_left, null);
		rightView = inflater.inflate(R.layout.fragment_main_right, null);
		findView = inflater.inflate(R.layout.fragment_main_find, null);
		friendsView = inflater.inflate(R.layout.fragment_main_friends, null);
		shopView = inflater.inflate(R.layout.fragment_main_shop, null);
		msgView = inflater.inflate(R.layout.fragment_main_msg, null);

		slidingView.setLeftView(leftView);
		slidingView.setRightView(rightView);
		// The array order sets the center page indexes used by selectPage and the listeners: 0
		// find, 1 friends, 2 shop, 3 messages.
		slidingView.setCenterView(new View[] { findView, friendsView, shopView,
				msgView });

		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}

		fragmentTransaction = fragmentManager.beginTransaction();

		leftFragment = new MainLeftFragment();
		// Only the two side fragments get tags ("left", "right"); the center fragments are added
		// untagged.
		fragmentTransaction.replace(R.id.fragment_main_left, leftFragment,
				"left");

		rightFragment = new MainRightFragment();
		fragmentTransaction.replace(R.id.fragment_main_right, rightFragment,
				"right");

		findFragment = new MainFindFragment();
		fragmentTransaction.replace(R.id.fragment_main_find, findFragment);

		shopFragment = new MainShopFragment();
		// Listeners are set before commit, so each fragment holds its callback before the
		// transaction attaches it.
		shopFragment.setTabListener(new ShopPageListener());
		fragmentTransaction.replace(R.id.fragment_main_shop, shopFragment);

		friendsFragment = new MainFriendsFragment();
		friendsFragment.setPageCallback(new FriendsPageListener());
		fragmentTransaction.replace(R.id.fragment_main_friends,
				friendsFragment);

		msgFragment = new MainMsgFragment();
		msgFragment.setTabListener(new MsgPageListener());
		fragmentTransaction.replace(R.id.fragment_main_msg, msgFragment);

		// commit() only schedules the transaction, so the fragments are not attached yet when this
		// method returns.
		fragmentTransaction.commit();
		homeManager.putPref("main_viewpager_flag", false);
	}

	/**
	 * The secret-page check comes first, so a page that is both secret and last enables only the
	 * left side. A middle page disables both sides.
	 */
	private void syncMsgSlide() {
		if (slidingView != null && msgFragment != null) {
			if (msgFragment.isSecretPage()) {
				slidingView.setEnabledSides(true, false);
			} else if (msgFragment.isLastPage()) {
				slidingView.setEnabledSides(false, true);
			} else {
				slidingView.setEnabledSides(false, false);
			}
		}
	}

	/**
	 * A single-page friends list is both first and last; the first-page check wins and only the
	 * left side is enabled.
	 */
	private void syncFriendsSlide() {
		if (slidingView != null && friendsFragment != null) {
			if (friendsFragment.isFirstPage()) {
				slidingView.setEnabledSides(true, false);
			} else if (friendsFragment.isLastPage()) {
				slidingView.setEnabledSides(false, true);
			} else {
				slidingView.setEnabledSides(false, false);
			}
		}
	}

	/**
	 * Same rule as the friends page: first page enables left, last page enables right, any other
	 * page enables neither, and first wins when both hold.
	 */
	private void syncShopSlide() {
		if (slidingView != null && shopFragment != null) {
			if (shopFragment.isFirstPage()) {
				slidingView.setEnabledSides(true, false);
			} else if (shopFragment.isLastPage()) {
				slidingView.setEnabledSides(false, true);
			} else {
				slidingView.setEnabledSides(false, false);
			}
		}
	}

	/**
	 * Zeroes the stored msg_total_cnt before the three fragments redraw their counts; the messages
	 * fragment is not refreshed here.
	 */
	public final void refreshAll() {
		homeManager.putPref("msg_total_cnt", 0);
		findFragment.updateMsgBadge();
		shopFragment.refreshMsgCount();
		friendsFragment.updateMsgBadge();
	}

	/**
	 * Index 0 (find) shows the page but leaves the enabled sides unchanged. For index 1 the
	 * friends guide image appears once, because its flag is cleared right after showing.
	 */
	public final void selectPage(int index) {
		slidingView.showCenterView(index);

		switch (index) {
		case 1:
			if (homeManager
					.isFeatureEnabled("newguide_mainfriendsfragment_enable_flag")) {
				(new ImageDialog(this, R.drawable.newguide_friends)).show();
				homeManager.clearFlag("newguide_mainfriendsfragment_enable_flag");
			}
			syncFriendsSlide();
			break;

		case 2:
			syncShopSlide();
			break;

		case 3:
			syncMsgSlide();
			break;
		}

	}

	public final void openLeftPanel() {
		if (slidingView != null) {
			slidingView.toggleLeft();
		}
	}

	public final void openRightPanel() {
		if (slidingView != null) {
			slidingView.toggleRight();
		}
	}

	/**
	 * Called at the end of every onResume. With no network, the "nw" tip is shown and no load
	 * starts. Otherwise the tip is hidden and the discover load runs, reporting through handler.
	 */
	public final void loadData() {

		if (!NetworkUtil.isNetworkAvailable(this)) {
			findFragment.showTips(getString(R.string.find_tips_nw_exception),
					"nw");
		} else {
			findFragment.hideTips();
			// Synced at every resume; loadDiscover skips its fetch once load_flag_discover is 1.
			homeManager.loadDiscover(handler);
		}
	}

	/**
	 * The update dialog appears only while pausedState is 0, between onStart and onPause.
	 * is_update is reset before showing it, so it appears once per flag.
	 */
	public final void checkLogin() {
		findFragment.refreshOptionBadges();

		if (homeManager.getIntPref("is_update", 0) == 1
				&& pausedState == 0) {
			homeManager.putPref("is_update", 0);
			homeManager.showUpdateDialog();
		}

		if (!homeManager.getBoolPref("login_flag", false)) {
			showLoginTips();
		} else {

			homeManager.loadLogin(handler);
		}
	}

	public final void refreshFind() {
		findFragment.hideTips();
	}

	public final void showLoginTips() {
		findFragment.showTips(getString(R.string.find_tips_login),
				"login");
	}

	/**
	 * Refreshes all five non-left fragments, then starts the push service.
	 */
	public final void reloadFragments() {
		rightFragment.refresh();
		findFragment.updateMsgBadge();
		shopFragment.refreshMsgCount();
		friendsFragment.updateMsgBadge();
		msgFragment.refreshCounts();
		XmppManager.startPushService(this);
	}

	public final void showLoginFailTips() {
		findFragment.showTips(
				getString(R.string.find_tips_login_load_fail),
				"login_fail");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_CODE_LOGIN) {
			int action = homeManager.getIntPref(
					"fragment_login_action",
					0);

			// Example: action 5 with result 292 calls selectPage(2), which runs syncShopSlide,
			// then stores page index 2 and sets main_viewpager_flag to true.
			if (resultCode == 292) {
				switch (action) {
				case 1:
					leftFragment.runPendingAction();
					break;

				case 2:
					rightFragment.runPendingAction();
					break;

				case 4:
					selectPage(1);
					CgwApplication.getInstance().setPageIndex(1);
					homeManager.putPref("main_viewpager_flag", true);
					break;

				case 5:
					selectPage(2);
					CgwApplication.getInstance().setPageIndex(2);
					homeManager.putPref("main_viewpager_flag", true);
					break;

				case 6:
					selectPage(3);
					CgwApplication.getInstance().setPageIndex(3);
					homeManager.putPref("main_viewpager_flag", true);
					break;

				case 3:
					findFragment.resumePendingAction();
					break;
				}
			} else if (resultCode == 293) {
				switch (action) {
				case 4:
				case 5:
					selectPage(0);
					CgwApplication.getInstance().setPageIndex(0);
					homeManager.putPref("main_viewpager_flag", false);
					break;
				}
			}

			// Reset whatever the result code, so a later result cannot replay the same action.
			homeManager.putPref("fragment_login_action",
					0);
		} else {
			// For other request codes the social session is restored only if none is held yet.
			if (mTencent == null)
				mTencent = SocialShareUtil.restoreSession(this);
			if (mTencent != null) {
				com.tencent.tauth.c tencent = mTencent;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: homeManager and fragmentManager must exist before setupFragments, and the
		// new-guide screen opens once because its flag is cleared right after.
		setContentView(R.layout.activity_main);

		intent = getIntent();

		homeManager = new HomeManager(this);
		fragmentManager = getSupportFragmentManager();
		setupFragments();

		if (homeManager
				.isFeatureEnabled("newguide_show_enable_flag")) {
			Navigator.openNewGuide(this);
			homeManager.clearFlag("newguide_show_enable_flag");
		}

		// 启动push service
		new PushManager(this).start();

	}

	@Override
	protected void onDestroy() {
		// Ends the XMPP session and drops the four message-count preferences, so those counts do
		// not carry into the next launch.
		XmppSession.disconnect();
		XmppSession.reset();
		homeManager.removePref("msg_total_cnt");
		homeManager.removePref("msg_private_cnt");
		homeManager.removePref("msg_praise_cnt");
		homeManager.removePref("msg_comment_cnt");
		super.onDestroy();
	}

	/**
	 * Created on the first back press and reused afterward.
	 */
	private ExitDialog exitDialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and shows the exit dialog instead of finishing the
		// activity; other keys get the default handling.
		boolean implemented = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			implemented = true;

			if (exitDialog == null) {
				exitDialog = new ExitDialog(this);
			}
			exitDialog.show();
		} else {
			implemented = super.onKeyDown(keyCode, event);
		}

		return implemented;
	}

	@Override
	protected void onPause() {
		// checkLogin reads this to suppress the update dialog after a pause.
		pausedState = 1;

		// Records the open side panel (2 right, 1 left) so onResume can re-enable that side.
		// Zero is written when neither side is open.
		if (slidingView.isRightOpen()) {
			CgwApplication.getInstance().setSlideState(2);
		} else if (slidingView.isLeftOpen()) {
			CgwApplication.getInstance().setSlideState(1);
		} else {
			CgwApplication.getInstance().setSlideState(0);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MtaStats.trackEvent(this,
				"activity_main");

		EventLogger.reportNewbie(this,
				"p_main");

		// Rebuilds the views and fragments if the sliding view or either side fragment is missing.
		if (slidingView == null || leftFragment == null
				|| rightFragment == null) {
			setupFragments();
		}

		CgwApplication.getInstance().setExtremelyInfo((GameRule) null);

		// Push flags are read and then removed at once, so each push is handled on one resume
		// only.
		int attached = homeManager.getIntPref(
				"push_xinge_flag", 0);
		String action = homeManager.getStringPref(
				"push_xinge_action", "unknown");
		homeManager.removePref("push_xinge_flag");
		homeManager.removePref("push_xinge_action");

		// A push recorded in preferences takes precedence; the launch intent is checked only when
		// that flag is not 1 or the action is still "unknown".
		if (attached == 1
				&& !"unknown".equals(action)) {
			handlePushAction(action);
		} else if (intent != null) {

			String from = intent.getStringExtra("push");
			int pushType = intent.getIntExtra(
					"push_type", 0);

			if (from != null && "push".equals(from)) {
				String id = homeManager.getStringPref(
						"push_id", "");
				// The id preference is removed once read; the other push_* values are read but not
				// removed here.
				homeManager.removePref("push_id");

				// Type 4 opens album comments, 2 opens home info, 3 opens a secret message and 10
				// passes the preference action to handlePushAction, which acts only on
				// "announcement". Any other type does nothing.
				switch (pushType) {
				case 4:
					Navigator.openAlbumComment(
							this,
							id,
							homeManager.getStringPref(
									"push_albumid",
									""));
					break;

				case 2:
					Navigator.openHomeInfo(this, id);
					break;

				case 3:
					Navigator.openSecretMsg(
							this,
							homeManager.getStringPref(
									"push_user_id",
									""),
							homeManager.getStringPref(
									"push_user_icon",
									""),
							homeManager.getStringPref(
									"push_user_name",
									""));
					break;

				case 10:
					handlePushAction(action);
					break;
				}

				// Clearing the intent stops later resumes from opening the same push target again.
				intent = null;
			}
		}

		loadData();

		// Re-enables the side saved in onPause: 2 gives right only, 1 gives left only. For 0 the
		// sides are left as they are.
		int pendingFragmentSide = CgwApplication.getInstance().getSlideState();
		if (pendingFragmentSide == 2) {
			slidingView.setEnabledSides(false, true);
		} else if (pendingFragmentSide == 1) {
			slidingView.setEnabledSides(true, false);
		}

		ImageLoader.shutdown();
	}

	@Override
	public void onStart() {
		// The main guide image is shown once, because its flag is cleared after showing.
		// pausedState returns to 0 so checkLogin may show the update dialog again.
		super.onStart();

		if (homeManager
				.isFeatureEnabled("newguide_mainactivity_enable_flag")) {
			(new ImageDialog(this, R.drawable.newguide_main)).show();
			homeManager.clearFlag("newguide_mainactivity_enable_flag");
		}

		pausedState = 0;
	}

	/**
	 * Re-syncs the sides before a friends page change, but only when no side panel was open at the
	 * last pause and the stored page index is 1.
	 */
	private final class FriendsPageListener implements
			MainFriendsFragment.PageSwitchCallback {

		@Override
		public final void onBeforePageChange() {
			if (CgwApplication.getInstance().getSlideState() == 0
					&& CgwApplication.getInstance().getPageIndex() == 1) {
				syncFriendsSlide();
			}
		}

	}

	/**
	 * Same guard for the shop page: the slide state must be 0 and the stored page index 2.
	 */
	private final class ShopPageListener implements
			MainShopFragment.TabSwitchListener {

		@Override
		public final void onTabSwitch() {
			if (CgwApplication.getInstance().getSlideState() == 0
					&& CgwApplication.getInstance().getPageIndex() == 2) {
				syncShopSlide();
			}
		}

	}

	/**
	 * Same guard for the messages page: the slide state must be 0 and the stored page index 3.
	 */
	private final class MsgPageListener implements
			MainMsgFragment.TabSwitchListener {

		@Override
		public final void onBeforePageChange() {
			if (CgwApplication.getInstance().getSlideState() == 0
					&& CgwApplication.getInstance().getPageIndex() == 3) {
				syncMsgSlide();
			}
		}

	}

}
