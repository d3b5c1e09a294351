/*
 * Lists the user's playlists from an item manager in a pull-to-refresh list. Once the activity
 * exists it shows the manager's current playlists and starts a full load only if there are none.
 * It then always requests the unnamed playlists. Results return through the fragment's handler.
 * Pull-down reloads the playlists and pull-up loads unnamed ones; pull-up is enabled according to
 * hasUnnamedPlaylists.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.adapter.PlaylistAdapter2;
import air.GSMobile.core.ItemManager;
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

import java.util.ArrayList;

public class StoragePlayListFragment extends Fragment {

	PullToRefreshListView refreshView;

	PlaylistAdapter2 adapter;

	private ListView listView;

	@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
	private int pageSize = 20;

	private ItemManager itemManager;

	/**
	 * Bound to the looper of the thread that creates the fragment; both playlist loads report
	 * through it.
	 */
	private Handler handler = new StoragePlayListHandler(this);
	
	public StoragePlayListFragment(ItemManager storageCtrl) {
		this.itemManager = storageCtrl;
	}

	/**
	 * Load-more by pull-up depends on what hasUnnamedPlaylists returns.
	 */
	final void updateLoadMoreMode() {
		if (this.itemManager.hasUnnamedPlaylists()) {
			this.refreshView.setPullToGetMoreEnabled(true);
		} else {
			this.refreshView.setPullToGetMoreEnabled(false);
		}
	}
	
	/**
	 * Returns the manager's own playlist list, which the adapter below is given directly.
	 */
	final ArrayList getItems() {
		return this.itemManager.getMyPlaylists();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView, which relies on getView already
		// returning the inflated layout.
		this.refreshView = (PullToRefreshListView) this.getView().findViewById(R.id.fragment_storage_playlist_listview);
		this.listView = this.refreshView.getRefreshableView();

		ArrayList audioItems = this.getItems();
		// Only an empty list triggers the initial load with the spinner shown; a non-empty list is
		// displayed without a request.
		if (audioItems.size() == 0) {
			this.refreshView.setRefreshing();
			this.itemManager.loadMyPlaylists(this.handler);
		}

		this.adapter = new PlaylistAdapter2(this.getActivity(), audioItems);

		this.listView.setAdapter(this.adapter);

		// Reflects what the manager knows at this moment, before the unnamed-playlist request
		// below returns.
		this.updateLoadMoreMode();
		this.refreshView.setOnRefreshListener(new StoragePlayListRefreshListener(this.itemManager));
		// Runs on every creation, even when a full load was just started above.
		this.itemManager.loadUnnamedMinePlaylists(this.handler);
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_storage_playlist, null);

		return layout;
	}
	
	/**
	 * Keeps its own reference to the manager, the same one the fragment was constructed with.
	 */
	private final class StoragePlayListRefreshListener implements PullToRefreshBase.OnRefreshListener {
		private ItemManager dataStore;

		public StoragePlayListRefreshListener (ItemManager storagePlayListCtrl) {
			this.dataStore = storagePlayListCtrl;
		}

		@Override
		public final void onRefresh() {
			this.dataStore.loadMyPlaylists(StoragePlayListFragment.this.handler);
		}

		@Override
		public final void onLoadMore() {
			this.dataStore.loadUnnamedMinePlaylists(StoragePlayListFragment.this.handler);
		}
	}
}
