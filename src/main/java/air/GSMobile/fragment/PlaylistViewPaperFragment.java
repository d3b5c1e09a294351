/*
 * Lists the playlists of one category in a pull-to-refresh list, as one page of a ViewPager. When
 * the activity is created it builds a query for the category and reads the cached playlists. If
 * PlaylistLoader.containsOwnedItem accepts the cache, the list is shown at once; otherwise a load
 * by tag is requested, or the no-network view is shown when offline. Results arrive on
 * updateHandler and go to handleMessage: a tag success rebuilds the adapter, an id success
 * refreshes the list in place, and failures either toast or show the retry view. The constructor
 * arguments are saved in onSaveInstanceState and read back in onCreate, because a recreated
 * fragment comes back through the empty constructor.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.PlaylistLoader;
import air.GSMobile.adapter.PlaylistAdapter;
import air.GSMobile.model.PlayList;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.TipsView;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 播单的viewpager
 */
public class PlaylistViewPaperFragment extends Fragment {

	PullToRefreshListView pullListView;
	ListView listView;
	PlaylistAdapter adapter;
	PlaylistLoader dataManager;

	private RelativeLayout loadLayout;
	private RelativeLayout tipsLayout;
	LoadingBannerController loader;

	private TipsView tipsController;

	/**
	 * Passed to the tag load and to the cache check; it defaults to an empty string.
	 */
	private String playlistId = "";
	String category = "";
	
	private int tabPosition = 0;
	private int viewFlag = 0;
	
	/**
	 * Null until onActivityCreated fills it from the cache.
	 */
	List items = null;
	String querySql = "";

	boolean loading = false;
	/**
	 * True while the first load is outstanding, so its result replaces the loading banner.
	 */
	boolean pending = false;

	private Handler updateHandler = new PlaylistViewPaperHandler(this);
	
	public PlaylistViewPaperFragment() {
		
	}

	/**
	 * The arguments are kept in fields only; they survive recreation through the saved state.
	 */
	public PlaylistViewPaperFragment(String category, String id, int viewFlag, int postition) {
		this.category = category;
		this.playlistId = id;
		this.viewFlag = viewFlag;
		this.tabPosition = postition;
	}
	
	private void loadPlaylist() {
		dataManager.loadPlaylistsByTag(updateHandler, playlistId);
	}

	// Applies a result message from the playlist loader to the list.
	static void handleMessage(PlaylistViewPaperFragment fragment, Message message) {
		switch (message.what) {
		case HandlerCode.GET_PLAYLIST_BY_ID_SUCC: {
			// Only the first result after a request clears the banner; pull-refresh results leave
			// the view as it is.
			if (fragment.pending) {
				fragment.pending = false;
				fragment.loader.showContent();
			}
			// Refreshes the existing list object in place so the current adapter sees the change;
			// this needs items and adapter to exist already.
			fragment.items.clear();
			fragment.items.addAll(fragment.dataManager.getPlaylistsOf(fragment.querySql));
			fragment.adapter.notifyDataSetChanged();
			fragment.updateLoadMore();
			fragment.pullListView.onRefreshComplete();
			break;
		}
		case HandlerCode.GET_PLAYLIST_BY_ID_FAIL:
			ToastUtil.showShortToast((Context) fragment.getActivity(), R.string.error);
			break;
		case HandlerCode.GET_PLAYLIST_BY_TAG_SUCC:
			if (fragment.pending) {
				fragment.pending = false;
				fragment.loader.showContent();
			}
			// Replaces both the list and the adapter, but the adapter is built only while the
			// fragment is attached; the refresh indicator is ended either way.
			fragment.items = fragment.dataManager.getPlaylistsOf(fragment.querySql);
			if (fragment.getActivity() != null) {
				fragment.adapter = new PlaylistAdapter(fragment.getActivity(), fragment.category, fragment.items);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setOnItemClickListener(fragment.new ItemClickListener());
				fragment.updateLoadMore();
			}
			fragment.pullListView.onRefreshComplete();
			break;
		case HandlerCode.GET_PLAYLIST_BY_TAG_FAIL:
			// A failure during the first load shows the failed view and allows a retry tap; later
			// failures only toast and keep the current list.
			if (fragment.pending) {
				fragment.loader.showLoadFailed();
				fragment.loading = true;
			} else {
				ToastUtil.showShortToast((Context) fragment.getActivity(), R.string.error);
			}
			fragment.pullListView.onRefreshComplete();
			break;
		case 12288: {
			Bundle data = message.getData();
			// The playlist id and position travel in the message bundle.
			fragment.updateItemState(data.getString("playlist_id"), data.getInt("position"));
			break;
		}
		case 12289: {
			Bundle data = message.getData();
			fragment.updateItemState(data.getString("playlist_id"), data.getInt("position"));
			break;
		}
		default:
			break;
		}
	}

	final void updateItemState(String playlistId, int state) {
		// The state argument is used as the list index; for example, 2 marks items.get(2) as mine,
		// so it must be within the list size.
		dataManager.markPlaylistMine(playlistId);
		((PlayList) items.get(state)).setIsMine(1);
		adapter.notifyDataSetChanged();
	}
	
