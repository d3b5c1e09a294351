/*
 * Shows a friend list in a pull-to-refresh grid, first from the list cached in FriendGiftManager
 * and then page by page from the network. loadLocalFriends runs once the activity exists and
 * either shows the cache or starts a first-page request. Pulls, load-more gestures, filter changes
 * through applyScreen and clicks on the loading banner all end in friendManager.loadFriendsPage.
 * Results come back as Messages whose what codes handleLoadResult switches on, updating the shared
 * friends list, adapter, offset and the loading/tips banner. offset is the next page start,
 * loadingMore marks a request started from the full-screen banner, and tipsShown makes the banner
 * clickable for a retry.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.adapter.MineFriendsAdapter;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.FriendGiftManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.Navigator;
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

import java.util.ArrayList;
import java.util.List;

public class MainFriendsMineFragment extends Fragment{
    
	PullToRefreshGridView refreshGrid;
	GridView gridView ;
	FriendGiftManager friendManager ;
	 private RelativeLayout loadLayout;
	 private RelativeLayout tipsLayout;
	LoadingBannerController loadStatusView;
	private TipsView tipsHelper;
	/**
	 * Start of the next page request: reset to 0 by loadFriends, set to the cache size by
	 * loadLocalFriends, and raised by 20 after each successful page.
	 */
	int  offset = 0 ;
	List  friends = null ;
	MineFriendsAdapter  adapter ;
	/**
	 * True while a request started from the full-screen loading banner is pending; on success the
	 * handler switches the banner back to content, on failure to the load-failed state.
	 */
	boolean  loadingMore = false;
	/**
	 * Set whenever the banner shows a tip or failure; MineLoadClickListener retries on a banner
	 * click only while it is set.
	 */
	boolean tipsShown = false;
    /**
     * Filter sent with every page request; -1 until loadLocalFriends reads the stored value or
     * applyScreen sets one.
     */
    private int  selectedId = -1; 
    
    private Handler handler = new MainFriendsMineHandler(this);
    
    /**
     * 处理好友列表请求的结果
     * */
    static void handleLoadResult(MainFriendsMineFragment fragment, Message msg) {
    	// Drops results that arrive after the fragment has left its activity, since the adapter
    	// and toasts below need one.
    	if (null == fragment.getActivity()) {
    		return;
    	}
    	switch (msg.what) {
    	case HandlerCode.REFRESH_FRIENDS_MINE_SUCC: {
    		// page loaded, arg1 holds the total count
    		int total = msg.arg1;
    		// The list is refilled from friendManager.getFriends() on every success rather than
    		// appended to, so the grid mirrors what the manager holds.
    		fragment.friends.clear();
    		fragment.friends.addAll(fragment.friendManager.getFriends());
    		if (null != fragment.friends && 0 != fragment.friends.size()) {
    			// offset 0 means loadFriends has just reset the state, so a fresh adapter is
    			// bound; later pages only notify the existing one.
    			if (fragment.offset == 0) {
    				fragment.adapter = new MineFriendsAdapter(fragment.getActivity(), fragment.friends);
    				fragment.gridView.setAdapter(fragment.adapter);
    			} else {
    				fragment.adapter.notifyDataSetChanged();
    			}
    			// Advances by a fixed page size of 20 whatever the page held: after the first page
    			// offset goes from 0 to 20, so the next load-more asks from 20.
    			fragment.offset += 20;
    			fragment.refreshGrid.onRefreshComplete();
    			if (fragment.loadingMore) {
    				fragment.loadingMore = false;
    				fragment.loadStatusView.showContent();
    			}
    			// When the list size reaches the total, e.g. 35 of 35, pulling for more is turned
    			// off; otherwise it is turned back on.
    			if (fragment.friends.size() == total) {
    				fragment.refreshGrid.setPullToGetMoreEnabled(false);
    				break;
    			}
    			fragment.refreshGrid.setPullToGetMoreEnabled(true);
    			break;
    		}
    		// An empty result shows the tips banner with the retry text and sets tipsShown, so
    		// clicking the banner reloads.
    		fragment.showTips();
    		fragment.loadStatusView.showTipsText("没有相应的歌友哦~，点击刷新");
    		break;
    	}
    	case HandlerCode.REFRESH_FRIENDS_MINE_FAIL: {
    		// request failed
    		fragment.refreshGrid.onRefreshComplete();
    		// A failed banner-started load leaves the banner in its failed state with tipsShown
    		// set so a click retries; a failed pull only shows a toast and keeps the current grid.
    		if (fragment.loadingMore) {
    			fragment.loadStatusView.showLoadFailed();
    			fragment.tipsShown = true;
    			break;
    		}
    		ToastUtil.showToast(fragment.getActivity(), R.string.error);
    		break;
    	}
    	default:
    		break;
    	}
    }
    
    /**
     * Puts the banner into its loading state and clears tipsShown, so banner clicks are ignored
     * while a request runs.
     */
    private void  hideTips (){
    	loadStatusView.showLoading();
    	tipsShown = false;
    }
    
    final void showTips() {
    	loadStatusView.showTips();
    	tipsShown = true;
    }
    
    /**
     * Restarts from the first page: offset 0 and a new empty list make the success branch build a
     * new adapter instead of notifying the old one.
     */
    private void   loadFriends (){
    	offset = 0;
		friends = new ArrayList();
		friendManager.loadFriendsPage(handler, offset,selectedId);
    }
    
    /**
     * 加载本地缓存的我的好友列表
     * */
    public final void loadLocalFriends() {
    	// friendManager comes from onCreate and gridView from onCreateView; until both exist
    	// nothing is loaded.
    	if(null == friendManager || null == gridView){
    		return;
    	}
    
    	// The stored filter is kept per user, under a key built from the info_id preference, with
    	// -1 as default.
    	String key = String.format(
				"main_friends_selected_%s",
				this.friendManager.getStringPref("info_id", ""));
		selectedId = friendManager.getIntPref(key, -1);
    	
		friends = friendManager.getFriends();
		// With no cached friends, an offline device gets the no-network banner; otherwise the
		// first page is fetched with loadingMore set so its result clears the banner.
		if(null == friends || 0== friends.size()){
			if(!NetworkUtil.isNetworkAvailable(getActivity())){
				showTips();
	    		loadStatusView.showNoNetwork();
	    	}else{
	    		loadingMore = true;
	    		loadFriends();
	    	}
			return ;
		}
		adapter = new MineFriendsAdapter(getActivity(), friends);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Load-more continues after the cached entries, e.g. 40 cached friends make the next
		// request start at 40.
		offset = friends.size();
		loadStatusView.showContent();
		tipsHelper.checkNetwork(getActivity());
    }
    
    public final void applyScreen(int selected) {
		if(null == gridView){
			return;
		}
		
		// A new filter restarts paging from offset 0 with the banner in its loading state until
		// the result arrives.
		this.selectedId = selected;
		this.loadFriends();
		loadingMore = true;
		hideTips();
	}
    
    public final boolean isNotReady() {
		if(null == friendManager || null == refreshGrid){
			return true;
		}
		return false;
	}
    
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Runs after onCreateView, so the views loadLocalFriends checks for are already in place.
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
		refreshGrid.setOnRefreshListener(new MineRefreshListener());
		loadLayout = (RelativeLayout) view.findViewById(R.id.friends_load_layout);
		tipsLayout = (RelativeLayout) view.findViewById(R.id.friends_tips_layout);
		loadStatusView = new LoadingBannerController(refreshGrid, loadLayout,
				new MineLoadClickListener());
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
	
	private final class MineLoadClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
			case R.id.friends_load_layout:
				// The banner acts as a retry button only after a tip or failure has been shown.
				if (!tipsShown) {
					break;
				}
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					showTips();
					loadStatusView.showNoNetwork();
					
				} else {
					// Without the login flag the click opens login instead of loading.
					if(!friendManager.getBoolPref("login_flag", false)){
						ToastUtil.showShortToastText(getActivity(),"使用QQ登录后才可查看我的歌友");
						Navigator.startLogin(getActivity());
						break;
					}
					loadFriends();
					loadingMore = true;
					hideTips();
				}
				break;
			default:
				break;
			}
		}
	}

	private final class MineRefreshListener implements PullToRefreshBase.OnRefreshListener{

		@Override
		public void onRefresh() {
			// Both gestures end the refresh animation at once when offline or not logged in, since
			// no request is sent; a pull-down restarts from page one, while onLoadMore keeps the
			// list and asks from offset.
			if (!tipsHelper.checkNetwork(getActivity())) {
	    		refreshGrid.onRefreshComplete();
	    	} else{
	    		if (!friendManager.getBoolPref("login_flag", false)) {
	    			refreshGrid.onRefreshComplete();
	    			ToastUtil.showShortToastText(getActivity(), "请先登录");
					return;
				}
	    		loadFriends();
	    	}
		}

		@Override
		public void onLoadMore() {
			if (!tipsHelper.checkNetwork(getActivity())) {
	    		refreshGrid.onRefreshComplete();
	    	} else{
	    		if (!friendManager.getBoolPref("login_flag", false)) {
	    			refreshGrid.onRefreshComplete();
	    			ToastUtil.showShortToastText(getActivity(), "请先登录");
					return;
				}
				friendManager.loadFriendsPage(handler, offset,selectedId);
	    	}
		}
		
	}
}
