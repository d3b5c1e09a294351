/*
 * Shows the users who praised one album, with the album id taken from the launching intent.
 * onCreate counts the page in through the manager, reads the id, then initListeners wires the
 * views and calls onRelease. Offline, onRelease marks the load as failed; online, it shows a
 * progress dialog and posts the id to the praiser endpoint with a PraiseListCallback. showPraisers
 * turns the praisers list into display rows, or shows a no-data prompt when it is empty. The
 * canReload flag, set through setLoadState, decides whether a tap on the load layout sends the
 * request again.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.core.BaseManager;
import air.GSMobile.model.OrderItem;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.adapter.FollowAdapter;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.ProgressDialogHelper;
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

public class HomeInfoAlbumPraiseListActivity extends ObrabexBaseActivity {

    private RelativeLayout loadLayout;
    private LoadingBannerController loadHelper;
    private TipsView tipsHelper;

    PullToRefreshListView pullListView;
    ListView listView;
    TextView noDataText;

    private TextView tipsText;
    private ImageButton leftButton;
    private TextView titleText;

    FollowAdapter adapter;

    /**
     * Holds OrderItem entries; showPraisers casts each element to OrderItem, so an element of any
     * other type fails there with a ClassCastException.
     */
    List praisers = new ArrayList();

    private BaseManager dataManager;
    /**
     * True only after a state that allows a retry; onClick checks it before sending the request
     * again.
     */
    private boolean canReload = false;
    
    /**
     * Filled by onRefresh from the intent extra and sent as the albumid parameter, so it has to be
     * set before onRelease runs.
     */
    private String albumId = "";
    
    /**
     * Maps a status code to a banner state: 4097 loading, 4098 failed, 4099 tips, 4100 content.
     * The first three also store canReload, 4100 leaves it as it was, and any other code does
     * nothing.
     */
    final void setLoadState(int status, boolean canReload) {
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

    /** 显示点赞的人，无数据时显示提示 */
    static void showPraisers(HomeInfoAlbumPraiseListActivity activity) {
        // The rows are rebuilt on every call, so the adapter always gets a fresh list matching
        // praisers.
        int size = activity.praisers.size();
        if (size != 0) {
            activity.noDataText.setVisibility(View.GONE);
            activity.pullListView.setVisibility(View.VISIBLE);
            List list = new ArrayList();
            for (int i = 0; i < size; i++) {
                // Each OrderItem becomes a map with keys id, name, sex, icon and sign, with sex
                // turned into a string and sign taken from getExpand().
                HashMap item = new HashMap();
                OrderItem praiser = (OrderItem) activity.praisers.get(i);
                item.put("id", praiser.id);
                item.put("name", praiser.name);
                item.put("sex", String.valueOf(praiser.sex));
                item.put("icon", praiser.icon);
                item.put("sign", praiser.getExpand());
                list.add(item);
            }
            // The first call creates the adapter and attaches it to the list; later calls swap the
            // rows and notify the same adapter.
            if (activity.adapter == null) {
                activity.adapter = new FollowAdapter(activity, list);
                activity.listView.setAdapter(activity.adapter);
                return;
            }
            activity.adapter.setItems(list);
            activity.adapter.notifyDataSetChanged();
            return;
        }
        // With no praisers the pull list is hidden and a fixed prompt is shown in its place.
        activity.noDataText.setVisibility(View.VISIBLE);
        activity.pullListView.setVisibility(View.GONE);
        activity.noDataText.setText("还没有人赞哦，赶紧来赞一下吧~");
    }
    
    /**
     * Offline, onRefresh() sends no request but still calls pullListView.onRefreshComplete() before returning. Online,
     * onRelease() repeats its own network check.
     */
    private final class AlbumPraiseRefreshListener implements PullToRefreshBase.OnRefreshListener {

        @Override
        public final void onRefresh() {

            if (!HomeInfoAlbumPraiseListActivity.this.tipsHelper
                    .checkNetwork(HomeInfoAlbumPraiseListActivity.this)) {
            	pullListView.onRefreshComplete();
                return;
            }

            onRelease();
        }

        /** 这里不用刷新 */
        @Override
        public final void onLoadMore() {
            // Nothing to do here, since initListeners turns pull-to-get-more off.
            return;
        }
    }
    
    @Override
    protected final void onBackKey() {
        super.onBackKey();
        // Balances the addHomeInfoPagerNum call made in onCreate.
        this.dataManager.decHomeInfoPagerNum();
        finish();
    }

    @Override
    protected final void onMessage(Message msg) {
        super.onMessage(msg);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        titleText = (TextView) this.findViewById(R.id.banner_title_text);
        titleText.setText("赞过的人");
        leftButton = (ImageButton) this
                .findViewById(R.id.banner_title_btn_left);
        leftButton.setImageResource(R.drawable.title_icon_back);
        leftButton.setOnClickListener(this);
        View rightBtnLayout = this
                .findViewById(R.id.banner_title_btn_right);
        rightBtnLayout
                .setVisibility(View.GONE);
    }

    @Override
    protected final void initData() {
        super.initData();

    }

    @Override
    protected final void initListeners() {
        super.initListeners();
        // initViews is called from here rather than from onCreate, so the title bar is set up only
        // along this path.
        this.initViews();
        tipsText = (TextView) this.findViewById(R.id.homepage_follow_list_tips);

        tipsText.setText("最近都有以下人点赞哦，你也来赞下吧！");
        
        pullListView = (PullToRefreshListView) this
				.findViewById(R.id.homepage_follow_list_listview);
		listView = pullListView.getRefreshableView();
		
		pullListView.setOnRefreshListener(new AlbumPraiseRefreshListener());
		// Only pull-down refresh is offered; the request carries no offset.
		pullListView.setPullToGetMoreEnabled(false);
        
		loadLayout = (RelativeLayout) this
                .findViewById(R.id.homepage_follow_list_load_layout);
		loadHelper = new LoadingBannerController(pullListView, loadLayout,
                this);
		tipsHelper = new TipsView(
                this.findViewById(R.id.homepage_follow_list_tips_layout));
        noDataText = (TextView) this
                .findViewById(R.id.homepage_follow_list_nodata);
        // pullListView and loadHelper must already be assigned here, because the offline branch of
        // onRelease uses both. The loading state goes first so the offline failed state is kept.
        this.setLoadState(4097, false);
        this.onRelease();
        
    }

    @Override
    protected final void onReady() {
        super.onReady();
        
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
        intent = this.getIntent();
        // getStringExtra returns null when the extra is missing, so albumId is then null instead
        // of its empty initial value.
        albumId = intent.getStringExtra("albumId");
        
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        // Offline: the refresh spinner is stopped and the failed state is shown with retry
        // allowed, so a tap on the load layout tries again.
        if(!NetworkUtil.isNetworkAvailable(this))
		{
        	pullListView.onRefreshComplete();
        	this.setLoadState(4098, true);
		} else {
			ProgressDialogHelper.showWithMessageRes(this, R.string.loading);
			PraiseListCallback callback = new PraiseListCallback(this);
			
			HashMap<String, String> params = new HashMap<String, String>();
			// Only the album id is sent; the request has no paging parameters.
			params.put("albumid", albumId);
			ApiRequest.request(this, "/resource/mobile/batch_album_praiser.ngi"
					, params, callback);
		}
        
    }

    /** 点击事件 */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.homepage_follow_list_load_layout:
            // The 4097 call clears canReload, so further taps do nothing until a later state sets
            // it true again; it goes first so an offline retry keeps the failed state.
            if (this.canReload) {
                this.setLoadState(4097, false);
                this.onRelease();
            }
            break;

        case R.id.banner_title_btn_left:
            // The left title button acts like the back key, including the pager count decrement.
            this.onBackKey();
            break;
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_follow_list);

        /** 获得管理器引用 */
        this.dataManager = new BaseManager(this);
        this.dataManager.addHomeInfoPagerNum();

        // The intent is read before initListeners, because initListeners ends by sending the
        // request with albumId.
        this.onRefresh();
        this.initListeners();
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
