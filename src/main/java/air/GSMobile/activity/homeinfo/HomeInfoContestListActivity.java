/*
 * Lists the contests a user has taken part in, page by page, for the openId passed in the intent.
 * onCreate reads the intent, builds the title bar and views, then onReady attaches a
 * ContestAdapter over the items list and asks HomeManager2 for the first page. Replies come back
 * through the handler to onMessage. The offset field is both the start index of the next request
 * and the test for whether a reply or failure belongs to a first page. onResume applies a status
 * value stored in a preference flag to matching items.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.model.OrderItem;
import air.GSMobile.adapter.ContestAdapter;
import air.GSMobile.net.NetworkUtil;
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
import java.util.Iterator;
import java.util.List;

/**
 * 个人信息——参与的比赛
 */
public class HomeInfoContestListActivity extends ObrabexBaseActivity {

	private HomeManager2 homeManager;
	private LoadingBannerController loadHelper = null;
	private TipsView tipsHelper = null;
	private RelativeLayout loadLayout;
	private RelativeLayout tipsLayout;
	private TextView noDataText;
	private TextView tipsText;
	private PullToRefreshListView listView;
	private ListView contentList;
	/**
	 * The list passed to ContestAdapter in onReady; onMessage changes it in place and then
	 * notifies the adapter.
	 */
	private List items = new ArrayList();
	private ContestAdapter adapter = null;

	private String openId = "";
	private String contestName = "";
	/**
	 * Number of items received since the last first-page request. It is the start index for the
	 * next load-more, and a value of 0 marks a first-page load.
	 */
	private int offset = 0;
	private boolean canReload = false;

	/**
	 * offset is reset before sending, so the reply handler clears items instead of appending to
	 * them.
	 */
	private void requestFirstPage() {
		this.offset = 0;
		this.homeManager.loadContestHistory(this.handler, this.openId,
				this.offset);
	}

	/**
	 * Pairs the loading banner with canReload false, so taps during a load are ignored.
	 */
	private void showLoading() {
		this.loadHelper.showLoading();
		this.canReload = false;
	}

	/**
	 * Shows the tips banner and lets a tap on the load layout retry.
	 */
	private void showRetry() {
		this.loadHelper.showTips();
		this.canReload = true;
	}

	@Override
	protected final void onBackKey() {
		super.onBackKey();
		this.homeManager.decHomeInfoPagerNum();
		this.finish();
	}

	@Override
	protected final void onMessage(Message msg) {

		super.onMessage(msg);
		switch (msg.what) {
		case HandlerCode.HOMEINFO_CONTEST_SUCC: {

			this.listView.onRefreshComplete();
			// datas[0] is this page's List and datas[1] the total count as an Integer.
			Object[] datas = (Object[]) msg.obj;
			this.loadHelper.showContent();
			// offset is still 0 only for a first-page reply, which replaces the list instead of
			// extending it.
			if (this.offset == 0) {
				this.items.clear();
			}
			this.items.addAll((List) datas[0]);
			this.adapter.notifyDataSetChanged();
			// Advanced after the clear check, so the next load-more starts after the last received
			// item: pages of 10 and 10 leave offset at 20.
			this.offset += ((List) datas[0]).size();

			if (this.items.size() == 0) {
				this.noDataText.setVisibility(View.VISIBLE);
				this.listView.setVisibility(View.GONE);
				if (this.homeManager.isSelf(this.openId)) {
					this.noDataText
							.setText(R.string.homeinfo_contest_own_tips);
				} else {
					this.noDataText
							.setText(R.string.homeinfo_contest_others_tips);
				}
			} else {
				this.noDataText.setVisibility(View.GONE);
				this.listView.setVisibility(View.VISIBLE);
			}

			if (this.homeManager.isSelf(this.openId)) {
				// The total is cached only for the user's own profile.
				this.homeManager.putPref("info_contest_num", datas[1]);
			}

			// Load-more stays on until the shown count reaches the total. With a total of 25 and
			// pages of 10, 10 and 5, it turns off after the third reply.
			if (this.items.size() == ((Integer) datas[1]).intValue()) {
				this.listView.setPullToGetMoreEnabled(false);
			} else {
				this.listView.setPullToGetMoreEnabled(true);
			}

		}
			break;
		case HandlerCode.HOMEINFO_CONTEST_FAIL: {

			this.listView.onRefreshComplete();
			// A failed first page shows the failed banner and allows a retry; a failed later page
			// only shows an error tip and keeps the loaded items.
			if (this.offset == 0) {
				this.loadHelper.showLoadFailed();
				this.canReload = true;
			} else {
				this.tipsHelper.showResId(R.string.error);
			}

		}
			break;
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		((TextView) this.findViewById(R.id.banner_title_text))
				.setText(R.string.homeinfo_contest);
		ImageButton bt = (ImageButton) this
				.findViewById(R.id.banner_title_btn_left);
		bt.setImageResource(R.drawable.title_icon_back);
		bt.setOnClickListener(this);
		this.findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);

	}

