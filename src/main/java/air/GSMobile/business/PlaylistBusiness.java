/*
 * Loads, searches and selects playlists. Worker threads call PlaylistLoader and post result codes
 * or loaded playlists to a Handler, while local database queries supply the ids still to load.
 * Search hits are kept as a queue of ids consumed PER_PAGE_SIZE at a time by getSearchPlayListsId,
 * so searchPlaylistIds must run before further pages are taken. The class also builds query
 * conditions per category and decides where a tapped playlist leads, based on login, ownership,
 * network and stamina. It keeps up to five recent search keys, joined by "&", in preferences.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.dialog.ExchangePlaylistDialog;
import air.GSMobile.entity.Contest;
import air.GSMobile.entity.Playlist;
import air.GSMobile.http.HttpHelper;
import air.GSMobile.http.load.PlaylistLoader;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class PlaylistBusiness extends CgwBusiness {
	/**
	 * Created in the constructor; loadPlaylistById and refreshOwnPlaylistFromDb lock on it so
	 * their loads run one at a time.
	 */
	private PlaylistLoader playlistLoader;

	private ExchangePlaylistDialog exchangePlaylistDialog;

	/**
	 * Ids of search hits not yet handed out as a page; replaced by each search.
	 */
	private List<String> searchPlaylistsIds = null;
	
	private Activity activity;
	
	public final static int PER_PAGE_SIZE = 20;
	
	
	public PlaylistBusiness(Activity activity) {
		super(activity);
		this.activity = activity;
		playlistLoader = new PlaylistLoader(activity);
		initPrefs();
	}

	/**
	 * 加载playlistplus数据
	 * 
	 * @param handler
	 */
	public void loadPlaylistPlus(final Handler handler) {
		// Cached rows are used when all three version flags are false and at least one row exists.
		// When offline, 4171 is sent without starting a thread.
		boolean allFlag = prefs.getBoolean("boolean_ver_flag_all", false);
		boolean androidAllFlag = prefs.getBoolean("boolean_ver_flag_android_all", false);
		boolean androidDailyFlag = prefs.getBoolean("boolean_ver_flag_android_daily", false);
		int playListPlusSize = dbManager.queryPlaylistPluses(true).size();
		if (!allFlag && !androidAllFlag && !androidDailyFlag && playListPlusSize > 0) {
			handler.sendEmptyMessage(4170);
		}else if (!HttpHelper.isNwAvailable(activity)) {
			handler.sendEmptyMessage(4171);
		}else {// 如果需要更新数据，且在网络可用的情况下，则进行数据拉取
			new Thread(new Runnable() {
				@Override
				public void run() {
					int result = playlistLoader.loadPlaylistPlus();
					if (result == 0) {
						handler.sendEmptyMessage(4170);
					} else {
						handler.sendEmptyMessage(4171);
					}
				}
			}).start();
		}
	}

	public void refreshOwnPlaylistFromDb(final Handler handler, final String pid) {
		if (playlistLoader == null) {
			playlistLoader = new PlaylistLoader(activity);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Shares its lock with loadPlaylistById, so a tag refresh and an id load never run
				// at the same time.
				synchronized (playlistLoader) {
					int result = playlistLoader.loadPlaylistByTag(pid);
					if (result != 0) {
						handler.sendEmptyMessage(4204);
					} else {
						handler.sendEmptyMessage(4203);
					}
				}
			}

		}).start();
	}

	public void searchPlaylistIds(final String key, final Handler handler) {
		// A null or blank key returns silently and sends nothing to the handler.
		if (null == key || key.trim().length() < 1) {
			return;
		}
		if (playlistLoader == null) {
			playlistLoader = new PlaylistLoader(activity);
		}
		final Handler innerHandler = handler;
		LoadingPrompt.create(activity, R.string.loading_playlist);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// null sends 4210 and an empty result sends 4211. Otherwise only the first page of
				// ids is loaded; arg1 carries the total hit count and obj the loaded page. The
				// prompt is cancelled after every branch.
				List<Playlist> searchPlaylists = playlistLoader.searchPlaylists(key);
				if (null == searchPlaylists) {
					innerHandler.sendEmptyMessage(4210);
				} else if (searchPlaylists.size() < 1) {
					innerHandler.sendEmptyMessage(4211);
				} else {
					// Replaces any earlier queue, so paging restarts with each search.
					searchPlaylistsIds = getAllSearchPlayListsId(searchPlaylists);
					List<String> ids = getSearchPlayListsId();
					if (ids == null || ids.size() <= 0) {
						innerHandler.sendEmptyMessage(4210);
					} else {
						List<Playlist> playlists = playlistLoader.loadPlaylistById(ids);
						if (playlists == null || playlists.size() == 0) {
							innerHandler.sendEmptyMessage(4210);
						} else {
							Message msg = innerHandler.obtainMessage(4209);
							msg.arg1 = searchPlaylists.size();
							msg.obj = playlists;
							innerHandler.sendMessage(msg);
						}
					}
				}
				LoadingPrompt.cancel();
			}
		}).start();
	}

	private List<String> getAllSearchPlayListsId(List<Playlist> searchPlaylists) {
		List<String> ids = null;
		if (searchPlaylists == null || searchPlaylists.size() == 0) {
			return ids;
		}

		ids = new ArrayList<String>();
		for (Playlist playlist : searchPlaylists) {
			ids.add(playlist.getId());
		}
		return ids;
	}

	public List<String> getSearchPlayListsId() {
		List<String> tempIds = null;
		// Returns null, not an empty list, once the queue is used up.
		if (searchPlaylistsIds == null || searchPlaylistsIds.size() == 0) {
			return tempIds;
		}

		tempIds = new ArrayList<String>();
		int size = searchPlaylistsIds.size();
		if (size > PER_PAGE_SIZE) {
			size = PER_PAGE_SIZE;
		}
		// Each returned id is removed from the queue. For example, 45 ids give pages of 20, 20 and
		// 5, then null. Index 0 is always read because each removal shifts the rest forward.
		for (int i = 0; i < size; i++) {
			tempIds.add(searchPlaylistsIds.get(0));
			searchPlaylistsIds.remove(0);
		}

		LogUtil.i("size:" + size);
		LogUtil.i("tempIds.size:" + tempIds.size());
		return tempIds;
	}

	public List<Playlist> getPlaylists() {
		List<Playlist> playLists = getPlaylistsFromDb();
		List<Playlist> tempList = new ArrayList<Playlist>();
		for (Playlist playList : playLists) {
			// Keeps playlists that are not excluded, plus owned ones even when excluded.
			if (playList.getExclude() == 0 || playList.getIsMine() == 1){
				tempList.add(playList);
			}
		}
		return tempList;
	}

	public List<String> getPlayListIdWithoutLoad(String cat) {
		List<String> ids = new ArrayList<String>();
		List<String> tempIds = null;
		// The mine category is matched against the localized string resource, not a fixed key.
		if (cat.equals(activity.getString(R.string.mine))) {
			ids = dbManager.searchOwnPlaylistsNone();
		} else {
			ids = dbManager.searchPlaylistsNoneByTag(cat);
		}
		// Returns null when there are no unloaded ids.
		if (ids == null || ids.size() == 0)
			return tempIds;

		LogUtil.i("ids.size0:" + ids.size());
		// Above 20 ids the result is a subList view of the first 20 of the query result.
		if(ids.size() > PER_PAGE_SIZE){
			tempIds = ids.subList(0, PER_PAGE_SIZE);
		}else{
			tempIds = ids;
		}
		LogUtil.i("ids.size:" + tempIds.size());
		return tempIds;
	}

	public void loadPlaylist(final String cat, final Handler handler) {
		if (playlistLoader == null) {
			playlistLoader = new PlaylistLoader(activity);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The ids may be null. Only the codes 4201 and 4202 are sent, without the
				// playlists, unlike loadPlaylistById.
				List<String> ids = getPlayListIdWithoutLoad(cat);
				List<Playlist> playlists = playlistLoader.loadPlaylistById(ids);
				if (playlists == null) {
					handler.sendEmptyMessage(4202);
				} else {
					handler.sendEmptyMessage(4201);
				}
			}
		}).start();

	}

	public void loadPlaylistById(final List<String> ids, final Handler handler) {
		if (playlistLoader == null) {
			playlistLoader = new PlaylistLoader(activity);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (playlistLoader) {
					List<Playlist> playlists = playlistLoader.loadPlaylistById(ids);
					if (playlists == null) {
						handler.sendEmptyMessage(4202);
					} else {
						handler.obtainMessage(4201, playlists).sendToTarget();
					}
				}
			}
		}).start();
	}

	public String getSearchCondition(String category) {
		String condition = "";
		if (category.equals(activity.getString(R.string.mine))) {
			condition = "isMine=1 and name != \"\"";
		} else {
			// 转义单引号，防止分类名破坏查询条件
			condition = "cat=" + "'" + category.replace("'", "''") + "'" + " and name != " + "\"\"";
		}
		return condition;
	}

	public boolean isPlayListNone(List<Playlist> playlists, String id) {
		boolean isNone = false;
		// For ids other than "p999", true as soon as any playlist is not the user's own. For
		// "p999", true when the list is non-empty.
		if (!id.equals("p999")) {
			for (Playlist playlist : playlists) {
				if (playlist.getIsMine() != 1) {
					isNone = true;
					break;
				}
			}
		} else {
			if (null != playlists && playlists.size() > 0) {
				isNone = true;
			}
		}
		return isNone;
	}

	/**
	 * playlist通用跳转
	 * 
	 * @param playlist
	 * @param flag
	 * @param handler
	 */
	public void playlistJump(final Playlist playlist, int position, int flag, int page, Handler handler, boolean isRefresh) {
		
		// Checks run in order: a refresh in progress shows a toast; a user not logged in goes to
		// login; an unbought playlist that is not the user's own is ignored; offline shows a
		// toast; a playlist not owned opens the exchange dialog; otherwise the flag picks the
		// jump.
		if (isRefresh) {
			ToastUtil.showTxt(activity, "正在加载中，请稍候");
		} else if(!getPrefBoolean("login_flag", false)){
			ActivityJump.login(activity);
		} else if ("notBuy".equals(playlist.getTag()) && playlist.getIsMine() != 1) {
			// 未购买且不属于自己的歌单不做处理
		} else {
			if (!HttpHelper.isNwAvailable(activity)) {
				ToastUtil.showTxt(activity,R.string.nw_exception);
			} else if (playlist.getIsMine() != 1) {
				exchangePlaylistDialog = new ExchangePlaylistDialog(activity, handler, playlist.getId(), position);
				exchangePlaylistDialog.show();
			} else {
				MtaStats.trackEvent(activity, "btn_palylist_selected");
				// Flag 0 needs at least 1 stamina to start a contest. Flags 1 and 3 start the
				// extremely mode with last argument 0 or 1. Any other flag only records the event.
				// After a jump the activity finishes.
				switch(flag){
				case 0:
					if(getPrefInt("info_stamina", 0) < 1) {
						showStaminaNullDialog(handler);
					} else {
						Contest.getInstance().setPlaylist(playlist);
						ActivityJump.contestLoading(activity);
						activity.finish();
					}
					break;
				case 1:
					ActivityJump.extremelyStart(activity, playlist.getId(), page, 0);
					activity.finish();
					break;
				case 3:
					ActivityJump.extremelyStart(activity, playlist.getId(), page, 1);
					activity.finish();
					break;
				}
			}
		}
	}


	/**
	 * 更新歌单表中歌单的是否mine属性<br>
	 * @param id 歌单id
	 * @param flag 
	 */
	public void updatePlayListMine(String id,int flag){
		dbManager.updatePlaylistMine(id, flag);
	}
	
	public void updateRecentSearch(String key){
		// "&" is the separator, so keys containing it are rejected along with null and empty keys.
		if(key == null || "".equals(key) || key.contains("&")){
			return;
		}
		String recentPlaylist = getPrefString("recent_search_playlist", "");
		if("".equals(recentPlaylist)){
			putPrefObj("recent_search_playlist", key);
		}else{
			String[] recentPlaylists = recentPlaylist.split("&");
			int keyNum = recentPlaylists.length;
			// A key that is already the most recent leaves the stored list unchanged.
			if(!recentPlaylists[keyNum-1].equals(key)){
				for(int i=0,len=keyNum-1;i<len;i++){
					if(recentPlaylists[i].equals(key)){
						// Moves an earlier key to the end; for example, "a&b&c" with key "a"
						// becomes "b&c&a".
						recentPlaylist = new String(recentPlaylist.replace(key+"&", ""));
						recentPlaylist += "&"+key;
						putPrefObj("recent_search_playlist", recentPlaylist);
						return;
					}
				}
				// At 5 or more keys the oldest, before the first "&", is dropped; for example,
				// "a&b&c&d&e" plus "f" becomes "b&c&d&e&f".
				if(keyNum >= 5){
					int lastIndex = recentPlaylist.indexOf("&");
					recentPlaylist = recentPlaylist.substring(lastIndex+1) + "&"+key;
				}else{
					recentPlaylist += "&"+key;
				}
				putPrefObj("recent_search_playlist", recentPlaylist);
			}
		}
	}
}