	final void updateLoadMore() {
		final List list = dataManager.getPlaylistIds(category);
		// For example, a null or empty id list for the category turns off pull-up loading.
		if (list == null || list.size() == 0) {
			pullListView.setPullToGetMoreEnabled(false);
		} else {
			pullListView.setPullToGetMoreEnabled(true);
		}
	}
	
	private void showLoadingBanner() {
		loader.showLoading();
		// Closes the retry gate while a load is shown as running.
		loading = false;
	}
	
	private void showRetryTips() {
		loader.showTips();
		// Opens the retry gate so a tap on the load layout tries again.
		loading = true;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // The query depends on category, so onCreate must already have restored it.
        querySql = dataManager.buildPlaylistQuery(category);
        new StringBuilder(String.valueOf(category)).append("...sql:").append(querySql);
        
        items = dataManager.getPlaylistsOf(querySql);
    	if (!PlaylistLoader.containsOwnedItem(items, playlistId)) {
    		new StringBuilder(String.valueOf(category)).append(".....playlist is null:");
    		// When offline, the tips view and no-network state are shown and retry is allowed, so
    		// a later tap can reload.
    		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
    			showRetryTips();
        		loader.showNoNetwork();
    		} else {
    			loadPlaylist();
    	        // pending is set after the request is issued; the result always arrives later
    	        // through the handler.
    	        pending = true;
    		}
    	} else {
    		new StringBuilder(String.valueOf(category)).append(".....playlist is not null:");
            // The cached list is shown at once, and the tips controller checks the network state
            // separately.
            adapter = new PlaylistAdapter(getActivity(), category, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener());
            updateLoadMore();
            tipsController.checkNetwork(getActivity());
            loader.showContent();
    	}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys match those written in onSaveInstanceState; the int values default to 0 when
		// missing.
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			if (savedInstanceState.containsKey("category")) {
				category = savedInstanceState.getString("category");
			}
			if (savedInstanceState.containsKey("id")) {
				playlistId = savedInstanceState.getString("id");
			}
			viewFlag = savedInstanceState.getInt("flag", 0);
			tabPosition = savedInstanceState.getInt("tabPosition", 0);
		}
    	// Created after the fields are restored, before onActivityCreated needs it.
    	dataManager = new PlaylistLoader(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView;
		rootView = inflater.inflate(R.layout.activity_playlist_viewpager, null);

		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.playlist_viewpager_listview);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new PullRefreshHandler());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		loadLayout = (RelativeLayout) rootView
				.findViewById(R.id.playlist_viewpager_load_layout);
		// This controller uses its own click listener, not the fragment, to handle retry taps.
		loader = new LoadingBannerController(pullListView, loadLayout,
				new LoadLayoutClickListener());

		tipsLayout = (RelativeLayout) rootView
				.findViewById(R.id.playlist_viewpager_tips_layout);
		tipsController = new TipsView(tipsLayout);
		
    	// Every new view starts on the loading banner with retry off, until a failure or
    	// no-network state turns it on.
    	showLoadingBanner();
		return rootView;
	}
	
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("category", category);
		outState.putString("id", playlistId);
		outState.putInt("flag", viewFlag);
		outState.putInt("tabPosition", tabPosition);
	}
	
	private final class LoadLayoutClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View view) {
            switch(view.getId()) {
            case R.id.playlist_viewpager_load_layout:
                // Retries only when allowed, checking the network again before reloading.
                if(loading) {
                	if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                		showRetryTips();
                        loader.showNoNetwork();
                	} else {
                		loadPlaylist();
                    	pending = true;
                    	// pending is set again so the retried result clears the banner.
                    	showLoadingBanner();
                	}
                }
                break;
            }
        }
    }

	public final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public final void onItemClick(final AdapterView parent,
				final View view, final int position, final long id) {
			// Rows with no playlist are ignored; the current refresh state is passed along with
			// the play request.
			if (adapter.getPlaylist(position) != null) {
				dataManager.startPlay(adapter.getPlaylist(position), position, viewFlag, tabPosition, updateHandler, pullListView.isRefreshing());
			}
		}
	}
	
	private final class PullRefreshHandler implements PullToRefreshBase.OnRefreshListener {
		@Override
		public final void onRefresh() { // 下拉刷新
			// When offline, the refresh ends immediately with a no-network tip; otherwise the
			// handler ends it when the result arrives.
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
    			tipsController.showResId(R.string.no_network);
				pullListView.onRefreshComplete();
				return;
			} else {
				loadPlaylist();
			}
		}

		@Override
		public final void onLoadMore() { // 上拉加载更多
			// 没有联网
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				tipsController.showResId(R.string.no_network);
				pullListView.onRefreshComplete();
				return;
			} else {
				// More items are requested only when the category still has playlist ids.
				final List list = dataManager.getPlaylistIds(category);
				if (list != null && list.size() > 0) {
					dataManager.loadUnnamedPlaylists(category, updateHandler);
				}
			}
		}
	}
}
