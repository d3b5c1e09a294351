/*
 * Shows the shop's playlists in a grid with a search entry above it. On each resume, while
 * loadState is 0, it asks PlaylistLoader to load playlists through updateHandler and shows the
 * loading banner. bindPlaylists fills the grid and reveals it, and showLoadError shows the failure
 * view and allows a retry tap. The parent shop fragment calls isDataMissing to decide whether to
 * rebuild its pages.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.core.PlaylistLoader;
import air.GSMobile.adapter.ShopPlaylistAdapter;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.Navigator;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainShopPlaylistFragment extends Fragment implements View.OnClickListener {
	private TextView searchText;
	GridView gridView;
	ShopPlaylistAdapter adapter;
	
	private RelativeLayout loadLayout;
	LoadingBannerController loader;
	PlaylistLoader dataManager;
	/**
	 * True only after showLoadError; reloadItems clears it again.
	 */
	boolean loading = false;
	int loadState = 0; 
	
	private Handler updateHandler = new MainShopPlaylistHandler(this);
	
	// Binds the loaded playlists to the grid and shows it.
	static void bindPlaylists(MainShopPlaylistFragment fragment) {
		// A new adapter is built from the loader's current playlist list each time.
		fragment.adapter = new ShopPlaylistAdapter(fragment.getActivity(), fragment.dataManager.getPlaylistPlusList());
		fragment.gridView.setAdapter(fragment.adapter);
		if (Build.VERSION.SDK_INT >= 9) {
			fragment.gridView.setOverScrollMode(2);
		}
		// The content is revealed only after the adapter is set, so the grid never shows empty in
		// place of the banner.
		fragment.loader.showContent();
	}
	
	private void reloadItems() {
		dataManager.loadPlaylistPlus(updateHandler);
    	loader.showLoading();
    	loading = false;
	}
	
	// Shows the error state; a click on the load layout then retries.
	static void showLoadError(MainShopPlaylistFragment fragment) {
		fragment.loader.showLoadFailed();
		fragment.loading = true;
	}

	public final boolean isDataMissing() {
		// This stays true until onCreate, onCreateView and a successful bind have all run; for
		// example, after the views exist but before the first bind, adapter is null and the result
		// is true.
		return dataManager == null || gridView == null || adapter == null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.main_shop_playlist_txt_search:
			// The stats event is recorded before navigating to search.
			MtaStats.trackEvent(getActivity(), "btn_shop_search");
    		Navigator.openPlaylistSearch(getActivity(), 2);
			break;
		case R.id.main_shop_playlist_load_layout:
			// A tap retries only after a failed load.
			if(loading) {
				reloadItems();
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = new PlaylistLoader(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView;
		rootView = inflater.inflate(R.layout.activity_main_shop_playlist, null);
		
		searchText = (TextView) rootView.findViewById(R.id.main_shop_playlist_txt_search);
		searchText.setOnClickListener(this);
		gridView = (GridView) rootView.findViewById(R.id.main_shop_playlist_gridview);
		loadLayout = (RelativeLayout) rootView.findViewById(R.id.main_shop_playlist_load_layout);
    	// The grid itself is the content view the controller swaps with the load layout.
    	loader = new LoadingBannerController(gridView, loadLayout, this);
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        if(loadState == 0) {
        	reloadItems();
        }
    }
}
