/*
 * Fetches playlist data from the snapshot, config, search and by-id endpoints and writes it into
 * the inherited relationCache. Full records get image addresses from the "cdn" preference in
 * "cgw_prefs" and the reply's server time "t". replacePlaylists drops cached rows whose ids
 * reappear, then inserts. saveNewPlaylists only inserts ids not cached yet. For tags other than
 * "p999", fetchPlaylists reads the cached playlist-plus entry that loadPlaylistPlus stores.
 */
package air.GSMobile.freegift;

import air.GSMobile.model.PlayList;
import air.GSMobile.model.PlayListPlus;
import air.GSMobile.net.ApiClient;
import air.GSMobile.parse.ConfigParser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlaylistApi extends BaseApi {
	private Context context4;
	private SharedPreferences prefs2;
	
	public PlaylistApi(Context context) {
		super(context);
		context4 = context;
		prefs2 = context.getSharedPreferences("cgw_prefs", 0);
	}

	/**
	 * Works in two passes. The first stores id-only records from playlistIds. The second stores
	 * full records from playlistInfo, which replace those same ids. Returns the server ret, or -1
	 * on any failure. A reply without playlistInfo fails after the id-only rows were already
	 * written.
	 */
	public final int fetchPlaylists(String tag)
	{
		Map<String, String>params = buildParams();
		params.put("pid", tag);
		int ret;
		
		try {
			JSONObject jo = ApiClient.requestApp(context4, "/resource/mobile/get_playlists_snapshot_by_tag.ngi", params);
			retCode = jo.getInt("ret");
			
			if (retCode == 0) {
				JSONObject data = jo.getJSONObject("data");
				JSONArray joIds = data.getJSONArray("playlistIds");
				if (joIds != null) {
					List<PlayList> playlists = new ArrayList<PlayList>();
					for (int i = 0; i < joIds.length(); i++) {
						PlayList pl = new PlayList();
						pl.setPlaylistId(joIds.getString(i));
						// Tag "p999" marks the user's own playlists. Any other tag takes its
						// promotion value from the cached playlist-plus entry for that tag.
						if ("p999".equals(tag)) {
							pl.setIsMine(1);
						} else {
							pl.setPromotion(relationCache.getPlaylistPlus(tag).getTag());
						}
						playlists.add(pl);
					}
					replacePlaylists(playlists);
				}

				// parse playlist info
				JSONArray joInfos = data.getJSONArray("playlistInfo");
				List<PlayList> playlists = new ArrayList<PlayList>();
				if (joInfos != null) {
					// A single entry missing a required field aborts the whole list, and the
					// method returns -1.
					playlists = parsePlaylists(joInfos, jo.getLong("t"));
					replacePlaylists(playlists);
				}
			}
			ret = retCode;

		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * Here "data" is an array. pid is optional, while name, desc, image and tag are required. The
	 * table is cleared only after every entry parsed, so a bad entry keeps the old rows and
	 * returns -2.
	 */
	public final int loadPlaylistPlus()
	{
		Map<String, String>params = buildParams();
		params.put("config", "prod.newmobile.android.playlistplus_new");
		
		try {
			result = ApiClient.requestApp(context4, "/resource/mobile/get_android_config.ngi", params);
			retCode = result.getInt("ret");
			
			if (retCode == 0) {
				ConfigParser cp = statsStore;
				JSONArray json = result.getJSONArray("data");
				int len = json.length();
				List<PlayListPlus> configList = new ArrayList<PlayListPlus>();
				for (int i = 0; i < len; i++) {
					PlayListPlus pp = new PlayListPlus();
					JSONObject jo = json.getJSONObject(i);
					pp.setPlaylistId(jo.optString("pid"));
					pp.setName(jo.getString("name"));
					pp.setDescription(jo.getString("desc"));
					pp.setImageUrl(jo.getString("image"));
					pp.setTag(jo.getInt("tag"));
					configList.add(pp);
				}
				// Clearing the table first makes the stored set match this reply exactly, with no
				// leftover entries from earlier configs.
				relationCache.deleteTable("playlistplus");
				relationCache.insertPlaylistPlus(configList);
			}

		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}
	
	/**
	 * Results carry only id and cat. Returns null for a non-zero ret or any failure.
	 */
	public final List<PlayList> searchPlaylists(String keyword)
	{
		Map<String, String>params = buildParams();
		params.put("k", keyword);
		
		try {
			result = ApiClient.requestApp(context4, "/search/search_playlists.ngi", params);
			if (result.getInt("ret") == 0) {
				JSONArray joInfos = result.getJSONObject("data").getJSONArray("result");
				List<PlayList> playlists = new ArrayList<PlayList>();
				for (int i = 0, len = joInfos.length(); i < len; i++) {
					PlayList pl = new PlayList();
					pl.setPlaylistId(joInfos.getJSONObject(i).getString("id"));
					pl.setCat(joInfos.getJSONObject(i).getString("cat"));
					playlists.add(pl);
				}
				// Update ids only
				saveNewPlaylists(playlists);
				return playlists;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Ids are joined with commas, so ["a","b","c"] becomes "a,b,c". A null or empty list sends an
	 * empty string. Returns null on a non-zero ret or any failure; otherwise the parsed records,
	 * which are also written to the cache.
	 */
	public final List<PlayList> fetchPlaylistsByIds(List<String> pids)
	{
		Map<String, String>params = buildParams();
		List<PlayList> playlists = null;
		String id = "";
		
		// join ids to string
		if (pids != null && pids.size() != 0) {
			final int size = pids.size();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++) {
				sb.append(pids.get(i));
				if (i < size - 1) {
					sb.append(",");
				}
			}
			id = sb.toString();
		}
		params.put("plids", id);
		
		try {
			JSONObject jo = ApiClient.requestApp(context4, "/resource/mobile/get_playlists_by_id.ngi", params);
			retCode = jo.getInt("ret");
			if (retCode == 0) {
				JSONArray joInfos = jo.getJSONObject("data").getJSONArray("info");
				long serverTime = jo.getLong("t");
				if (joInfos != null) {
					playlists = parsePlaylists(joInfos, serverTime);
					// Parse & update local cache
					replacePlaylists(playlists);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			playlists = null;
		}
		
		return playlists;
	}
	
	/**
	 * Fields read with get must be present, or the first missing one throws out of the loop. pic,
	 * ifvip and exchange_medium default to 0. updateOwnership runs after bought, expire and server
	 * time are set, so it sees all three values. Exclude is always reset to 0.
	 */
	private List<PlayList> parsePlaylists(JSONArray joInfos, long serverTime) throws Exception {
		List<PlayList> playlists = new ArrayList<PlayList>();
		for (int i = 0, len = joInfos.length(); i < len; i++) {
			JSONObject jo = joInfos.getJSONObject(i);
			PlayList pl = new PlayList();
			pl.setIdAndImageUrl(jo.getString("id"),
					prefs2.getString("cdn", "YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID"));
			pl.setName(jo.getString("name"));
			pl.setDesc(jo.getString("desc"));
			pl.setPrice(jo.getInt("price"));
			// 分类
			pl.setCat(jo.getString("cat"));
			pl.setPromotion(jo.getInt("promotion"));
			pl.setTag(jo.getString("tag"));
			pl.setPicture(jo.optInt("pic"));
			
			//playlist plus Vip status
			pl.setVip(jo.optInt("ifvip"));
			pl.setFeature(jo.getString("feature"));
			pl.setExchangeMedium(jo.optInt("exchange_medium"));
			pl.setBoughtTime(jo.getLong("boughtTime"));
			pl.setExpireTime(jo.getLong("expireTime"));
			pl.setServerTime(serverTime);
			pl.setPoints(jo.getInt("points"));
			pl.updateOwnership();
			pl.setExclude(0);
			playlists.add(pl);
		}
		return playlists;
	}
	
	private static boolean containsPlaylist(PlayList pl, List<PlayList> list)
	{
		// Linear scan comparing playlist ids; the first match returns true.
		for (PlayList item : list) {
			if (pl.getPlaylistId().equals(item.getPlaylistId())) {
				return true;
			}
		}
		return false;
	}
	
	private void replacePlaylists(List<PlayList> playlists)
	{
		// Any incoming id already in the cache has its row deleted first, so the following insert
		// is the only record kept for that id.
		Set<String> removedSet = relationCache.getPlaylistIds();
		for (PlayList pl : playlists) {
			if (removedSet.contains(pl.getPlaylistId())) {
				relationCache.deletePlaylist(pl.getPlaylistId());
			}
		}

		relationCache.insertPlaylists(playlists);
	}
	
	private void saveNewPlaylists(List<PlayList> playlists)
	{
		List<PlayList> local = relationCache.getAllPlaylists();
		List<PlayList> toSave = new ArrayList<PlayList>();
		for (PlayList pl : playlists) {
			if (!containsPlaylist(pl, local)) {
				toSave.add(pl);
			}
		}
		// The insert is skipped entirely when every id is already cached.
		if (toSave.size() > 0) {
			relationCache.insertPlaylists(toSave);
		}
	}
}