	@Override
	protected final void initData() {
		super.initData();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		this.noDataText = (TextView) this
				.findViewById(R.id.homeinfo_contest_nodata);

		this.listView = (PullToRefreshListView) this
				.findViewById(R.id.homeinfo_contest_listview);
		this.contentList = listView.getRefreshableView();
		this.listView.setOnRefreshListener(new ContestRefreshListener());

		this.loadLayout = (RelativeLayout) this
				.findViewById(R.id.homeinfo_contest_load_layout);

		this.tipsLayout = (RelativeLayout) this
				.findViewById(R.id.homeinfo_contest_tips_layout);
		this.tipsText = (TextView) this
				.findViewById(R.id.homeinfo_contest_tips);
		// The tips line embeds the name extra, so onRefresh must run before this.
		this.tipsText.setText(String.format(
				this.getString(R.string.homeinfo_contest_tips),
				this.contestName));
		this.loadHelper = new LoadingBannerController(this.listView,
				this.loadLayout, this);
		this.tipsHelper = new TipsView(this.tipsLayout);

		// onCreate calls onReady straight after this, which then shows loading and sends the first
		// request.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			this.showRetry();
			this.loadHelper.showNoNetwork();
		}
	}

	@Override
	protected final void onReady() {
		super.onReady();
		this.adapter = new ContestAdapter(this, this.items);
		this.contentList.setAdapter(this.adapter);
		this.showLoading();
		this.requestFirstPage();
	}

	@Override
	protected final void onRefresh() {
		super.onRefresh();
		intent = this.getIntent();
		if (intent != null) {
			this.openId = intent.getStringExtra("openId");
			this.contestName = intent.getStringExtra("name");
		}
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.homeinfo_contest_load_layout: {
			if (this.canReload) {
				// The network is checked again on tap; offline keeps retry allowed.
				if (!NetworkUtil.isNetworkAvailable(this)) {
					this.showRetry();
					this.loadHelper.showNoNetwork();
					return;
				}

				this.requestFirstPage();
				this.showLoading();
			}
		}
			break;

		case R.id.banner_title_btn_left:
			this.onBackKey();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_homeinfo_contest_list);
		this.homeManager = new HomeManager2(this, this.handler);
		this.homeManager.addHomeInfoPagerNum();

		this.onRefresh();
		this.initViews();
		this.initListeners();
		this.onReady();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing to update until a page has been loaded.
		if (this.items == null || this.items.size() == 0) {
			return;
		}
		String flag = this.homeManager.getStringPref(
				"homeinfo_contest_list_flag", "");
		// The flag is read as id,number: every item whose id equals the first part gets its status
		// set to the second part, so c1,3 sets status 3 on items with id c1. A flag without a
		// comma is left alone, and a non-numeric second part makes parseInt throw.
		if (flag.indexOf(",") != -1) {
			String[] datas = flag.split(",");
			String contestId = datas[0];
			int attendNum = Integer.parseInt(datas[1]);
			Iterator iterator = this.items.iterator();
			while (iterator.hasNext()) {
				OrderItem o = (OrderItem) iterator.next();
				if (contestId.equals(o.id)) {
					o.status = attendNum;
				}
			}
			this.adapter.notifyDataSetChanged();
			// Cleared afterwards so the same change is not applied again on the next resume.
			this.homeManager.putPref(
					"homeinfo_contest_list_flag", "");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private final class ContestRefreshListener implements PullToRefreshBase.OnRefreshListener {

		@Override
		public final void onRefresh() {
			// Pull-down while offline stops the spinner and switches to the retry banner; online
			// it restarts from offset 0.
			if (!NetworkUtil.isNetworkAvailable(HomeInfoContestListActivity.this)) {
				HomeInfoContestListActivity.this.listView.onRefreshComplete();
				HomeInfoContestListActivity.this.showRetry();
				HomeInfoContestListActivity.this.loadHelper.showNoNetwork();
			} else {
				HomeInfoContestListActivity.this.requestFirstPage();
			}
		}

		@Override
		public final void onLoadMore() {
			// Load-more sends the current offset, so the reply is appended instead of replacing
			// the list.
			if (!HomeInfoContestListActivity.this.tipsHelper
					.checkNetwork(HomeInfoContestListActivity.this)) {
				HomeInfoContestListActivity.this.listView.onRefreshComplete();
				return;
			}
			HomeInfoContestListActivity.this.homeManager.loadContestHistory(
					HomeInfoContestListActivity.this.handler,
					HomeInfoContestListActivity.this.openId,
					HomeInfoContestListActivity.this.offset);
		}
	}
}
