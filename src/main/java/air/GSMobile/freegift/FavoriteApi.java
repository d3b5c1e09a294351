/*
 * Wraps the radio and favorite-song endpoints. Each method fills parameters from buildParams,
 * posts them through ApiClient.requestApp, and keeps the reply in the inherited result field. It
 * returns either a code or an Object[] whose slots hold ret, code and counts; null means the
 * request or parsing failed. fetchRadioList also caches the raw radio list JSON through
 * RadioManager.
 */
package air.GSMobile.freegift;

import air.GSMobile.net.ApiClient;
import air.GSMobile.radio.RadioJsonParser;
import air.GSMobile.radio.RadioManager;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FavoriteApi extends BaseApi {
	
	private Context context5;
	// Shared by multiple methods
	private Map<String, String> params = new HashMap<String, String>();
	private RadioManager radioStore;
	
	public FavoriteApi(Context context) {
		super(context);
		context5 = context;
		// The context must be an Activity; any other Context fails this cast in the constructor.
		radioStore = new RadioManager((Activity) context);
	}
	
	/**
	 * Returns null unless ret is 0 and data.code is 0. A missing code counts as 0 through optInt.
	 * deleteIds is handed to the parser together with the new songs.
	 */
	public final List fetchSongs(String fmId, int number, List<String> deleteIds)
	{
		List songs = null;
		params = buildParams();
		params.put("fmId", fmId);
		params.put("num", String.valueOf(number));
		try {
			result = ApiClient.requestApp(context5, "/music/get_songs.ngi", params);
			if (result.getInt("ret") == 0 && result.getJSONObject("data").optInt("code") == 0) {
				songs = RadioJsonParser.parseNewSongs(result.getJSONObject("data").getJSONArray("songs"), deleteIds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return songs;
	}
	
	/**
	 * Slots hold ret, data.code and data.currentNum as Integers. If any of them is missing, the
	 * whole result is null.
	 */
	public final Object[] addFavorite(String songId)
	{
		params = buildParams();
		params.put("songId", songId);
		Object[] retAry = new Object[3];
		try {
			result = ApiClient.requestApp(context5, "/music/add_favorite.ngi", params);
			retAry[0] = result.getInt("ret");
			retAry[1] = result.getJSONObject("data").getInt("code");
			retAry[2] = result.getJSONObject("data").getInt("currentNum");
		} catch (Exception e) {
			e.printStackTrace();
			retAry = null;
		}
		return retAry;
	}

	/**
	 * Slots hold the parsed albums, currentNum and maxNum; optInt makes a missing count 0. The
	 * cache write calls toString on the list, so a reply without a list array ends as null even
	 * after the array was filled.
	 */
	public final Object[] fetchRadioList()
	{
		Object[] retAry = null;
		try {
			result = ApiClient.requestApp(context5, "/music/list.ngi", buildParams());
			retCode = result.getInt("ret");
			if (retCode == 0) {
				List songAlbums = RadioJsonParser.parseAlbumList(result.getJSONObject("data").optJSONArray("list"));
				
				int currentNum = result.getJSONObject("data").getJSONObject("favorite").optInt("currentNum");
				int maxNum = result.getJSONObject("data").getJSONObject("favorite").optInt("maxNum");
				retAry = new Object[3];
				retAry[0] = songAlbums;
				retAry[1] = currentNum;
				retAry[2] = maxNum;

				radioStore.putPref("radio_type_json", result.getJSONObject("data").optJSONArray("list").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			retAry = null;
		}
		return retAry;
	}
	
	/**
	 * Uses the same slot layout as addFavorite: ret, code, then the favorite count after removal.
	 */
	public final Object[] removeFavorite(String songId)
	{
		params = buildParams();
		params.put("songId", songId);
		Object[] retAry = new Object[3];
		try {
			result = ApiClient.requestApp(context5, "/music/delete_favorite.ngi", params);
			retAry[0] = result.getInt("ret");
			retAry[1] = result.getJSONObject("data").getInt("code");
			retAry[2] = result.getJSONObject("data").getInt("currentNum");
		} catch (Exception e) {
			e.printStackTrace();
			retAry = null;
		}
		return retAry;
	}
	
	/**
	 * Returns data.code when ret is 0. It returns -1 for a non-zero ret or any failure.
	 */
	public final int pushToTrash(String songId)
	{
		int ret = -1;
		params = buildParams();
		params.put("songId", songId);
		try {
			result = ApiClient.requestApp(context5, "/music/push_to_trash.ngi", params);
			if (result.getInt("ret") == 0) {
				ret = result.getJSONObject("data").getInt("code");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Slots hold ret, the parsed songs and data.code. ret is not checked first, so an error reply
	 * without data.songs yields null.
	 */
	public final Object[] fetchFavorites()
	{
		Object[] retAry = new Object[3];
		try {
			result = ApiClient.requestApp(context5, "/music/get_favorite.ngi", buildParams());
			retAry[0] = result.getInt("ret");
			retAry[1] = RadioJsonParser.parseSongs(result.getJSONObject("data").getJSONArray("songs"));
			retAry[2] = result.getJSONObject("data").getInt("code");
		} catch (Exception e) {
			e.printStackTrace();
			retAry = null;
		}
		return retAry;
	}
	
}
