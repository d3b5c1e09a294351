/*
 * Screen listing friends to challenge, backed by ItemLoader, which holds cached opponents and
 * preferences and loads opponents from the network. onCreate either shows the cached friends or
 * starts a load with the sex filter stored for this user. Load results are posted to a
 * ChlgFriendsHandler, and the static helpers here end loading, show content or mark a failed load.
 * Clicks close the screen, open a stamina dialog, the filter popup or QQ friends, share invites,
 * or reload after a failure. Each resume rebuilds the list from the cache, refreshes the counts
 * and shows the ad banner until one has been shown.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.R;
import air.GSMobile.activity.BaseActivity;
import air.GSMobile.adapter.RecordListAdapter;
import air.GSMobile.ads.AdBanner;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.core.ItemLoader;
import air.GSMobile.dialog.FriendsScreenPopup;
import air.GSMobile.dialog.StaminaDialog2;
import air.GSMobile.model.OrderItem;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.TipsView;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class ChlgFriendsActivity extends BaseActivity {

	private ImageView inviteImage;
	private TextView goldText;
	private TextView staminaText;
	private TextView sapphireText;
	private FrameLayout adLayout;
	private RecordListAdapter adapter;
	private RelativeLayout loadLayout;
	private TipsView tipsHelper;
	private StaminaDialog2 dataLoader;
	private ImageButton qqButton;
	/**
	 * Switches between the list, the load layout and tips; a click on its load layout reloads only
	 * when needsReload is set.
	 */
	LoadingBannerController loadingHelper;
	/**
	 * Source of cached opponents, preferences and opponent loads; it is created first in onCreate.
	 */
	ItemLoader opponentLoader;
	private ListView listView;
	PullToRefreshListView refreshListView;
	private List friends;
	private ImageButton rightButton;
	private ImageButton backButton;
	private TextView titleText;
	/**
	 * Set when a load fails or when there is no network at start. A click on the load layout
	 * starts a reload only after one of these.
	 */
	boolean needsReload = false;
	/**
	 * Set to true before loads started by onCreate, by the filter or by the load layout, but not
	 * by a pull refresh; finishLoading clears it.
	 */
	boolean loading = false;
	/**
	 * Sex filter passed to loadOpponents; -1 means no stored choice.
	 */
	int selectedSex = -1;
	/**
	 * Holds the last AdBanner.showBanner result, so later resumes try the banner again until one
	 * reports it was shown.
	 */
	private boolean adShown = false;
	
	private Handler handler = new ChlgFriendsHandler(this);
	
	/**
	 * A pull refresh reloads friends with the current filter; pull-to-get-more is turned off in
	 * onCreate.
	 */
	private final class ChlgFriendsRefreshListener implements
			PullToRefreshBase.OnRefreshListener {

		@Override
		public void onRefresh() {
			loadFriends();
		}

		@Override
		public void onLoadMore() {

		}

	}

	private final class ChlgFriendsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.banner_title_btn_left:
				finish();
				break;
			case R.id.chlg_friends_item_layout:
				if (!NetworkUtil.isNetworkAvailable(ChlgFriendsActivity.this)) {
					ToastUtil.showShortToast(ChlgFriendsActivity.this, R.string.nw_exception);
				} else {
					// The stamina dialog is created once with the activity's handler and then
					// reused, and it is shown only if it is not already visible.
					if (dataLoader == null) {
						dataLoader = new StaminaDialog2(ChlgFriendsActivity.this, handler);
					}
					if (!dataLoader.isShowing()) {
						dataLoader.show();
					}
				}
				break;
			case R.id.banner_title_btn_right:
				MtaStats.trackEvent(ChlgFriendsActivity.this, "btn_chlg_friend_sex_dialog");
				// The popup gets the filter stored for this user, or -1 when none is stored. For
				// example, an info_id of "123" reads the key chlg_friends_sex_selected_123.
				String sexKey = String.format("chlg_friends_sex_selected_%s", opponentLoader.getStringPref("info_id", ""));
				int sex = opponentLoader.getIntPref(sexKey, -1);
				FriendsScreenPopup selectDialog = new FriendsScreenPopup(ChlgFriendsActivity.this, handler, sex);
				selectDialog.show(rightButton);
				break;
			case R.id.chlg_friends_QQ:
				if (!NetworkUtil.isNetworkAvailable(ChlgFriendsActivity.this)) {
					ToastUtil.showShortToast(ChlgFriendsActivity.this, R.string.nw_exception);
				} else {
					MtaStats.trackEvent(ChlgFriendsActivity.this, "btn_chlg_friend_chlg_friend");
					Navigator.openFriends(ChlgFriendsActivity.this);
				}
				break;
			case R.id.chlg_friends_invite:
				if (!NetworkUtil.isNetworkAvailable(ChlgFriendsActivity.this)) {
					ToastUtil.showShortToast(ChlgFriendsActivity.this, R.string.nw_exception);
				} else {
					// Logs the same event name as the sex dialog button, told apart by position
					// "challenge".
					Properties map = new Properties();
					map.put("position", "challenge");
					MtaStats.trackEvent(ChlgFriendsActivity.this, "btn_chlg_friend_sex_dialog", map);
					Navigator.shareInvite(ChlgFriendsActivity.this);
				}
				break;
			case R.id.chlg_friends_load_layout:
				// A reload is possible only after a failure or a start without network, and only
				// once checkNetwork passes. As with the other full loads, loading is set first and
				// the refresh indicator is shown.
				if(needsReload && tipsHelper.checkNetwork(ChlgFriendsActivity.this)) {
					loading = true;
					loadFriends();
					refreshListView.setRefreshing();
				}
				break;
			}

		}

	}
	
	/**
	 * Starts a load with the current filter only when checkNetwork passes; otherwise no request is
	 * made.
	 */
	final void loadFriends() {
		if (tipsHelper.checkNetwork(this)) {
			opponentLoader.loadOpponents(handler, selectedSex);
		}
	}

	/**
	 * selectedSex must be set before loadFriends, which passes it to loadOpponents. It is also saved
	 * for this user, so onCreate restores it next time.
	 */
	static void onSexSelected(ChlgFriendsActivity activity, int sex) {
		activity.selectedSex = sex;
		String sexKey = String.format("chlg_friends_sex_selected_%s", activity.opponentLoader.getStringPref("info_id", ""));
		activity.opponentLoader.putPref(sexKey, Integer.valueOf(sex));
		activity.loading = true;
		activity.loadFriends();
		activity.refreshListView.setRefreshing();
	}
	
	/**
	 * Reads the three counts from preferences and shows 0 for any missing value.
	 */
	final void refreshCounts() {
		goldText.setText(String.valueOf(opponentLoader.getIntPref("GOLD", 0)));
		staminaText.setText(String.valueOf(opponentLoader.getIntPref("info_stamina", 0)));
		sapphireText.setText(String.valueOf(opponentLoader.getIntPref("info_sapphire", 0)));
	}

	static void showContent(ChlgFriendsActivity activity) {
		activity.loadingHelper.showContent();
	}
	
	/**
	 * Rebuilds the adapter from category 3 of the cached opponents, sorted in their natural order,
	 * and resets contest_num to 0 so that a later onCreate check on it passes.
	 */
	final void showFriendList() {
		friends = opponentLoader.getOpponentsByCategory(3);
		Collections.sort(friends);
		adapter = new RecordListAdapter(this, friends);
		listView.setAdapter(adapter);
		refreshCounts();
		opponentLoader.putPref("contest_num", Integer.valueOf(0));
	}

	static void finishLoading(ChlgFriendsActivity activity) {
		activity.loading = false;
	}

	/**
	 * Puts the loader into its failed state and allows a reload by a click on the load layout.
	 */
	static void showLoadError(ChlgFriendsActivity activity) {
		activity.loadingHelper.showLoadFailed();
		activity.needsReload = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For any request code other than 291, restores the saved social session into tencentApi if
		// none is held.
		if (requestCode != 291) {
			if (tencentApi == null) {
				tencentApi = SocialShareUtil.restoreSession(this);
			}
			if (tencentApi != null) {
				com.tencent.tauth.c session = tencentApi;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chlg_friends);
		// opponentLoader must exist before anything below reads counts, the filter or the cached friends.
		opponentLoader = new ItemLoader(this);
		opponentLoader.putPref("chlg_num_no_login", Integer.valueOf(0));
		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText(R.string.chlg_friends);
		backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		backButton.setImageResource(R.drawable.title_icon_back);
		backButton.setOnClickListener(new ChlgFriendsClickListener());
		rightButton = (ImageButton) findViewById(R.id.banner_title_btn_right);
		rightButton.setImageResource(R.drawable.icon_select);
		rightButton.setOnClickListener(new ChlgFriendsClickListener());
		LinearLayout contestItem = (LinearLayout) findViewById(R.id.chlg_friends_item_layout);
		contestItem.setOnClickListener(new ChlgFriendsClickListener());
		adLayout = (FrameLayout) findViewById(R.id.chlg_friends_layout_adview);
		goldText = (TextView) findViewById(R.id.chlg_friends_txt_gold_num);
		staminaText = (TextView) findViewById(R.id.chlg_friends_txt_stamina_num);
		sapphireText = (TextView) findViewById(R.id.chlg_friends_txt_sapphire_num);
		qqButton = (ImageButton) findViewById(R.id.chlg_friends_QQ);
		qqButton.setOnClickListener(new ChlgFriendsClickListener());
		inviteImage = (ImageView) findViewById(R.id.chlg_friends_invite);
		inviteImage.setOnClickListener(new ChlgFriendsClickListener());
		refreshListView = (PullToRefreshListView) findViewById(R.id.chlg_friends_listview);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(new ChlgFriendsRefreshListener());
        refreshListView.setPullToGetMoreEnabled(false);
        loadLayout = (RelativeLayout) findViewById(R.id.chlg_friends_load_layout);
		loadingHelper = new LoadingBannerController(refreshListView, loadLayout, new ChlgFriendsClickListener());
		tipsHelper = new TipsView(findViewById(R.id.chlg_friends_tips_layout));
		// With no network at start, tips are shown and needsReload lets a later click on the load
		// layout retry.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			loadingHelper.showTips();
			needsReload = true;
		}
		// The filter stored for this user is read before any load, so the first loadOpponents call
		// already uses it.
		String sexKey = String.format("chlg_friends_sex_selected_%s", opponentLoader.getStringPref("info_id", ""));
		selectedSex = opponentLoader.getIntPref(sexKey, -1);
		refreshCounts();
		friends = opponentLoader.getOpponentsByCategory(3);
		// Friends with status 2 are left out of the count that decides whether the cache is
		// enough.
		List<OrderItem> list = new ArrayList<OrderItem>();
		for (Object obj : friends) {
			OrderItem myfriend = (OrderItem) obj;
			if (myfriend.status != 2) {
				list.add(myfriend);
			}
			
		}
		// The cache is shown only with at least 5 counted friends and contest_num at 0 or less.
		// For example, 6 cached friends with 2 at status 2 leave 4, so a network load starts
		// instead.
		if (friends != null && list.size() >= 5
			&& opponentLoader.getIntPref("contest_num", 0) <= 0) {
			showFriendList();
			loadingHelper.showContent();
			tipsHelper.checkNetwork(this);
		} else {
			// This load runs without the checkNetwork test that loadFriends makes.
			loading = true;
			refreshListView.setRefreshing();
			opponentLoader.loadOpponents(handler, selectedSex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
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
		MtaStats.trackEvent(this, "activity_chlg_friend");

		// onResume runs after onCreate, so onCreate reads contest_num before this call resets it.
		// Each resume also rebuilds the list from the cache and refreshes the counts.
		showFriendList();

		if (!adShown) {
			// With no stored values, the ad behavior defaults to 0 and the priority to 1.
			int adBehavior = opponentLoader.getIntPref("advert_challenge_show", 0);
			int adPriority = opponentLoader.getIntPref("advert_challenge_type", 1);
			adShown = AdBanner.showBanner(this, adLayout, adBehavior, adPriority);
			boolean shown = adShown;
		}

		super.onResume();
	}

}
