/*
 * Shows recommended friends in a pull-to-refresh grid, first from the category-1 opponents cached
 * in FriendGiftManager, then from the network. The first page comes from loadRecommendFriends and
 * later pages from loadRecommendInfos at the current offset; both successes land in onDataLoaded,
 * which refills the grid from the manager's cache and advances offset. handleLoadResult maps each
 * result code to a grid update, a failure or end banner, or a toast, depending on whether the
 * request came from the full-screen banner (loadingMore) or from a pull gesture. loadMode
 * remembers which request failed so a banner click retries that one.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.adapter.MineFriendsAdapter;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.FriendGiftManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.TipsView;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshGridView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.List;

public class MainFriendsReCommendFragment extends Fragment{
   
	PullToRefreshGridView refreshGrid ;
	private GridView gridView;
	private FriendGiftManager friendManager;
	private RelativeLayout loadLayout;
	private RelativeLayout tipsLayout ;
	LoadingBannerController loadStatusView;
	private TipsView tipsHelper;
	/**
	 * Next page start: 0 before the first page, the cache size after loadLocalFriends, plus 20
	 * after each loaded page.
	 */
	private int  offset = 0;
    
	private List  friends = null;
	private MineFriendsAdapter  adapter;
  
	/**
	 * Which request a banner retry repeats: 2 after a failed next page; any other value (0 at
	 * start, 1 after a failed or empty first page) repeats the first-page request.
	 */
	int loadMode = 0;
	/**
	 * True while a request started from the banner is pending; it decides between banner states
	 * and toasts for that request's result.
	 */
	boolean loadingMore = false;
	/**
	 * Set by showTips and showEndTips, cleared by hideTips; banner clicks retry only while it is
	 * set.
	 */
	private boolean tipsShown = false;
	private int selectedId = -1;
	
    private  Handler  handler = new MainFriendsReCommendHandler(this);
    
    /**
     * 处理推荐歌友请求的结果
     * */
    static void handleLoadResult(MainFriendsReCommendFragment fragment, Message msg) {
    	// Results that arrive after the fragment has detached are dropped.
    	if (null == fragment.getActivity()) {
    		return;
    	}
    	switch (msg.what) {
    	case HandlerCode.LOAD_FRIENDS_COMMEND_IDS_SUCC:
    		// first page loaded
    		fragment.onDataLoaded();
    		break;
    	case HandlerCode.LOAD_FRIENDS_COMMEND_IDS_FAIL: {
    		// first page failed
    		fragment.refreshGrid.onRefreshComplete();
    		// A failed banner-started first page shows the failed banner and records mode 1, so a
    		// click asks for the first page again; a failed pull shows a toast instead.
    		if (fragment.loadingMore) {
    			fragment.loadMode = 1;
    			fragment.showTips();
    			break;
    		}
    		ToastUtil.showToast(fragment.getActivity(), R.string.error);
    		break;
    	}
    	case HandlerCode.REFRESH_FRIENDS_COMMEND_SUCC:
    		// next page loaded
    		fragment.onDataLoaded();
    		break;
    	case HandlerCode.REFRESH_FRIENDS_COMMEND_FAIL:
    		// next page failed
    		if (fragment.loadingMore) {
    			fragment.loadMode = 2;
    			fragment.showTips();
    			break;
    		}
    		ToastUtil.showToast(fragment.getActivity(), R.string.error);
    		break;
    	case HandlerCode.GETMORE_FRIENDS_COMMEND_FINISH:
    		// nothing more to load
    		if (fragment.loadingMore) {
    			fragment.showEndTips();
    			fragment.loadStatusView.showTipsText("没有相应的歌友哦~，点击刷新");
    		} else {
    			ToastUtil.showShortToastText(fragment.getActivity(), "已经加载完了");
    		}
    		fragment.refreshGrid.onRefreshComplete();
    		break;
    	default:
    		break;
    	}
    }
    
    private void  hideTips (){
    	loadStatusView.showLoading();
    	tipsShown = false;
    }
    
    final void  showTips() {
    	// Failure variant of the banner; showEndTips below uses the tips state instead, and both
    	// make the banner clickable.
    	loadStatusView.showLoadFailed();
    	tipsShown = true;
    }
    
    final void  showEndTips() {
    	loadStatusView.showTips();
    	tipsShown = true;
    }
    
    /**
     * Swaps the loading layout for the grid directly rather than through loadStatusView.
     */
    private void showGrid(){
    	refreshGrid.setVisibility(View.VISIBLE);
    	loadLayout.setVisibility(View.GONE);
    }
    
    /**
     * Only offset is reset here; the list itself is refilled when the result reaches onDataLoaded.
     */
    private void  requestFirstPage (){
    	offset = 0;
		friendManager.loadRecommendFriends(handler, selectedId);
    }
    
    final void onDataLoaded () {
    	// Cleared and refilled from getOpponentsByCategory(1) each time, so the grid shows the
    	// manager's whole category-1 cache rather than only the new page.
    	friends.clear();
    	friends.addAll(friendManager.getOpponentsByCategory(1));
    	
    	new StringBuilder("reco..size").append(friends.size());
    	
    	refreshGrid.onRefreshComplete();
    	
    	if(this.offset == 0){
    		// An empty first page counts as a failure: mode 1 and the failed banner, returning
    		// before offset moves so a retry still starts from 0.
    		if (null == friends || 0 == friends.size()) {
        		loadMode = 1;
    			showTips();
    			return ;
    		}
    		adapter = new MineFriendsAdapter(getActivity(), friends);
    		this.gridView.setAdapter(adapter);
    	}else {
    		adapter.notifyDataSetChanged();
    	}
    	
    	// Fixed page step of 20, e.g. offset 0 becomes 20 after the first page.
    	offset += 20;
    	
    	if (loadingMore) {
    		loadingMore = false;
    		showGrid();
    	}
    	updateLoadMoreState();
    }
    
    /**
     * For a count of 45, offsets 20 and 40 leave pulling for more on, and 60 turns it off.
     */
    private void updateLoadMoreState(){
    	// Load-more is disabled once offset reaches the limit from getRecommendCount().
    	if(offset >=  this.friendManager.getRecommendCount() ){
    		this.refreshGrid.setPullToGetMoreEnabled(false);
    	}else {
    		this.refreshGrid.setPullToGetMoreEnabled(true);
    	}
    }
    
    /**
     * 加载推荐歌友
     * */
    public final void loadLocalFriends() {
    	if(null == friendManager || null == gridView){
    		return;
    	}
    	
    	// friends is first set here from the cached category-1 list, which onDataLoaded later
    	// clears and refills.
    	this.friends = friendManager.getOpponentsByCategory(1);
    	
    	String key = String.format(
				"main_friends_selected_%s",
				this.friendManager.getStringPref("info_id", ""));
		// Same per-user filter key format as MainFriendsMineFragment, from the info_id preference,
		// with -1 as default.
		this.selectedId = friendManager.getIntPref(key, -1);
    	
		// No cache: offline shows the no-network banner; online fetches the first page with
		// loadingMore set.
		if(null == friends || 0== friends.size()){
			if(!NetworkUtil.isNetworkAvailable(getActivity())){
				showEndTips();
	    		loadStatusView.showNoNetwork();
	    	}else{
	    		loadingMore = true;
	    		requestFirstPage();
	    	}
			return ;
		}
		adapter = new MineFriendsAdapter(getActivity(), friends);
		this.gridView.setAdapter(adapter);
		// Paging continues after the cached entries, and updateLoadMoreState then decides from
		// this offset whether more can be pulled.
		this.offset = friends.size();
		showGrid();
		tipsHelper.checkNetwork(getActivity());
		updateLoadMoreState();
    }
    
    public final void applyScreen(int selected) {
		if(null == gridView){
			return;
		}
    	// A new filter restarts from the first page with the banner in its loading state.
    	this.selectedId = selected;
		this.requestFirstPage();
		loadingMore = true;
		hideTips();
    }
    
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		loadLocalFriends();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		friendManager = new FriendGiftManager(getActivity());
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_friends_viewpaper, null);
		refreshGrid = (PullToRefreshGridView) view.findViewById(R.id.friends_viewpaper_gridview);
		gridView = refreshGrid.getRefreshableView();
		refreshGrid.setOnRefreshListener(new RecommendRefreshListener());
		loadLayout = (RelativeLayout) view.findViewById(R.id.friends_load_layout);
		loadStatusView = new LoadingBannerController(refreshGrid, loadLayout,
				new RecommendLoadClickListener());
		tipsLayout = (RelativeLayout) view.findViewById(R.id.friends_tips_layout);
		tipsHelper = new TipsView(tipsLayout);
		hideTips();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private final class RecommendLoadClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
			case R.id.friends_load_layout:
				// Clicks act only once a tip or failure is showing.
				if (!tipsShown) {
					break;
				}
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					showEndTips();
					loadStatusView.showNoNetwork();
				} else {
					// retry whichever request failed last
					if (loadMode != 2) {
						friendManager.loadRecommendFriends(handler, selectedId);
					} else if (loadMode == 2) {
						friendManager.loadRecommendInfos(handler,offset);
					}
					loadingMore = true;
					hideTips();
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	private final class RecommendRefreshListener implements PullToRefreshBase.OnRefreshListener{

		@Override
		public void onRefresh() {
			// Pull-down asks for the first page again; onLoadMore below continues from offset.
			// Neither checks the login flag, and both end the animation at once when offline.
			if (!tipsHelper.checkNetwork(getActivity())) {
	    		refreshGrid.onRefreshComplete();
	    	} else{
	    		requestFirstPage();
	    	}
		}

		@Override
		public void onLoadMore() {
			if (!tipsHelper.checkNetwork(getActivity())) {
	    		refreshGrid.onRefreshComplete();
	    	} else{
				friendManager.loadRecommendInfos(handler,offset);
	    	}
		}
		
	}
}
