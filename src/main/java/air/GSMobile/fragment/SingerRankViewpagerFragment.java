/*
 * Shows one singer ranking type in a pull-to-refresh list fed by a shared ranking controller. Rows
 * come from the controller's in-memory copy or its stored items when the view is built, and they
 * are saved back in onStop. isCurrentPeriod picks the load mode: the current period fetches
 * singers by id, while other periods page from the adapter's row count. Results return through
 * this fragment's handler. While the controller's static rankSeq is 0, the fragment reaching
 * onActivityCreated sets it to 1 and starts a full refresh; otherwise it builds a loading banner.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.adapter.SingerRankAdapter;
import air.GSMobile.core.SingerRankController;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

public class SingerRankViewpagerFragment extends Fragment {
	/**
	 * Ranking key passed to every controller request and cache lookup made by this page.
	 */
	String rankType;

	/**
	 * Set by each request method before it calls the controller, and cleared by stopLoading;
	 * isLoading reports it.
	 */
	boolean loading = false;

	boolean refreshed = false;
	
	private SingerRankController rankController;

	private RelativeLayout loadingLayout;

	PullToRefreshListView refreshView;

	SingerRankAdapter adapter;

	private ListView listView;

	/**
	 * Stays null on the fragment that starts the first refresh, which is why hideLoading and
	 * showEmptyView check it first.
	 */
	LoadingBannerController loader;
	
	/**
	 * Created by the field initializer, so it is bound to the looper of the thread that builds the
	 * fragment; every load reports through it.
	 */
	private Handler handler = new SingerRankHandler(this);

	public SingerRankViewpagerFragment(String rankType, SingerRankController shareCtrl) {
		this.rankType = rankType;
		this.rankController = shareCtrl;
    }

	// Accessors used by the fragment's handler and loading callback.
	final List getCachedList(String type) {
		return this.loadCachedList(type);
	}

	private List loadCachedList(String type) {
		return this.rankController.loadRankItems(type);
	}
	
	/**
	 * Callers pass the adapter's current row count as size, so the controller knows how many rows
	 * are already shown.
	 */
	private void requestPage(int size, Handler handler) {
		this.loading = true;
		this.rankController.loadRankPage(this.rankType, size, handler);
	}

	final void stopLoading() {
		this.loading = false;
	}

	final void showItems(List list) {
		this.adapter.setItems(list);
		this.adapter.notifyDataSetChanged();
	}

	final void resetRefreshState() {
		this.refreshed = true;
	}

	final void hideLoading() {
		if (this.loader != null) {
			this.loader.showContent();
		}
	}
	
	/**
	 * For the current period, cached rows are shown without any request, and a remote load starts
	 * only when the cache is empty. For other periods it always shows the spinner and pages from
	 * the current row count.
	 */
	final void refreshList() {
		if (this.rankController.isCurrentPeriod()) {
			List shareList = this.loadCachedList(this.rankType);
			// loadRankItems must return a non-null list here; an empty one, for example, leads to
			// setRefreshing plus requestRemote.
			if (shareList.size() > 0) {
				this.adapter.setItems(shareList);
				this.adapter.notifyDataSetChanged();
			} else {
				this.refreshView.setRefreshing();
				this.requestRemote();
			}
		} else {
			int size = this.adapter.getItems().size();
			this.refreshView.setRefreshing();
			this.requestPage(size, this.handler);
		}
	}
	
	private void requestRemote() {
		this.loading = true;
		this.rankController.loadSingersByIds(this.rankType, this.handler);
	}
	
	private void clearItems() {
		this.adapter.getItems().clear();
		this.adapter.notifyDataSetChanged();
	}

	final void showEmptyView() {
		if (this.loader != null) {
			this.loader.showLoadFailed();
		}
	}

	/**
	 * Same two-way dispatch as onLoadMore: the current period loads by ids, other periods page
	 * from the number of rows shown.
	 */
	static void access$2100(SingerRankViewpagerFragment fragment) {
		if (fragment.rankController.isCurrentPeriod()) {
			fragment.requestRemote();
		} else {
			fragment.requestPage(fragment.adapter.getItems().size(), fragment.handler);
		}
	}
	
	/**
	 * Adds a loaded page to the end of the adapter's list, so that list must accept additions.
	 */
	public final void appendItems(List items) {
		this.adapter.getItems().addAll(items);
		this.adapter.notifyDataSetChanged();
	}
	
	public final boolean isLoading() {
		return this.loading;
	}

	public final String getRankType() {
		return this.rankType;
	}
	
	/**
	 * Empties the rows first, then reapplies the pull modes, which can start a new load once the
	 * list is empty.
	 */
	public final void refresh() {
		this.clearItems();
		this.updateRefreshMode();
	}
	
	/**
	 * Pull-down refresh is enabled only for the current period, while the pull gesture as a whole
	 * stays on. An empty cache for the current period clears the rows.
	 */
	public final void updateRefreshMode() {
		if (!this.rankController.isCurrentPeriod()) {
			this.refreshView.setPullDownToRefreshEnabled(false);
		} else {
			this.refreshView.setPullDownToRefreshEnabled(true);
		}
		
		this.refreshView.setPullToRefreshEnabled(true);
		
		if (this.rankController.isCurrentPeriod() && this.loadCachedList(this.rankType).size() == 0) {
			this.clearItems();
		}
		
  	  	// Reloads only when the adapter shows no rows and rankSeq is 1, the value set by the first
  	  	// onActivityCreated.
  	  	if (SingerRankController.rankSeq == 1 && this.adapter != null && this.adapter.getItems() != null && this.adapter.getItems().size() == 0) {
  	  		this.refreshList();
  	  	}
	}
	
	/**
	 * Full refresh through refreshRank, used by pull-down and by the first page in
	 * onActivityCreated.
	 */
	public final void requestData() {
		this.loading = true;
		this.rankController.refreshRank(this.rankType, this.handler);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The static rankSeq is shared by every page, so only a page that sees 0 here starts the
		// initial refresh.
		if (SingerRankController.rankSeq == 0) {
  	  		SingerRankController.rankSeq = 1;
			this.refreshView.setRefreshing();
			this.requestData();
  	  	} else {
  	  		// Other pages get a loading banner whose click listener is bound to this fragment; the
  	  		// refreshing page keeps loader null.
  	  		this.loader = new LoadingBannerController(this.refreshView, this.loadingLayout, new SingerRankClickListener(this));
  	  	}
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_singer_rank, null);

		this.loadingLayout = (RelativeLayout) layout.findViewById(R.id.fragment_singer_rank_loading);
		this.refreshView = (PullToRefreshListView) layout.findViewById(R.id.fragment_singer_rank_listview);
		this.listView = refreshView.getRefreshableView();

        // Prefers the copy saved in onStop, and falls back to the stored items when none exists
        // for this type.
        List shareList = this.rankController.getCachedRankList(this.rankType);
        if (shareList == null) {
        	shareList = this.loadCachedList(this.rankType);
        }
        	
		this.adapter = new SingerRankAdapter(this.getActivity(), this.rankController, shareList, this.rankType);
		this.listView.setAdapter(adapter);
		
		this.refreshView.setOnRefreshListener(new SingerRankRefreshListener());

		return layout;
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
	}

	@Override
	public void onResume () {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Saves the shown rows so that a rebuilt view can restore them through getCachedRankList.
		this.rankController.cacheRankList(this.rankType, this.adapter.getItems());
	}
	
	/**
	 * Pull-down runs a full refresh; pull-up uses the same two-mode load as access$2100.
	 */
	private final class SingerRankRefreshListener implements PullToRefreshBase.OnRefreshListener {
		public SingerRankRefreshListener () {
			
		}
		
		@Override
		public final void onRefresh() {
			SingerRankViewpagerFragment.this.requestData();
		}

		@Override
		public final void onLoadMore() {
			if (SingerRankViewpagerFragment.this.rankController.isCurrentPeriod()) {
                SingerRankViewpagerFragment.this.requestRemote();
			} else {
				SingerRankViewpagerFragment.this.requestPage(SingerRankViewpagerFragment.this.adapter.getItems().size(), SingerRankViewpagerFragment.this.handler);
			}
		}
	}
}
