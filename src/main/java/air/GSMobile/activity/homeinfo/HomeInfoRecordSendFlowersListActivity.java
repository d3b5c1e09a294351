/*
 * Lists the people who sent the signed-in user gifts, as returned by loadFlowerRecords, in a
 * pull-to-refresh list with a loading banner and a text for an empty result. onCreate creates
 * HomeManager2 with the activity handler, and initListeners sets up the views and sends the first
 * request for the records of the stored info_id. The result arrives in onMessage, which replaces
 * sendList with the received items and rebuilds the FollowAdapter rows from each OrderItem. There
 * is no paging: load-more is turned off and its callback is empty, so each refresh fetches the
 * whole list again.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.adapter.FollowAdapter;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.model.OrderItem;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.TipsView;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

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

public class HomeInfoRecordSendFlowersListActivity extends ObrabexBaseActivity {

	private TextView titleText;

	private ImageButton leftButton;
	private ListView listView;
	private PullToRefreshListView pullListView;
	private FollowAdapter adapter;
	/**
	 * Starts empty and is cleared and refilled on each successful load, so old and new rows are
	 * never mixed.
	 */
	private List sendList = new ArrayList();
	private HomeManager2 infoManager;
	private TextView tipsText;

	private TipsView tipsHelper;
	private TextView noDataText;

	private RelativeLayout loadLayout;
	private LoadingBannerController loadMoreHelper;
	/**
	 * Allows a retry by tapping the load banner; only updateLoadState changes it.
	 */
	private boolean retryEnabled = false;

	/**
	 * Uses the same state codes as the follow list: 4097 loading, 4098 failed, 4099 tips, 4100
	 * content. Only the first three store enable in retryEnabled.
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
	 * Asks for the records of the stored info_id, with no page offset.
	 */
	private void loadSenders() {
		infoManager.loadFlowerRecords(handler,
				infoManager.getStringPref("info_id", ""));
	}

	@Override
	protected final void onBackKey() {
		super.onBackKey();
		infoManager.decHomeInfoPagerNum();
		this.finish();
	}

	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case HandlerCode.HOMEINFO_FLOWERS_SUCC:
			pullListView.onRefreshComplete();
			updateLoadState(4100, false);
			// The request takes no offset, so each result replaces the whole list.
			sendList.clear();
			sendList.addAll((List) msg.obj);
			int size = sendList.size();
			// An empty result hides the list and shows the no-data text; the adapter keeps its
			// previous rows, but they stay hidden.
			if (size == 0) {
				noDataText.setVisibility(View.VISIBLE);
				pullListView.setVisibility(View.GONE);
				noDataText.setText("暂无给你送礼的人");
			} else {
				noDataText.setVisibility(View.GONE);
				pullListView.setVisibility(View.VISIBLE);
				List innerItems = new ArrayList();
				Map map;
				for (int i = 0; i < size; i++) {
					map = new HashMap();
					OrderItem item = (OrderItem) sendList.get(i);
					map.put("id", item.id);
					map.put("name", item.name);
					map.put("sex", String.valueOf(item.sex));
					map.put("icon", item.icon);
					map.put("sign", item.getExpand());
					innerItems.add(map);
				}
				// The adapter is created on the first non-empty result and reused after that.
				if (adapter == null) {
					adapter = new FollowAdapter(this, innerItems);
					listView.setAdapter(adapter);
				} else {
					adapter.setItems(innerItems);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case HandlerCode.HOMEINFO_FLOWERS_FAIL:
			pullListView.onRefreshComplete();
			// A failure shows the banner with retry enabled; a tap on it calls loadSenders again.
			updateLoadState(4098, true);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText("送礼列表");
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
		tipsText.setText("最近都有以下这些人送过礼物给你哦~");

		pullListView = (PullToRefreshListView) findViewById(R.id.homepage_follow_list_listview);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new SendRefreshListener());
		// Load-more is off because every request returns the full list.
		pullListView.setPullToGetMoreEnabled(false);
		loadLayout = (RelativeLayout) findViewById(R.id.homepage_follow_list_load_layout);
		loadMoreHelper = new LoadingBannerController(pullListView, loadLayout,
				this);
		tipsHelper = new TipsView(
				findViewById(R.id.homepage_follow_list_tips_layout));
		noDataText = (TextView) findViewById(R.id.homepage_follow_list_nodata);
		// Starts the first load and shows the loading banner, with retry off until a failure
		// arrives.
		loadSenders();
		updateLoadState(4097, false);
	}

	@Override
	protected final void onReady() {
		super.onReady();
	}

	@Override
	protected final void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.homepage_follow_list_load_layout:
			if (retryEnabled) {
				loadSenders();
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
		infoManager = new HomeManager2(this, handler);
		infoManager.addHomeInfoPagerNum();
		initListeners();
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

	private final class SendRefreshListener implements PullToRefreshBase.OnRefreshListener {
		private SendRefreshListener() {
		}

		@Override
		public final void onRefresh() {
			// When checkNetwork returns false, no request is sent and only the refresh animation
			// is ended.
			if (!tipsHelper
					.checkNetwork(HomeInfoRecordSendFlowersListActivity.this)) {
				pullListView.onRefreshComplete();
			} else {
				loadSenders();
			}
		}

		@Override
		public final void onLoadMore() {
		}
	}
}
