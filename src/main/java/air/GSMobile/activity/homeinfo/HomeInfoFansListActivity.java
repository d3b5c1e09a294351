/*
 * Shows the fans of a user, either the signed-in user or another one, chosen by comparing the
 * intent's userid with the stored info_id. At start, the list FriendRankManager returns for
 * category 6 is shown at once when it is the own list and has more than five entries. Otherwise
 * the first page is requested, or the failed state is shown when offline. Replies reach onMessage
 * through the handler: the own list is read again from the manager, while another user's list
 * arrives in the message and replaces or extends fans depending on reset. loadingFirst decides
 * whether a failure shows the full failed banner or only a toast.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.FriendRankManager;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.adapter.FollowAdapter;
import air.GSMobile.model.OrderItem;
import air.GSMobile.net.NetworkUtil;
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

/**
 * 粉丝列表
 */
public class HomeInfoFansListActivity extends ObrabexBaseActivity {

    private PullToRefreshListView listView;
    private ListView contentList;
    private TextView noDataText;
    private RelativeLayout loadLayout;
    private LoadingBannerController loadHelper;
    private TipsView tipsHelper;
    private TextView titleText;
    private ImageButton leftButton;
    private TextView tipsText;

    private FollowAdapter adapter;
    private FriendRankManager fansManager;
    /**
     * 1 when userId matches the stored "info_id", 0 otherwise. It is set in onRefresh and sent
     * with every loadFansList call.
     */
    private int relation = 1;

    /** 当前页面的用户id，可能是其他用户 */
    private String userId = "";
    private String userName = "";
    /** 是否重置list（下拉刷新）*/
    private boolean reset = true;
    /**
     * Current rows, assigned in initListeners and replaced or extended by onMessage.
     */
    private List fans;
    private boolean canReload = false;
    /**
     * True while a first-page load is running; onReady clears it once rows are shown.
     */
    private boolean loadingFirst = false;

    private final class FansRefreshListener implements PullToRefreshBase.OnRefreshListener {

        @Override
        public final void onRefresh() {

            if (!NetworkUtil.isNetworkAvailable(HomeInfoFansListActivity.this)) {
                HomeInfoFansListActivity.this.tipsHelper.show();
                HomeInfoFansListActivity.this.listView.onRefreshComplete();
            } else {
                HomeInfoFansListActivity.this.requestFirstPage();
            }
        }

        @Override
        public final void onLoadMore() {

            if (!NetworkUtil.isNetworkAvailable(HomeInfoFansListActivity.this)) {
                HomeInfoFansListActivity.this.tipsHelper.show();
                HomeInfoFansListActivity.this.listView.onRefreshComplete();
            } else {
                // reset false makes another user's reply extend fans; only the
                // REFRESH_FANSLIST_OTHERS_SUCC branch reads it.
                HomeInfoFansListActivity.this.reset = false;
                if (HomeInfoFansListActivity.this.fans == null) {
                    // With no list yet, the next page starts at 0.
                    HomeInfoFansListActivity.this.fansManager.loadFansList(HomeInfoFansListActivity.this.handler,
                            0, HomeInfoFansListActivity.this.userId, HomeInfoFansListActivity.this.relation);
                } else {
                    // The current row count is the offset of the next page.
                    HomeInfoFansListActivity.this.fansManager.loadFansList(HomeInfoFansListActivity.this.handler,
                            HomeInfoFansListActivity.this.fans.size(), HomeInfoFansListActivity.this.userId,
                            HomeInfoFansListActivity.this.relation);
                }
            }
        }
    }

    /**
     * Turns load-more off when the list is empty or its size equals offset. The own list passes
     * the total from msg.arg1, so 20 rows of 30 keep it on and 30 of 30 turn it off. Other users
     * pass -1, which never matches a size, so load-more stays on while any row exists.
     */
    private final void updateLoadMore(int offset) {

        if (this.fans.size() == offset || this.fans.size() <= 0) {
            this.listView.setPullToGetMoreEnabled(false);
        } else {
            this.listView.setPullToGetMoreEnabled(true);
        }
    }

