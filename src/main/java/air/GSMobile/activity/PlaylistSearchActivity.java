/*
 * Searches playlists by keyword, keeps the most recent keywords in a preference shown as a
 * tappable list, and shows results in a list that loads more on pull. performSearch checks the
 * keyword and the network, updates the recent list, then hands the keyword and handler to
 * PlaylistLoader. Results come back as a Message whose obj is a list: showSearchResult replaces
 * the shown rows, and appendSearchResult adds the next batch that load-more requested through
 * takeNextIds. The intent extra "flag" sets mode; mode 2 makes rows read-only, and leaving then
 * only finishes instead of opening PlaylistActivity.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.adapter.PlaylistAdapter;
import air.GSMobile.adapter.SearchHistoryAdapter;
import air.GSMobile.core.PlaylistLoader;
import air.GSMobile.model.PlayList;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.share.UiUtils;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.List;

@SuppressLint("InlinedApi") public class PlaylistSearchActivity extends BaseActivity implements OnClickListener {
	PlaylistLoader playlistManager;
	private int mode = 0;

	PullToRefreshListView pullListView;
	private ListView resultList;
	
	private ListView recentList;

	PlaylistAdapter adapter;
	/**
	 * Holds the list shown by showSearchResult; appendSearchResult adds to it and markItemOwned
	 * edits a row by position.
	 */
	List results = null;

	private TextView numText;
	
	private SearchHistoryAdapter recentAdapter;
	
	private ImageButton clearRecentButton;

	EditText searchEdit;
	private ImageView searchButton;
	private ImageView deleteButton;

	private Handler handler = new PlaylistSearchHandler(this);
	private ImageButton leftButton;
	
	private TextView titleText;

	/**
	 * numText is hidden too because it serves both as the recent-searches header and as the result
	 * count.
	 */
	private void hideRecentViews() {
		
		recentList.setVisibility(View.GONE);
		clearRecentButton.setVisibility(View.GONE);
		numText.setVisibility(View.GONE);
	}

	/**
	 * message.obj is the result list and message.arg1 the count shown in the header; load-more is
	 * enabled again for each new search.
	 */
	static void showSearchResult(PlaylistSearchActivity activity,
			Message message) {
		activity.searchEdit.clearFocus();
		UiUtils.setSoftInputVisible(activity, activity.searchEdit, false);
		activity.pullListView.setVisibility(View.VISIBLE);
		activity.pullListView.setPullToGetMoreEnabled(true);
		activity.results = (List) message.obj;
		activity.showResults(activity.results, message.arg1);
	}

	static void markItemOwned(PlaylistSearchActivity activity, String id,
			int position) {
		activity.playlistManager.markPlaylistMine(id);
		((PlayList) activity.results.get(position)).setIsMine(1);
		activity.adapter.notifyDataSetChanged();
	}

	static void showResultList(PlaylistSearchActivity activity, List list) {
		activity.showResults(list, 0);
	}

	/**
	 * Needs results from an earlier showSearchResult; onRefreshComplete ends the load-more
	 * spinner.
	 */
	static void appendSearchResult(PlaylistSearchActivity activity,
			Message message) {
		activity.results.addAll((List) message.obj);
		activity.adapter.setItems(activity.results);
		activity.adapter.notifyDataSetChanged();
		activity.pullListView.onRefreshComplete();
	}
	
	/**
	 * The second argument is the count formatted into the header. Characters from index 4 up to
	 * two before the end turn red, so a 10-character text colours indices 4 to 7. The formatted
	 * text must be at least 6 characters long for that range to be valid.
	 */
	final void showResults(List list, int searchType) {
		adapter.setItems(list);
		adapter.notifyDataSetChanged();
		
		
		numText.setVisibility(View.VISIBLE);
		numText.setText(String.format(getString(R.string.playlist_search_result_num)
				, searchType));
		SpannableStringBuilder sSB = new SpannableStringBuilder(
				numText.getText());
		sSB.setSpan(new ForegroundColorSpan(Color.RED), 4,
				numText.getText().length() - 2,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		numText.setText(sSB);
	}

	final void performSearch(String keyword) {
		// Trimming first means a keyword of only spaces gets the empty-keyword toast.
		keyword = keyword.trim();
		if (keyword == null || "".equals(keyword)) {
			ToastUtil.showShortToast((Context) this, R.string.playlist_search_null);
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showShortToast((Context) this, R.string.nw_exception);
			return;
		}
		hideKeyboard();
		hideRecentViews();
		// Recent keywords are stored "&"-separated, newest last, at most five
		if (!keyword.contains("&")) {
			String recent = playlistManager.getStringPref("recent_search_playlist", "");
			if ("".equals(recent)) {
				playlistManager.putPref("recent_search_playlist", keyword);
			} else {
				String[] keywords = recent.split("&");
				int length = keywords.length;
				// Searching the newest keyword again leaves the stored string as it is.
				if (!keywords[length - 1].equals(keyword)) {
					boolean moved = false;
					for (int i = 0; i < length - 1; i++) {
						if (keywords[i].equals(keyword)) {
							// An earlier copy is moved to the end: "a&b&c" with "b" becomes "a&c",
							// then "a&c&b".
							String rest = recent.replace(keyword + "&", "");
							playlistManager.putPref("recent_search_playlist", rest
									+ "&" + keyword);
							moved = true;
							break;
						}
					}
					if (!moved) {
						String updated;
						// With five stored, the oldest entry up to the first "&" is dropped:
						// "a&b&c&d&e" plus "f" gives "b&c&d&e&f".
						if (length >= 5) {
							updated = recent.substring(recent.indexOf("&") + 1)
									+ "&" + keyword;
						} else {
							updated = recent + "&" + keyword;
						}
						playlistManager.putPref("recent_search_playlist", updated);
					}
				}
			}
		}
		try {
			// The keyword is encoded with the default charset and decoded as UTF-8 before the
			// search; an encoding failure shows the network-error toast.
			keyword=new String(keyword.getBytes(),"UTF-8");
		
			playlistManager.searchPlaylists(keyword, handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			ToastUtil.showShortToast((Context) this, R.string.nw_exception);
			return;
		}
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playlist_search_btn:
			performSearch(searchEdit.getText().toString());
			break;
		case R.id.playlist_search_btn_delete:
			// Clearing the text reopens the soft keyboard so the user can type again at once.
			searchEdit.setText("");
			UiUtils.setSoftInputVisible(this, searchEdit, true);
			break;
		case R.id.playlist_search_btn_clear_recent:
			playlistManager.putPref("recent_search_playlist", "");
			hideRecentViews();
			break;
		case R.id.banner_title_btn_left:
			this.goBack();
			
			break;
		default:
			break;
		}
	}

	/**
	 * The result list stays hidden until the first result arrives, and pull-down refresh is
	 * disabled so only load-more works.
	 */
	@SuppressLint("InlinedApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlist_search);
		Intent intent = getIntent();
		if (intent != null) {
			this.mode = intent.getIntExtra("flag", 0);
		}

		playlistManager = new PlaylistLoader(this);
		adapter = new PlaylistAdapter(this);
		if(mode == 2){
			adapter.setReadOnly();
		}

		
		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText(R.string.search_playlist);
		
		leftButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		leftButton.setImageResource(R.drawable.title_icon_back);
		leftButton.setOnClickListener(this);
		
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
		
		searchEdit = (EditText) findViewById(R.id.playlist_search_edit);
		
		numText = (TextView) findViewById(R.id.playlist_search_num);
		
		

		pullListView = (PullToRefreshListView) findViewById(R.id.playlist_search_listview);
		pullListView.setVisibility(View.GONE);
		pullListView.setPullDownToRefreshEnabled(false);
		resultList = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new SearchRefreshListener());
		
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			resultList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new ResultClickListener());
		
		searchButton = (ImageView) findViewById(R.id.playlist_search_btn);
		searchButton.setOnClickListener(this);
		deleteButton = (ImageView) findViewById(R.id.playlist_search_btn_delete);
		deleteButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new PlaylistSearchEditorListener(this));
		
		recentList = (ListView) findViewById(R.id.playlist_search_listview_recent);
		clearRecentButton = (ImageButton) findViewById(R.id.playlist_search_btn_clear_recent);
		clearRecentButton.setOnClickListener(this);
		String recentString = playlistManager.getStringPref(
				"recent_search_playlist", "");
		// The recent list is shown only when the preference is non-empty, with numText as its
		// header.
		if ("".equals(recentString)) {
			hideRecentViews();
		} else {
			recentList.setVisibility(View.VISIBLE);
			clearRecentButton.setVisibility(View.VISIBLE);
			
			numText.setVisibility(View.VISIBLE);
			numText.setText(R.string.recent_search);
			
			String keywords[] = recentString.split("&");
			if (recentAdapter == null) {
				recentAdapter = new SearchHistoryAdapter(this, keywords);
				recentList.setAdapter(recentAdapter);
				recentList.setOnItemClickListener(new RecentClickListener());
			} else {
				recentAdapter.setKeywords(keywords);
				recentAdapter.notifyDataSetChanged();
			}
		}
	}

	

	/**
	 * Only when mode is not 2 is PlaylistActivity opened before this screen finishes.
	 */
	private void goBack() {
		hideKeyboard();
		if (this.mode != 2) {
			Intent intent = new Intent(this, PlaylistActivity.class);
			startActivity(intent);
		}
		finish();
	}
	
	private void hideKeyboard() {
		// The keyboard is hidden only while some view has focus, using the search field's window
		// token.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					this.searchEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}




	


	@Override
	protected void onPause() {
		UiUtils.setSoftInputVisible(this, this.searchEdit, false);
		super.onPause();
	}

	/**
	 * Unlike the detail screen, a tap has no login or ownership check; mode is passed as
	 * startPlay's flag.
	 */
	private final class ResultClickListener implements
			AdapterView.OnItemClickListener {
		private ResultClickListener() {
		}

		@Override
		public final void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {

			 playlistManager.startPlay(adapter.getPlaylist(position), position,
			 mode, 0, handler, pullListView.isRefreshing());

		}
	}

	
	



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; every other key is passed on to super.onKeyDown.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Puts the keyword in the field with the cursor at the end, then searches, which also moves it
	 * to the newest slot.
	 */
	private final class RecentClickListener implements AdapterView.OnItemClickListener {
		@Override
		public final void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			String word = recentAdapter.getKeyword(position);
			searchEdit.setText(word);
			Editable editable = searchEdit.getText();
			if ((editable instanceof Spannable)) {
				Selection.setSelection((Spannable) editable, editable.length());
			}
			performSearch(word);
		}
	}

	/**
	 * onRefresh does nothing because pull-down is disabled. Load-more fetches the next id batch;
	 * when none remain, it ends the spinner and turns load-more off until the next search turns it
	 * on.
	 */
	private final class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener {
		private SearchRefreshListener() {
		}

		@Override
		public final void onRefresh() {
		}

		@Override
		public final void onLoadMore() {
			List listSearchs = playlistManager.takeNextIds();
			if ((listSearchs != null) && (listSearchs.size() > 0)) {
				playlistManager.loadPlaylistsByIds(listSearchs, handler);
			} else {
				pullListView.onRefreshComplete();
				pullListView.setPullToGetMoreEnabled(false);
			}
		}
	}


}
