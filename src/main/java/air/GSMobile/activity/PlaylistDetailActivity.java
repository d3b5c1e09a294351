/*
 * Shows the playlists of one category in a pull-to-refresh list and lets the user play a row,
 * switch category or buy gold. PlaylistLoader does every read, preference lookup and remote load,
 * and reports remote results through the handler. The static methods take the activity and update
 * its list, adapter and load banner. Three fields coordinate a load: loadState picks which remote
 * call a retry tap repeats, needsReload makes the next data update switch the banner to content,
 * and loadEnabled gates retry taps. onCreate starts a category load and onResume rebuilds the list
 * from local data.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.core.GoldPurchaseHelper;
import air.GSMobile.core.PlaylistLoader;
import air.GSMobile.adapter.PlaylistAdapter;
import air.GSMobile.dialog.ExchangeItemDialog;
import air.GSMobile.dialog.PlaylistDetailDialog;
import air.GSMobile.model.PlayList;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.TipsView;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class PlaylistDetailActivity extends BaseActivity implements
		OnClickListener {
	PlaylistLoader playlistManager;
	PullToRefreshListView pullListView;
	ListView listView;
	PlaylistAdapter adapter;

	String categoryName = "";
	String playlistId = "";
	/**
	 * Stays 0 in this class and is passed unchanged to startPlay.
	 */
	private int flag = 0;

	TextView titleText;
	private ImageButton leftButton;
	private ImageButton rightButton;
	TextView goldText;
	TextView sapphireText;

	private RelativeLayout loadLayout;
	private LoadingBannerController loadingHelper;
	private RelativeLayout tipsLayout;
	private TipsView tipsHelper;

	/**
	 * Filled by refreshData; the right title button opens the category dialog only when this list
	 * is non-empty.
	 */
	List categories;

	PlaylistDetailDialog shareDialog;
	private ExchangeItemDialog goldDialog;
	GoldPurchaseHelper goldHelper;
	/**
	 * Built by loadPlaylist from categoryName and reused by onPlaylistsLoaded and
	 * refreshPlaylistItems, so they requery the same category.
	 */
	String querySql = "";

	/**
	 * The same list instance is given to the adapter, so refreshPlaylistItems changes it in place
	 * and markItemOwned edits a row by its position.
	 */
	List playlistItems = null;

	private boolean loadEnabled = false;
	boolean needsReload = false;
	// 0: reload via startLoad(), otherwise via fetchRemote()
	private int loadState = 0;

	private Handler handler = new PlaylistDetailHandler(this);

	private void refreshCurrency() {
		goldText.setText(String.valueOf(playlistManager.getIntOrZero("GOLD")));
		sapphireText.setText(String.valueOf(playlistManager
				.getIntOrZero("info_sapphire")));

	}

	/**
	 * Each code selects one banner view: 4097 loading, 4098 load failed, 4099 tips, 4100 content.
	 * Only the first three store enabled in loadEnabled; 4100 ignores it, and unknown codes do
	 * nothing. For example, setState(4097, false) shows the spinner and blocks retry taps until a
	 * failed or tips state enables them again.
	 */
	final void setState(int state, boolean enabled) {
		switch (state) {
		case 4097:
			loadingHelper.showLoading();
			loadEnabled = enabled;
			break;
		case 4098:
			loadingHelper.showLoadFailed();
			loadEnabled = enabled;
			break;
		case 4099:
			loadingHelper.showTips();
			loadEnabled = enabled;
			break;
		case 4100:
			loadingHelper.showContent();
			break;
		}
	}

	/**
	 * Builds a fresh adapter and click listener over the requeried rows, replacing any earlier
	 * adapter.
	 */
	static void onPlaylistsLoaded(PlaylistDetailActivity activity) {
		if (activity.needsReload) {
			activity.needsReload = false;
			activity.setState(4100, true);
		}
		activity.playlistItems = activity.playlistManager
				.getPlaylistsOf(activity.querySql);
		activity.adapter = new PlaylistAdapter(activity,
				activity.categoryName, activity.playlistItems, (byte) 0);
		activity.listView.setAdapter(activity.adapter);
		activity.listView
				.setOnItemClickListener(activity.new PlaylistItemClickListener());
		activity.updateLoadMoreEnabled();
	}

	/**
	 * The helper is created on first use; the exp added is five per unit, so a count of 3 adds 15.
	 */
	static void recordGoldPurchase(PlaylistDetailActivity activity, int count) {
		if (activity.goldHelper == null) {
			activity.goldHelper = new GoldPurchaseHelper(activity);
		}
		activity.goldHelper.addExp("buy_gold", count * 5);
	}

	static void switchPlaylist(PlaylistDetailActivity activity, String id) {
		activity.playlistId = id;
		// The category is looked up again from the new id, so the title and query follow the
		// selected playlist. getPlaylistPlus must return non-null for any id passed here.
		activity.categoryName = activity.playlistManager.getPlaylistPlus(id).getName();
		activity.titleText.setText(activity.categoryName);
		// Loading is shown with retries blocked before loadPlaylist, which may switch straight to
		// content if local rows match.
		activity.setState(4097, false);
		activity.loadPlaylist();
		if (activity.shareDialog != null) {
			activity.shareDialog.dismiss();
		}
	}

	/**
	 * position must index playlistItems; the change is saved through the loader, then the row's
	 * flag is set to 1 and the list redrawn.
	 */
	static void markItemOwned(PlaylistDetailActivity activity, String id,
			int position) {
		activity.playlistManager.markPlaylistMine(id);
		((PlayList) activity.playlistItems.get(position)).setIsMine(1);
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * Runs from onResume; it refreshes the categories and the title from the current id before
	 * reloading the list.
	 */
	final void refreshData() {
		categories = this.playlistManager.getPlaylistPlusList();
		categoryName = playlistManager.getPlaylistPlus(playlistId).getName();
		titleText.setText(categoryName);

		loadPlaylist();


	}

	/**
	 * Resetting loadState to 0 makes a later retry tap repeat this category load instead of the
	 * per-id fetch.
	 */
	private void startLoad() {
		loadState = 0;
		needsReload = true;
		playlistManager.loadPlaylistPlus(handler);
	}

	static void showLoadFailed(PlaylistDetailActivity activity) {
		activity.setState(4098, true);
	}

	final void loadPlaylist() {
		querySql = playlistManager.buildPlaylistQuery(categoryName);
		new StringBuilder(String.valueOf(categoryName)).append("...sql:")
				.append(querySql);
		playlistItems = playlistManager.getPlaylistsOf(querySql);

		// If the local rows fail the check for playlistId, an offline device gets the no-network
		// banner with retries enabled. Otherwise a remote fetch starts and loadState is set to 1.
		if (!PlaylistLoader.containsOwnedItem(playlistItems, playlistId)) {
			new StringBuilder(String.valueOf(categoryName))
					.append(".....playlist is null:");
			if (!NetworkUtil.isNetworkAvailable(this)) {
				setState(4099, true);
				loadingHelper.showNoNetwork();
			} else {
				fetchRemote();
				// From here on a retry tap calls fetchRemote.
				loadState = 1;
				needsReload = true;
			}
		} else {
			new StringBuilder(String.valueOf(categoryName))
					.append(".....playlist is not null:");
			adapter = new PlaylistAdapter(this, categoryName, playlistItems,
					(byte) 0);
			
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new PlaylistItemClickListener());
			updateLoadMoreEnabled();
			tipsHelper.checkNetwork(this);
			setState(4100, true);
		}
	}

	/**
	 * Reuses the existing adapter and its list, so loadPlaylist or onPlaylistsLoaded must have
	 * created them first.
	 */
	static void refreshPlaylistItems(PlaylistDetailActivity activity) {
		if (activity.needsReload) {
			activity.needsReload = false;
			activity.setState(4100, true);
		}
		activity.playlistItems.clear();
		activity.playlistItems.addAll(activity.playlistManager
				.getPlaylistsOf(activity.querySql));
		activity.adapter.notifyDataSetChanged();
		activity.updateLoadMoreEnabled();
	}

	private void fetchRemote() {
		playlistManager.loadPlaylistsByTag(handler, this.playlistId);

	}

	/**
	 * Load-more is on only when the category has at least one id; null and empty lists both turn
	 * it off.
	 */
	final void updateLoadMoreEnabled() {
		List list = playlistManager.getPlaylistIds(categoryName);
		if (list != null && list.size() != 0)
			pullListView.setPullToGetMoreEnabled(true);
		else
			pullListView.setPullToGetMoreEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playlist_detail_load_layout:
			// Retry taps work only after a failed or tips state has enabled them; offline shows
			// the tips banner again without loading.
			if (loadEnabled) {
				if (!NetworkUtil.isNetworkAvailable(this)) {
					setState(4099, true);
					loadingHelper.showNoNetwork();
					return;
				}
				if (loadState == 0) {
					startLoad();
				} else {
					fetchRemote();
				}
				// needsReload makes the next data update switch to content, and the loading state
				// blocks repeat taps.
				needsReload = true;
				setState(4097, false);
			}
			break;
		case R.id.banner_currency_txt_goldNum:
			// A user who is not logged in is sent to login instead of the gold dialog or the
			// recharge screen.
			if (playlistManager.getBoolPref("login_flag", false)) {
				goldDialog = new ExchangeItemDialog(this, handler, "S005");
				goldDialog.show();
			} else {
				Navigator.startLogin(this);
			}
			break;

		case R.id.banner_currency_txt_sapphireNum:
			if (playlistManager.getBoolPref("login_flag", false)) {
				Navigator.openRecharge(this);
			} else {
				Navigator.startLogin(this);
			}
			break;

		case R.id.banner_title_btn_left:
			this.finish();
			break;

		case R.id.banner_title_btn_right:
			if (categories != null && categories.size() != 0) {
				shareDialog = new PlaylistDetailDialog(this, handler,
						categories, playlistId);
				shareDialog.show();
			}

			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * Views must be found before refreshCurrency runs and before the banner controller is built,
	 * because setState uses loadingHelper. startLoad runs last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlist_detail);

		playlistManager = new PlaylistLoader(this);

		Intent intent = getIntent();
		categoryName = intent.getStringExtra("category");
		playlistId = intent.getStringExtra("id");


		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText(categoryName);
		leftButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		leftButton.setImageResource(R.drawable.title_icon_back);
		leftButton.setOnClickListener(this);
		rightButton = (ImageButton) findViewById(R.id.banner_title_btn_right);
		rightButton.setImageResource(R.drawable.radio_btn_right);
		rightButton.setOnClickListener(this);

		goldText = (TextView) findViewById(R.id.banner_currency_txt_goldNum);
		goldText.setOnClickListener(this);
		sapphireText = (TextView) findViewById(R.id.banner_currency_txt_sapphireNum);
		sapphireText.setOnClickListener(this);

		pullListView = (PullToRefreshListView) findViewById(R.id.playlist_detail_listview);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new PullRefreshListener());

		refreshCurrency();
		loadLayout = (RelativeLayout) findViewById(R.id.playlist_detail_load_layout);
		loadingHelper = new LoadingBannerController(pullListView, loadLayout,
				this);
		tipsLayout = (RelativeLayout) findViewById(R.id.playlist_detail_tips_layout);
		tipsHelper = new TipsView(tipsLayout);

		setState(4097, false);
		startLoad();

	}


	/**
	 * A logged-in tap starts playback only for rows whose isMine is 0; other rows do nothing.
	 */
	public final class PlaylistItemClickListener implements
			OnItemClickListener {

		@Override
		public final void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {

			new StringBuilder(String.valueOf(adapter.getPlaylist(position).getName()))
					.append(".....")
					.append(adapter.getPlaylist(position).getIsMine());
			if (playlistManager.getBoolPref("login_flag", false)) {
				if (adapter.getPlaylist(position).getIsMine() == 0) {
					playlistManager.startPlay(adapter.getPlaylist(position), position,
							flag, 0, handler, pullListView.isRefreshing());
				}
			} else {
				Navigator.startLogin(PlaylistDetailActivity.this);
			}
		}
	}

	/**
	 * When offline, both callbacks show a message and call onRefreshComplete so the spinner stops.
	 * Online, a refresh refetches by id, and load-more asks for more of the category only while
	 * its id list is non-empty.
	 */
	private final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {

		@Override
		public final void onRefresh() {
			if (!NetworkUtil.isNetworkAvailable(PlaylistDetailActivity.this)) {
				tipsHelper.showResId(R.string.no_network);
				pullListView.onRefreshComplete();
			} else {
				fetchRemote();
			}
		}

		@Override
		public final void onLoadMore() {
			
			if (!NetworkUtil.isNetworkAvailable(PlaylistDetailActivity.this)) {
				tipsHelper.showResId(R.string.no_network);
				pullListView.onRefreshComplete();
			} else {
				List list = playlistManager.getPlaylistIds(categoryName);
				if ((list != null) && (list.size() > 0)) {
					playlistManager.loadUnnamedPlaylists(categoryName, handler);
				}
				
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Currency and the list are rebuilt on every resume, so changes made on other screens
		// appear here.
		refreshCurrency();
		refreshData();

	}
	



}