    /**
     * Maps a status code to a banner state: 4097 loading, 4098 failed, 4099 tips, 4100 content.
     * Only the first three store canReload.
     */
    private final void setLoadState(int status, boolean canReload) {

        switch (status) {
        case 4097:
            this.loadHelper.showLoading();
            this.canReload = canReload;
            break;

        case 4098:
            this.loadHelper.showLoadFailed();
            this.canReload = canReload;
            break;

        case 4099:
            this.loadHelper.showTips();
            this.canReload = canReload;
            break;

        case 4100:
            this.loadHelper.showContent();
            break;
        }
    }

    /**
     * Marks the load as a first page, so a failure shows the failed banner, and sets reset, so
     * another user's reply replaces fans.
     */
    private final void requestFirstPage() {

        this.loadingFirst = true;
        this.reset = true;
        this.fansManager.loadFansList(this.handler, 0, this.userId, this.relation);
    }

    /**
     * 是否显示无数据 true：无数据，false：有数据
     * @return 是否无数据
     */
    private final boolean updateEmptyView() {

        if (this.fans.size() == 0) {
            this.noDataText.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            this.noDataText.setText("暂无粉丝");

            return true;
        } else {
            this.noDataText.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    @Override
    protected final void onBackKey() {
        super.onBackKey();
        this.fansManager.decHomeInfoPagerNum();
        this.finish();
    }

    @Override
    protected final void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
        case HandlerCode.REFRESH_FANSLIST_MINE_SUCC:
            this.listView.onRefreshComplete();
            this.setLoadState(4100, false);
            // The own list is taken from the manager again instead of from msg.obj.
            this.fans = this.fansManager.getOpponentsByCategory(6);
            // onReady is skipped for an empty list, so the adapter keeps its old rows behind the
            // hidden list and loadingFirst stays set.
            if (this.updateEmptyView() == false) {
                this.onReady();
            }
            this.updateLoadMore(msg.arg1);
            // msg.arg1 is used as the total and is cached as info_fans_num.
            this.fansManager.putPref("info_fans_num", msg.arg1);

            break;

        case HandlerCode.REFRESH_FANSLIST_MINE_FAIL:
            this.listView.onRefreshComplete();
            // A first-page failure shows the failed banner with retry; a later page only shows a
            // toast and keeps the rows.
            if (loadingFirst) {
                this.setLoadState(4098, true);
            } else {
                ToastUtil.showShortToastText((Context) this, "加载我的粉丝列表失败");
            }
            break;

        case HandlerCode.REFRESH_FANSLIST_OTHERS_SUCC: {
            this.listView.onRefreshComplete();
            this.setLoadState(4100, false);
            List temp = (List) msg.obj;
            // reset is true after requestFirstPage and false after a load-more.
            if (this.reset) {
                this.fans = temp;
            } else {
                this.fans.addAll(temp);
            }
            if (this.updateEmptyView() == false) {
                this.onReady();
            }
            this.updateLoadMore(-1);
            break;
        }

        case HandlerCode.REFRESH_FANSLIST_OTHERS_FAIL:
            this.listView.onRefreshComplete();
            if (loadingFirst) {
                this.setLoadState(4098, true);
            } else {
                ToastUtil.showShortToastText((Context) this, "加载粉丝列表失败");
            }
            break;
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();
        titleText = (TextView) this.findViewById(R.id.banner_title_text);
        titleText.setText(R.string.homepage_fans_list_title);
        leftButton = (ImageButton) this.findViewById(R.id.banner_title_btn_left);
        leftButton.setImageResource(R.drawable.title_icon_back);
        leftButton.setOnClickListener(this);
        View rightBtnLayout = this.findViewById(R.id.banner_title_btn_right);
        rightBtnLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void initData() {
        super.initData();

    }

    @Override
    protected final void initListeners() {
        super.initListeners();
        // initViews runs from here; onCreate does not call it itself.
        this.initViews();
        tipsText = (TextView) this.findViewById(R.id.homepage_follow_list_tips);
        // userName must already have been read by onRefresh.
        tipsText.setText(String.format(this.getString(R.string.fans_list_tips), this.userName));

        this.listView = (PullToRefreshListView) this.findViewById(R.id.homepage_follow_list_listview);
        this.contentList = this.listView.getRefreshableView();

        this.listView.setOnRefreshListener(new FansRefreshListener());

        this.loadLayout = (RelativeLayout) this.findViewById(R.id.homepage_follow_list_load_layout);
        this.loadHelper = new LoadingBannerController(this.listView, this.loadLayout, this);
        this.tipsHelper = new TipsView(this.findViewById(R.id.homepage_follow_list_tips_layout));
        this.noDataText = (TextView) this.findViewById(R.id.homepage_follow_list_nodata);
        this.fans = this.fansManager.getOpponentsByCategory(6);
        // relation 1 is the own list. More than five rows from category 6 are shown with no
        // request, so when online a list of five or fewer, or any other user's list, is fetched.
        if (this.relation != 0 && (this.fans != null)
                && (this.fans.size() > 5)) {
            this.onReady();
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            // Offline: retry is allowed from the load layout.
            this.setLoadState(4098, true);
        } else {
            this.loadingFirst = true;
            this.setLoadState(4097, false);
            // An empty list is set first so that the onReady call that follows in onCreate has a
            // list to build from.
            this.fans = new ArrayList();
            this.fansManager.loadFansList(this.handler, 0, this.userId, this.relation);
        }
    }

    @Override
    protected final void onReady() {
        super.onReady();
        // Showing rows ends any first load, so later failures only raise toasts.
        this.loadingFirst = false;
        int size = fans.size();

        List fans1 = new ArrayList();

        HashMap item = null;
        OrderItem topFan = null;

        // 组装数据
        for (int i = 0; i < size; i++) {

            // Each fan becomes a map with keys id, name, sex as a string, icon, and sign taken
            // from getExpand().
            item = new HashMap();
            topFan = (OrderItem) this.fans.get(i);
            item.put("id", topFan.id);
            item.put("name", topFan.name);
            item.put("sex", String.valueOf(topFan.sex));
            item.put("icon", topFan.icon);
            item.put("sign", topFan.getExpand());

            fans1.add(item);
        }
        // The adapter is made on the first call and reused after that.
        if (this.adapter == null) {
            this.adapter = new FollowAdapter(this, fans1);
            this.contentList.setAdapter(this.adapter);
        } else {
            this.adapter.setItems(fans1);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
        intent = this.getIntent();
        this.userId = intent.getStringExtra("userid");
        this.userName = intent.getStringExtra("name");
        if (this.userId.equals(this.fansManager.getStringPref("info_id", ""))) {
            this.relation = 1;
        } else {
            this.relation = 0;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.homepage_follow_list_load_layout:
            // This retry sends without a network check; requestFirstPage sets loadingFirst, so a
            // failure reply brings back the failed banner with retry allowed.
            if (this.canReload) {
                this.requestFirstPage();
                this.setLoadState(4097, false);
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
        setContentView(R.layout.activity_homepage_follow_list);
        this.fansManager = new FriendRankManager(this);
        // Paired with decHomeInfoPagerNum in onBackKey.
        this.fansManager.addHomeInfoPagerNum();

        // onRefresh must run before initListeners, which uses relation, userId and userName.
        this.onRefresh();
        this.initListeners();
        // onReady clears loadingFirst, which a first request still running needs kept.
        boolean loading = this.loadingFirst;
        this.onReady();
        this.loadingFirst = loading;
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
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
