/*
 * Fetches playlist data from the server and mirrors it into the local database held by the
 * inherited dbManager. Each public load method starts from getPublicParams() from CgwLoader, adds
 * its own fields and calls NetWork.ngiLoad. It touches the database only when the reply's "ret" is
 * 0, and exceptions are caught and turned into an error return. Replies go through parsePlaylist
 * or parseSearchPlaylists into Playlist objects, then through addPlayList or addPlayListNotInDb,
 * which differ in how they treat ids already stored. loadPlaylistByTag, loadPlaylistById and
 * loadPlaylistPlus also leave the status in the inherited ret field.
 */
package air.GSMobile.http.load;

import air.GSMobile.entity.Playlist;
import air.GSMobile.entity.PlaylistPlus;
import air.GSMobile.http.NetWork;
import air.GSMobile.util.ActivityUtil;
import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistLoader extends CgwLoader
{

	private Context context;

	/**
	 * Supplies the "cdn" string that parsePlaylist passes with each id to setIdAndIcon.
	 */
	private SharedPreferences preferences;

	private static final String RESOURCE_GET_ANDROID_CONFIG = "/resource/mobile/get_android_config.ngi";

	private static final String GET_PLAYLISTS_SNAPSHOT_BY_TAG = "/resource/mobile/get_playlists_snapshot_by_tag.ngi";

	private static final String GET_PLAYLISTS_BY_ID = "/resource/mobile/get_playlists_by_id.ngi";

	private static final String SEARCH_PLAYLISTS = "/search/search_playlists.ngi";

	/**
	 * Sent as the "config" value to the get_android_config path by loadPlaylistPlus.
	 */
	private static final String CONFIG_PLAYLIST_PLUS = "prod.newmobile.android.playlistplus_new";

	/**
	 * Playlists loaded under this tag are marked with setIsMine(1) in addTag and get no category
	 * name.
	 */
	public static final String OWN_PLAYLIST_TAG = "p999";
	
	/**
	 * With 0, loadPlaylistByTag sends no "num" field at all.
	 */
	private static final int DEFAULT_NUM_PER_PAGE = 0;

	public PlaylistLoader(Context context)
	{
	    super(context);
		this.context = context;
		preferences = ActivityUtil.getPreferences(context);
	}

	/**
	 * @param num
	 *            0默认所有歌单
	 */
	public int loadPlaylistByTag(String playListPlusId, int num)
	{
		// This local json hides the inherited json field, so the reply is not left in that field
		// after the call.
		JSONObject json = null;
		int ret = -1;
		Map<String, String> params = getPublicParams();
		params.put("pid", playListPlusId);
		// A negative num is treated like 0 and also leaves the field out.
		if (num > 0)
		{
			params.put("num", num + "");
		}
		try
		{
			json = NetWork.ngiLoad(context, GET_PLAYLISTS_SNAPSHOT_BY_TAG, params);
			// The status is written to the inherited ret field and copied to the local result
			// afterwards; an exception makes the method return -1 whatever the field holds.
			this.ret = json.getInt("ret");

			if (this.ret == 0)
			{
				JSONObject data = json.getJSONObject("data");
				JSONArray dataArray = data.getJSONArray("playlistIds");
				// Id-only stubs carrying the mine flag or category are stored first, and then the
				// full entries from playlistInfo go through addPlayList, which deletes matching
				// ids before inserting, so a full entry replaces the stub with the same id.
				addPlayListId(dataArray, playListPlusId);

				JSONArray array = data.getJSONArray("playlistInfo");
				List<Playlist> playlists = new ArrayList<Playlist>();
				long serverTime;
				if (array != null)
				{
					// One server time "t" is copied into every parsed playlist of this reply.
					serverTime = json.getLong("t");
					playlists = parsePlaylist(array, serverTime);
					addPlayList(playlists);
				}

			}
			ret = this.ret;
		}
		catch (Exception e)
		{
			printException("loadPlaylistByTag", e);
			ret = -1;
		}

		return ret;
	}

	private void addPlayListId(JSONArray allId, String playListPlusId) throws JSONException
	{
		
		if (allId == null) {
			return;
		}
		List<Playlist> playlists = new ArrayList<Playlist>();
		// Each id becomes a Playlist with only its id set, plus what addTag adds; for example ids
		// ["a","b"] under tag p999 give two rows marked as mine.
		for (int i = 0; i < allId.length(); i++) {
			Playlist playlist = new Playlist();
			playlist.setId(allId.getString(i));
			addTag(playListPlusId, playlist);
			playlists.add(playlist);
		}
		addPlayList(playlists);
		
	}

	private void addTag(String tag, Playlist playlist)
	{
		// Content comparison: any tag equal to OWN_PLAYLIST_TAG takes this branch; other tags fall
		// through to the category lookup.
		if (OWN_PLAYLIST_TAG.equals(tag))
		{
			playlist.setIsMine(1);
		}
		else
		{

			// For other tags the category name is the name of the stored PlaylistPlus row for that
			// tag; any exception here propagates out, and loadPlaylistByTag then returns -1.
			String cat = dbManager.queryPlaylistPlus(tag).getName();
			playlist.setCat(cat);

		}
	}

	private void addPlayList(List<Playlist> playlists)
	{
		// The stored id set is read once before the loop, and each incoming id already present has
		// its row deleted before all are inserted together, which gives replace-by-id behaviour.
		Set<String> playlistsSet = dbManager.queryAllPlaylistsId();
		for (Playlist playlist : playlists)
		{
			if (playlistsSet.contains(playlist.getId()))
			{
				dbManager.deletePlaylist(playlist.getId());
			}
		}
		dbManager.addPlaylists(playlists);
	}

	private void addOwnPlaylist(List<Playlist> playlists)
	{
		// The map is read after deleteOwnPlaylist, so any row that call removes no longer counts
		// as existing and is inserted again instead of updated; rows that remain are updated one
		// by one, and new ones are added in one batch.
		dbManager.deleteOwnPlaylist();
		Map<String, Playlist> allplayArrayMap = dbManager.queryAllPlaylistsMap();
		List<Playlist> updatePlaylists = new ArrayList<Playlist>();
		List<Playlist> insertPlaylists = new ArrayList<Playlist>();

		for (Playlist playlist : playlists)
		{
			if (allplayArrayMap.containsKey(playlist.getId()))
			{
				updatePlaylists.add(playlist);
			}
			else
			{
				insertPlaylists.add(playlist);
			}
		}

		for (Playlist playlist : updatePlaylists)
		{
			dbManager.updatePlaylist(playlist);
		}

		dbManager.addPlaylists(insertPlaylists);
	}

	public int loadPlaylistByTag(String tag)
	{
		return loadPlaylistByTag(tag, DEFAULT_NUM_PER_PAGE);
	}

	public List<Playlist> loadPlaylistById(List<String> ids)
	{

		List<Playlist> playlists = null;
		JSONObject json = null;
		Map<String, String> params = getPublicParams();
		String idString = getPlids(ids);
		LogUtil.i(idString);
		params.put("plids", idString);
		try
		{
			json = NetWork.ngiLoad(context, GET_PLAYLISTS_BY_ID, params);
			// The status goes into the inherited ret field; the method returns null when ret is
			// non-zero or on any exception.
			ret = json.getInt("ret");

			if (ret == 0)
			{
				JSONObject data = json.getJSONObject("data");
				JSONArray array = data.getJSONArray("info");
				long serverTime = json.getLong("t");
				if (array != null)
				{
					playlists = parsePlaylist(array, serverTime);
					addPlayList(playlists);
				}
			}
		}
		catch (Exception e)
		{
			printException("loadPlaylistById", e);
			playlists = null;
		}
		return playlists;
	}

	private String getPlids(List<String> ids)
	{
		// Ids are joined with commas and no trailing one, so ["11","12","13"] gives "11,12,13"; a
		// null or empty list gives "", which is still sent as plids.
		StringBuffer sb = new StringBuffer();
		if (ids == null || ids.size() == 0)
		{
			return "";
		}
		else
		{
			int count = ids.size();
			for (int i = 0; i < count; i++)
			{
				sb.append(ids.get(i));
				if (i < count - 1)
					sb.append(",");
			}
			return sb.toString();
		}
	}

	public List<Playlist> searchPlaylists(String key)
	{
		Map<String, String> params = getPublicParams();
		params.put("k", key);

		try
		{
			// This writes the inherited json field but not ret; the method returns null when ret
			// is non-zero or when anything throws.
			json = NetWork.ngiLoad(context, SEARCH_PLAYLISTS, params);

			if (json.getInt("ret") == 0)
			{

				JSONObject data = json.getJSONObject("data");
				JSONArray array = data.getJSONArray("result");
				List<Playlist> searchPlaylists = parseSearchPlaylists(array);
				// Only results whose id is not yet stored are inserted, so a search never
				// overwrites the fuller rows written by the tag or id loads.
				addPlayListNotInDb(searchPlaylists);
				return searchPlaylists;
			}
		}
		catch (Exception e)
		{
			LogUtil.w("searchPlaylists", e);
		}
		return null;
	}

	private void addPlayListNotInDb(List<Playlist> searchPlaylists)
	{
		List<Playlist> allPlaylists = dbManager.queryAllPlaylists();
		List<Playlist> tempPlaylists = new ArrayList<Playlist>();
		for (Playlist playlist : searchPlaylists)
		{
			// isExit scans all stored playlists for each result, so the cost grows with the number
			// of results times the number of stored rows.
			if (!isExit(playlist, allPlaylists))
			{
				tempPlaylists.add(playlist);
			}
		}

		if (tempPlaylists != null && tempPlaylists.size() > 0)
			dbManager.addPlaylists(tempPlaylists);

	}

	private boolean isExit(Playlist playlist, List<Playlist> allPlaylists)
	{
		for (Playlist dbPlaylist : allPlaylists)
		{
			if (playlist.getId().equals(dbPlaylist.getId()))
			{
				return true;
			}
		}
		return false;
	}

	private List<Playlist> parseSearchPlaylists(JSONArray array) throws JSONException
	{

		ArrayList<Playlist> playlists = new ArrayList<Playlist>();
		int len = array.length();

		for (int i = 0; i < len; i++)
		{

			Playlist playlist = new Playlist();
			playlist.setId(array.getJSONObject(i).getString("id"));
			playlist.setCat(array.getJSONObject(i).getString("cat"));
			playlists.add(playlist);
		}

		return playlists;

	}

	public List<Playlist> parsePlaylist(JSONArray jsonArray, long serverTime) throws Exception
	{
		List<Playlist> playLists = new ArrayList<Playlist>();

		// The get* reads are required: a missing key throws JSONException and aborts the whole
		// array, while pic, ifvip and exchange_medium fall back to 0 through optInt.
		for (int i = 0, len = jsonArray.length(); i < len; i++)
		{
			JSONObject json = jsonArray.getJSONObject(i);
			Playlist playList = new Playlist();
			String id = json.getString("id");
			// When the preference has no "cdn" value, the literal default string is passed
			// instead.
			playList.setIdAndIcon(id, preferences.getString("cdn", "appYOUR_APP_ID.imgcache.qzoneapp.com/appYOUR_APP_ID"));
			playList.setName(json.getString("name"));
			playList.setDesc(json.getString("desc"));
			playList.setPrice(json.getInt("price"));
			playList.setCat(json.getString("cat"));
			playList.setPromotion(json.getInt("promotion"));
			playList.setTag(json.getString("tag"));
			playList.setPic(json.optInt("pic"));
			playList.setVip(json.optInt("ifvip"));
			playList.setFeature(json.getString("feature"));
			playList.setExchange_medium(json.optInt("exchange_medium"));

			playList.setBoughtTime(json.getLong("boughtTime"));
			playList.setExpireTime(json.getLong("expireTime"));
			playList.setServerTime(serverTime);
			// The server's "points" value is stored as the playlist score.
			playList.setScore(json.getInt("points"));
			playList.setIsMine();
			playList.setExclude(0);
			playLists.add(playList);
		}

		return playLists;
	}

	public int loadPlaylistPlus()
	{
		Map<String, String> params = getPublicParams();
		params.put("config", CONFIG_PLAYLIST_PLUS);

		try
		{
			json = NetWork.ngiLoad(context, RESOURCE_GET_ANDROID_CONFIG, params);
			ret = json.getInt("ret");

			if (ret == 0)
			{
				// Parsing runs before clearTable, so a reply that fails to parse leaves the old
				// playlistplus rows in place; they are replaced wholesale only after a successful
				// parse.
				List<PlaylistPlus> playlistPluses = jsonParse.playlistPlus(json.getJSONArray("data"));
				dbManager.clearTable("playlistplus");
				dbManager.addPlaylistPluses(playlistPluses);
			}
		}
		catch (Exception e)
		{
			// The status becomes whatever printException returns, unlike loadPlaylistByTag, which
			// forces -1.
			ret = printException("loadPlaylistPlus", e);
		}

		return ret;
	}

}
