/*
 * Manager for the playlist screen. It reads playlist ids and queries from the local store, and it
 * checks the conditions that must hold before a game can start. Network work goes to the task
 * classes on new threads. Those tasks share dataLoader and pendingIds with this loader and report
 * back through the handler with HandlerCode values. A search fills pendingIds, and takeNextIds
 * then drains it in batches of 20.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.dialog.ExchangePlaylistDialog;
import air.GSMobile.freegift.PlaylistApi;
import air.GSMobile.model.AppState;
import air.GSMobile.model.PlayList;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.ads.MtaStats;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlaylistLoader extends BaseManager {
	/**
	 * Filled by PlaylistLoadTask with every search result id, and emptied from the front by
	 * takeNextIds.
	 */
	List pendingIds = null;
	
	/**
	 * Used by every task thread. PlaylistListTask and PlaylistSaveTask synchronize on this object.
	 */
	PlaylistApi dataLoader;
	
	private ExchangePlaylistDialog exchangeDialog;
	
	private Activity hostActivity;
	
	public PlaylistLoader(Activity activity) {
		super(activity);
		this.hostActivity = activity;
		this.dataLoader = new PlaylistApi(activity);
		
		ensurePrefs();
	}
	
	/**
	 * For any id other than p999, this returns true as soon as one item is not flagged as mine,
	 * and false otherwise, including for an empty list. For p999 it returns true only when the
	 * list is non-empty.
	 */
	public static boolean containsOwnedItem(List items, String playlistId) {
		if (!playlistId.equals("p999")) {
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				PlayList playList = (PlayList) iterator.next();
				if (playList.getIsMine() != 1) {
					return true;
				}
			}
			return false;
		}
		return items == null || items.size() <= 0 ? false : true;
	}
	
	/**
	 * The localized mine label selects the unnamed playlists flagged as mine, and any other value
	 * is used as a category. An empty result becomes null. More than 20 ids are cut to the first
	 * 20 with subList, which is backed by the stored list.
	 */
	public final List getPlaylistIds(String category) {
		List list = new ArrayList();
		if (category.equals(hostActivity.getString(R.string.mine))) {
			list = database.getUnnamedMineIds();
		} else {
			list = database.getUnnamedPlaylistIdsByCat(category);
		}
		
		if (list.size() == 0) {
			list = null;
		} else {
			new StringBuilder("ids.size0:").append(list.size());
			if (list.size() > 20) {
				list = list.subList(0, 20);
			}
			new StringBuilder("ids.size:").append(list.size());
		}
		
		return list;
	}

	/**
	 * The checks run in order: still loading, not logged in, an unbought playlist that is not
	 * owned, no network, and not owned, which opens the exchange dialog. Only an owned playlist
	 * reaches the game switch.
	 */
	public final void startPlay(PlayList playList, int offset, int gameType, int level, Handler handler, boolean isLoading) {
		if (isLoading) {
			ToastUtil.showShortToastText(hostActivity, "正在加载中，请稍候");
			return;
		}

		if (!getBoolPref("login_flag", false)) {
			Navigator.startLogin(hostActivity);
			return;
		}

		// Unbought playlists that are not owned are ignored
		if ("notBuy".equals(playList.getTag()) && playList.getIsMine() != 1) {
			return;
		}
		
		if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
			ToastUtil.showShortToast(hostActivity, R.string.nw_exception);
			return;
		}
		
		if (playList.getIsMine() != 1) {
			exchangeDialog = new ExchangePlaylistDialog(hostActivity, handler, playList.getPlaylistId(), offset);
			exchangeDialog.show();
			return;
		}

		MtaStats.trackEvent(hostActivity, "btn_palylist_selected");
		switch (gameType) {
			case 0:
				// Classic mode needs positive stamina. At 0 or below the stamina dialog is shown
				// and the activity stays open.
				if (getIntPref("info_stamina", 0) <= 0) {
					showStaminaDialog(handler);
				} else {
					AppState.getInstance().setPlaylist(playList);
					Navigator.openGame(hostActivity);
					hostActivity.finish();
				}
				break;
			case 1:
				// Types 1 and 3 open the same screen, differing only in the last flag (0 or 1).
				// Any other type does nothing.
				Navigator.openExtremely(hostActivity, playList.getPlaylistId(), level, 0);
				hostActivity.finish();
				break;
			 case 3:
		        Navigator.openExtremely(hostActivity,playList.getPlaylistId(), level,1);
		        hostActivity.finish();
			 default:
			break;
		}
	}
	
	public final void loadPlaylistPlus(Handler handler) {
		// If all three version flags are unset and local data already exists, success is reported
		// at once without a network call.
		boolean verFlagAll = prefs.getBoolean("boolean_ver_flag_all", false);
		boolean verFlagAndroidAll = prefs.getBoolean("boolean_ver_flag_android_all", false);
		boolean verFlagAndroidDaily = prefs.getBoolean("boolean_ver_flag_android_daily", false);
		int unnamedMineCount = database.queryPlaylistPlusWithCount(true).size();
		
		if (!verFlagAll && !verFlagAndroidAll && !verFlagAndroidDaily && unnamedMineCount > 0) {
			handler.sendEmptyMessage(HandlerCode.LOAD_PLAYLIST_PLUS_SUCC);
			return;
		}
		
		if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
			handler.sendEmptyMessage(HandlerCode.LOAD_PLAYLIST_PLUS_FAIL);
			return;
		}
		
		// VersionCheckTask2 maps a loader result of 0 to success and any other result to failure.
		new Thread(new VersionCheckTask2(this, handler)).start();
	}
	
	public final void loadPlaylistsByTag(Handler handler, String date) {
		if (this.dataLoader == null) {
			this.dataLoader = new PlaylistApi(this.hostActivity);
		}
		
		new Thread(new PlaylistSaveTask(this, date, handler)).start();
	}
	
	public final void searchPlaylists(String date, Handler handler) {
		// A blank or whitespace-only query returns without showing a dialog or sending any
		// message.
		if (date.trim().length() <= 0) {
			return;
		} else {
			if (this.dataLoader == null) {
				this.dataLoader = new PlaylistApi(this.hostActivity);
			}
			// PlaylistLoadTask closes this dialog when it finishes.
			ProgressDialogHelper.showWithMessageRes(this.hostActivity, R.string.loading_playlist);
			new Thread(new PlaylistLoadTask(this, date, handler)).start();
			return;
		}
	}
	
	public final void loadPlaylistsByIds(List list, Handler handler) {
		if (this.dataLoader == null) {
			this.dataLoader = new PlaylistApi(this.hostActivity);
		}
		
		new Thread(new PlaylistListTask(this, list, handler)).start();
	}
	
	public final String buildPlaylistQuery(String category) {
		if (category.equals(this.hostActivity.getString(R.string.mine))) {
			return "isMine=1 and name != \"\"";
		} else {
			// Single quotes are doubled for the SQL literal. For example, rock'n becomes
			// cat='rock''n' and name != "".
			return "cat='" + category.replace("'", "''") + "' and name != \"\"";
		}
	}

	public final void loadUnnamedPlaylists(String date, Handler handler) {
		if (this.dataLoader == null) {
			this.dataLoader = new PlaylistApi(this.hostActivity);
		}

		new Thread(new PlaylistCheckTask(this, date, handler)).start();
	}

	// Takes up to 20 ids off the front of the pending list
	public final List takeNextIds() {
		// Each call removes the ids it returns from pendingIds. For example, 45 pending ids are
		// returned as 20, then 20, then 5, and after that as null.
		if (this.pendingIds != null && this.pendingIds.size() != 0) {
			List list = new ArrayList();
			int i = pendingIds.size();

			if (i > 20) {
				i = 20;
			}
			for (int j = 0; j < i; j++) {
				list.add((String) pendingIds.get(0));
				pendingIds.remove(0);
			}
			new StringBuilder("tempIds.size:").append(list.size());
			return list;
		}
		return null;
	}
	
	public final void markPlaylistMine(String playlist_id) {
		this.database.markPlaylistMine(playlist_id);
	}
}
