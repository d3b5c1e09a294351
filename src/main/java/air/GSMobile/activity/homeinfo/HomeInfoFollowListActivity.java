/*
 * Shows a user's follow list in a pull-to-refresh list, with a banner for loading, failure and
 * retry, and a text shown when the list is empty. onCreate reads the user from the intent through
 * onRefresh. initListeners then either shows the cached list from ChallengeListManager or asks the
 * manager to load it. The result arrives later as a handler message in onMessage, which stores or
 * appends the items in followList, and onReady turns each OrderItem into a map row for
 * FollowAdapter. The refreshing and replaceList fields record whether the pending request is a
 * first load or reload, and whether its result replaces or extends the list.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.adapter.FollowAdapter;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.ChallengeListManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.model.OrderItem;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.TipsView;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeInfoFollowListActivity extends ObrabexBaseActivity {

	private ImageButton leftButton;
	private TextView titleText;
	private FollowAdapter userListAdapter;
	/**
	 * Holds the pull-to-refresh list widget, not a list adapter; listView is the ListView inside
	 * it.
	 */
	private PullToRefreshListView adapter;
	private ListView listView;
	private TextView tipsText;
	private TipsView tipsHelper;
	private TextView emptyView;
	private RelativeLayout loadLayout;
	private LoadingBannerController loadMoreHelper;
	/**
	 * Set by updateLoadState; a tap on the load banner starts a new request only while this is
	 * true.
	 */
	private boolean retryEnabled = false;
	/**
	 * True while a load started by the page itself is pending; on failure it chooses the retry
	 * banner over a toast, and onReady clears it.
	 */
	private boolean refreshing = false;
	private ChallengeListManager followManager;
	private List followList;
	// 1 when the page belongs to the signed-in user, 0 otherwise
	private int selfFlag = 1;
	private String userId = "";
	private String userName = "";
	/**
	 * True when the next result for another user's list replaces followList, false when a
	 * load-more result is appended to it.
	 */
	private boolean replaceList = true;

	/**
	 * Turns load-more on only when the list is non-empty and its size differs from max. For the
	 * own list, max is the total from the message: 20 items of 35 keep it on, and 35 of 35 turn it
	 * off. The others' list passes -1, which no size equals, so there it stays on whenever any
	 * item is present.
	 */
	private void updateLoadMoreEnabled(int max) {
		if (followList.size() != max && followList.size() > 0) {
			adapter.setPullToGetMoreEnabled(true);
		} else {
			adapter.setPullToGetMoreEnabled(false);
		}
	}

	/**
	 * Switches the banner by state code: 4097 loading, 4098 failed, 4099 tips, 4100 content. The
	 * first three also store enable in retryEnabled, 4100 leaves it unchanged, and any other code
	 * does nothing.
	 */
	private void updateLoadState(int state, boolean enable) {
		switch (state) {
		case 4097:
			loadMoreHelper.showLoading();
			retryEnabled = enable;
			break;
		case 4098:
			loadMoreHelper.showLoadFailed();
			retryEnabled = enable;
			break;
		case 4099:
			loadMoreHelper.showTips();
			retryEnabled = enable;
			break;
		case 4100:
			loadMoreHelper.showContent();
			break;
		default:
			break;
		}
	}

	/**
	 * Restarts the list from offset 0 and marks the result to replace the current list.
	 */
	private void loadFollowList() {
		refreshing = true;
		replaceList = true;
		followManager.loadFocusList(handler, 0, userId, selfFlag);
	}

	/**
	 * Returns true after hiding the list and showing the empty text when followList has no items;
	 * callers skip onReady in that case. followList must be non-null here.
	 */
	private boolean updateEmptyView() {
		boolean showEmpty = false;
		if (followList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			adapter.setVisibility(View.GONE);
			emptyView.setText("暂无关注");
			showEmpty = true;
		} else {
			emptyView.setVisibility(View.GONE);
			adapter.setVisibility(View.VISIBLE);
		}
		return showEmpty;
	}

	@Override
	protected final void onBackKey() {
		super.onBackKey();
		// Lowers the page count raised in onCreate before the activity closes.
		followManager.decHomeInfoPagerNum();
		this.finish();
	}

	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		// List read back from the opponent table; arg1 is the total follow count, so load-more turns off once
		// the list holds that many entries.
		case HandlerCode.REFRESH_FOLLOWLIST_MINE_SUCC:
			adapter.onRefreshComplete();
			updateLoadState(4100, false);
			// The items are read back from the manager rather than from msg.obj.
			followList = followManager.getFocusList();
			if (!updateEmptyView()) {
				onReady();
			}
			updateLoadMoreEnabled(msg.arg1);
			// Stores the total count under info_focus_num.
			followManager.putPref("info_focus_num", Integer.valueOf(msg.arg1));
			break;
		case HandlerCode.REFRESH_FOLLOWLIST_MINE_FAIL:
			adapter.onRefreshComplete();
			// A failed first load or pull refresh shows the retry banner. A failed load-more only
			// shows a toast, because no code in onLoadMore sets refreshing and an earlier onReady
			// cleared it.
			if (refreshing) {
				updateLoadState(4098, true);
			} else {
				ToastUtil.showShortToastText((Context) this, "加载我的关注列表失败");
			}
			break;
		case HandlerCode.REFRESH_FOLLOWLIST_OTHERS_SUCC:
			adapter.onRefreshComplete();
			updateLoadState(4100, false);
			List nextList = (List) msg.obj;
			// replaceList is false only after onLoadMore, so a page fetched from the current size
			// is appended.
			if (replaceList) {
				followList = nextList;
			} else {
				followList.addAll(nextList);
			}
			if (!updateEmptyView()) {
				onReady();
			}
			updateLoadMoreEnabled(-1);
			break;
		case HandlerCode.REFRESH_FOLLOWLIST_OTHERS_FAIL:
			adapter.onRefreshComplete();
			if (refreshing) {
				updateLoadState(4098, true);
			} else {
				ToastUtil.showShortToastText((Context) this, "加载关注列表失败");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText("关注");
		leftButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		leftButton.setImageResource(R.drawable.title_icon_back);
		leftButton.setOnClickListener(this);
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
	}

	@Override
	protected final void initData() {
		super.initData();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		initViews();
		tipsText = (TextView) findViewById(R.id.homepage_follow_list_tips);
		// Puts the name from the intent into the tips format string; onRefresh must have run first
		// so that userName is set.
		tipsText.setText(String.format(getString(R.string.focus_list_tips), userName));
		adapter = (PullToRefreshListView) findViewById(R.id.homepage_follow_list_listview);
		listView = adapter.getRefreshableView();
		adapter.setOnRefreshListener(new FollowRefreshListener());
		loadLayout = (RelativeLayout) findViewById(R.id.homepage_follow_list_load_layout);
		loadMoreHelper = new LoadingBannerController(adapter, loadLayout, this);
		tipsHelper = new TipsView(findViewById(R.id.homepage_follow_list_tips_layout));
		emptyView = (TextView) findViewById(R.id.homepage_follow_list_nodata);
		followList = followManager.getFocusList();
		// The cached list is used without a request only on the own page with more than five
		// cached items. Otherwise, with no network, the banner offers retry and nothing is sent.
		// With a network, a request from offset 0 starts while followList is an empty placeholder.
		if (selfFlag != 0 && followList != null && followList.size() > 5) {
			onReady();
		} else if (!NetworkUtil.isNetworkAvailable(this)) {
			updateLoadState(4098, true);
		} else {
			refreshing = true;
			updateLoadState(4097, false);
			followList = new ArrayList();
			followManager.loadFocusList(handler, 0, userId, selfFlag);
		}
	}

	@Override
	protected final void onReady() {
		super.onReady();
		refreshing = false;
		int size = followList.size();
		List innerItems = new ArrayList();
		Map map;
		for (int i = 0; i < size; i++) {
			map = new HashMap();
			OrderItem item = (OrderItem) followList.get(i);
			map.put("id", item.id);
			map.put("name", item.name);
			map.put("sex", String.valueOf(item.sex));
			map.put("icon", item.icon);
			map.put("sign", item.getExpand());
			innerItems.add(map);
		}
		if (userListAdapter == null) {
			userListAdapter = new FollowAdapter(this, innerItems);
			listView.setAdapter(userListAdapter);
		} else {
			userListAdapter.setItems(innerItems);
			userListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles the list's pull gestures: a pull refresh reloads from offset 0, and a load-more asks
	 * for the next page starting at the current size. With no network, both only show a tip and
	 * end the refresh animation.
	 */
	private final class FollowRefreshListener implements PullToRefreshBase.OnRefreshListener {
		private FollowRefreshListener() {
		}

		@Override
		public final void onRefresh() {
			if (!NetworkUtil.isNetworkAvailable(HomeInfoFollowListActivity.this)) {
				tipsHelper.showResId(R.string.no_network);
				adapter.onRefreshComplete();
			} else {
				loadFollowList();
			}
		}

		@Override
		public final void onLoadMore() {
			if (!NetworkUtil.isNetworkAvailable(HomeInfoFollowListActivity.this)) {
				tipsHelper.showResId(R.string.no_network);
				adapter.onRefreshComplete();
			} else {
				// Marks the coming result to be appended rather than replace the list.
				replaceList = false;
				if (followList == null) {
					followManager.loadFocusList(handler, 0, userId, selfFlag);
				} else {
					followManager.loadFocusList(handler, followList.size(), userId, selfFlag);
				}
			}
		}
	}

	@Override
	protected final void onRefresh() {
		super.onRefresh();
		// Reads userid and name from the intent and sets selfFlag by comparing userid with the
		// stored info_id; initListeners uses both, so this runs before it.
		intent = getIntent();
		userId = intent.getStringExtra("userid");
		userName = intent.getStringExtra("name");
		if (userId.equals(followManager.getStringPref("info_id", ""))) {
			selfFlag = 1;
		} else {
			selfFlag = 0;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.homepage_follow_list_load_layout:
			// Retries only when the last banner state enabled it, as after a failure; while
			// loading, retryEnabled is false, so repeated taps send nothing.
			if (retryEnabled) {
				loadFollowList();
				updateLoadState(4097, false);
			}
			break;
		case R.id.banner_title_btn_left:
			onBackKey();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_follow_list);
		// The manager must exist before onRefresh, which reads info_id from it.
		followManager = new ChallengeListManager(this);
		followManager.addHomeInfoPagerNum();
		onRefresh();
		initListeners();
		// onReady clears refreshing, which a first request still running needs kept.
		boolean loading = refreshing;
		onReady();
		refreshing = loading;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
