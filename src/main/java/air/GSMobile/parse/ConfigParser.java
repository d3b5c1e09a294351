/*
 * Parses game-server JSON for contests, songs, levels, rewards, tips and rankings, storing contest
 * state in the AppState singleton and the application's song list, and serializes songs and
 * results back to JSON. The instance methods share one SharedPreferences file for the CDN base,
 * the hash key and third-party order data. Contest parsing runs in a fixed order: playlist, then
 * songs, then the two result sets. That order matters because each result entry is scored against
 * the answer of the song at the same index. The static helpers are stateless mappers.
 */
package air.GSMobile.parse;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.core.BaseManager;
import air.GSMobile.model.AppState;
import air.GSMobile.model.ItemInfo;
import air.GSMobile.model.LinkInfo;
import air.GSMobile.model.PlayList;
import air.GSMobile.model.QuizSong;
import air.GSMobile.model.ShopItem;
import air.GSMobile.model.SingerInfo;
import air.GSMobile.model.Song;
import air.GSMobile.model.TimeRange;
import air.GSMobile.net.SignUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class ConfigParser {

	private Context context;

	/**
	 * Preferences named "cgw_prefs" are opened in mode 0 (private); the editor is created once and
	 * reused by every write.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	public ConfigParser(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("cgw_prefs", 0);
		prefsEditor = prefs.edit();
	}

	/**
	 * Saves "orderId" and "data" under the alipay keys and commits before returning "data"; a
	 * missing key throws a JSONException.
	 */
	public final String parseThirdpartyOrder(JSONObject data) throws JSONException {
		this.prefsEditor.putString("order_id_alipay",
				data.getString("orderId"));
		this.prefsEditor.putString("order_data_alipay",
				data.getString("data"));
		this.prefsEditor.commit();
		return data.getString("data");
	}

	/**
	 * 解析挑战战斗主界面结果
	 * 
	 * @param owner
	 * @param json
	 * @throws Exception
	 */
	public final void parseCurrentContest(Activity owner, JSONObject json)
			throws Exception {
		// Marks data as valid before parsing; applyDefenderResult clears the flag again when the
		// defender has any results.
		AppState.getInstance().setDataRight(true);
		savePlaylist(owner, json.getJSONObject("plInfo"));
		JSONArray array = json.getJSONArray("songs");
		parseGeneratedSongs(array);
		JSONObject attacker = json.getJSONObject("attacker");
		applyAttackerResult(attacker);
		JSONObject defender = json.getJSONObject("defender");
		applyDefenderResult(defender);
	}

	/**
	 * 保存歌单信息
	 * 
	 * @param owner
	 * @param object
	 * @throws Exception
	 */
	private void savePlaylist(Activity owner, JSONObject object)
			throws Exception {
		// Reuses a playlist already known to BaseManager. Only an unknown id builds a new one from
		// "name", "score" and the stored CDN base, which falls back to the built-in default when
		// none is stored.
		String plid = object.getString("id");
		PlayList pl = new BaseManager(owner).getPlaylist(plid);
		if (pl == null) {
			String plname = object.getString("name");
			int state = object.getInt("score");
			String cdn = this.prefs.getString("cdn",
					"static.example/APP_ID");
			pl = new PlayList(plid, plname, state, cdn);
		}
		AppState.getInstance().setPlaylist(pl);
	}

	/**
	 * 保存题目信息
	 * 
	 * @param array
	 * @throws JSONException
	 */
	public final void parseContestSongs(JSONArray array) throws JSONException {
		List songs = new ArrayList();
		int length = array.length();
		for (int i = 0; i < length; i++) {
			QuizSong song = new QuizSong();
			JSONObject info = array.getJSONObject(i);
			String vid = info.getString("id");
			song.setId(vid);
			song.setAlbumId(info.getString("album_id"));
			song.setPart(info.getInt("part"));
			// The server sends a hashed answer, so findAnswerIndex recovers the option index 0–3
			// by hashing each candidate together with the song id.
			String answer = info.getJSONObject("question").getString("answer");
			int realAnswer = findAnswerIndex(answer, vid);
			song.setAnswer(realAnswer);
			song.setMode(info.getJSONObject("question").getInt("mode"));
			song.setSeqId(info.getJSONObject("question").getString("seqid"));
			String[] opts = new String[4];
			// Exactly four options are read from "question"; fewer throws, and extra ones are
			// ignored.
			for (int j = 0; j < 4; j++) {
				opts[j] = info.getJSONObject("question").getJSONArray("opts")
						.getString(j);
			}
			song.setOptions(opts);
			songs.add(song);
		}
		// The first batch becomes the application's list; later batches are appended to it, so
		// repeated calls accumulate songs.
		if (CgwApplication.getInstance().getExtremelySongs() == null) {
			CgwApplication.getInstance().setExtremelySongs(songs);
		} else {
			List iSongs = CgwApplication.getInstance().getExtremelySongs();
			iSongs.addAll(songs);
		}
	}

	// The answer index is the one whose double md5 of key + index + id matches
	private int findAnswerIndex(String package_id, String realPackageId) {
		// Tries indexes 0 to 3 in order and returns the first whose hash matches. If none matches,
		// the result is 0, which looks the same as a real first-option answer. The key is re-read
		// from preferences on each pass.
		for (int i = 0; i < 4; i++) {
			String md5key = this.prefs.getString("md5_key", "YOUR_MD5_KEY");
			String md5_text = SignUtil.md5(md5key + i + realPackageId);
			// The second digest is cut from its eighth character on and uppercased before
			// comparing, so the server value must arrive in that same form.
			md5_text = SignUtil.md5(md5_text).substring(7).toUpperCase();
			if (package_id.equals(md5_text)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 处理战斗返回结果
	 * 
	 * @param data
	 * @throws Exception
	 */
	public final int parsePreviousContest(Activity owner, JSONObject data)
			throws Exception {
		// A null payload yields -3 without touching AppState.
		if (data == null) {
			return -3;
		}
		int code = 0;
		AppState.getInstance().setDataRight(true);
		savePlaylist(owner, data.getJSONObject("plInfo"));
		JSONArray array = data.getJSONArray("songs");
		parseGeneratedSongs(array);
		// Here the "defender" object feeds the opponent results and the "attacker" object feeds
		// the player's own results. Each call overwrites code, so only applyDefenderResult's value
		// is returned: -3 when its "result" array is absent, else 0.
		JSONObject attacker = data.getJSONObject("defender");
		code = applyAttackerResult(attacker);
		JSONObject defender = data.getJSONObject("attacker");
		code = applyDefenderResult(defender);
		return code;
	}

	/**
	 * 保存歌曲信息
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public final void parseGeneratedSongs(JSONArray json) throws JSONException {
		int length = json.length();
		List songs = new ArrayList();
		for (int i = 0; i < length; i++) {
			Song song = new Song();
			JSONObject info = json.getJSONObject(i);
			song.setId(info.getString("id"));
			song.setName(info.getString("name"));
			song.setSinger(info.getString("singer"));
			song.setAlbumId(info.getString("album_id"));
			song.setAlbumName(info.getString("album_name"));
			song.setPart(info.getInt("part"));
			song.setMode(info.getInt("mode"));
			song.setAnswer(info.getInt("answer"));
			song.setUrlAux(info.getString("url_aux"));
			song.setUrl(info.getString("url"));
			// The CDN base is read for each song and used to build that song's cover URL.
			String cdn = this.prefs.getString("cdn",
					"static.example/APP_ID");
			song.buildCoverUrl(cdn);
			String[] opts = new String[4];
			for (int j = 0; j < 4; j++) {
				opts[j] = info.getJSONArray("opts").getString(j);
			}
			song.setOptions(opts);
			songs.add(song);
		}
		// Replaces the whole song list in AppState; the result parsers and parseReplacedSong index
		// into it afterwards.
		AppState.getInstance().setSongs(songs);
	}

	/**
	 * 更新指定位置的歌曲信息
	 * 
	 * @param info
	 * @param index
	 * @throws JSONException
	 */
	public final void parseReplacedSong(JSONObject info, int index)
			throws JSONException {
		// Edits the song at index in place, and an index outside the current list throws. A field
		// missing from info throws midway, leaving the song partly updated.
		Song song = AppState.getInstance().getSongs().get(index);
		song.setId(info.getString("id"));
		song.setAlbumId(info.getString("album_id"));
		song.setName(info.getString("name"));
		song.setAnswer(info.getInt("answer"));
		song.setSinger(info.getString("singer"));
		song.setUrlAux(info.getString("url_aux"));
		song.setAlbumName(info.getString("album_name"));
		song.setPart(info.getInt("part"));
		song.setUrl(info.getString("url"));
		song.setMode(info.getInt("mode"));
		String cdn = this.prefs.getString("cdn",
				"static.example/APP_ID");
		song.buildCoverUrl(cdn);
		String[] opts = new String[4];
		for (int i = 0; i < 4; i++) {
			opts[i] = info.getJSONArray("opts").getString(i);
		}
		AppState.getInstance().getSongs().get(index).setOptions(opts);
	}

	/**
	 * 应用挑战结果
	 * 
	 * @param attacker
	 * @throws Exception
	 */
	private static int applyAttackerResult(JSONObject attacker) throws Exception {
		// "points" is stored as the launch count, defaulting to 0. A missing "result" array
		// returns -3 before the opponent results are replaced.
		int points = attacker.optInt("points");
		AppState.getInstance().setLaunchCount(points);
		JSONArray result = attacker.optJSONArray("result");
		if (result == null) {
			return -3;
		}
		List timeRanges = new ArrayList();
		int length = result.length();
		int combo = 0;
		for (int i = 0; i < length; i++) {
			JSONObject r = result.getJSONObject(i);
			int time = r.getInt("time");
			int opt = r.getInt("opt");
			// Entry i is checked against song i, so the songs must already be parsed and the
			// result array cannot be longer than the song list without throwing.
			int answer = AppState.getInstance().getSongs().get(i).getAnswer();
			// Combo counts consecutive correct answers and drops to 0 on a miss; right, right,
			// wrong, right gives combos 1, 2, 0, 1.
			if (opt == answer) {
				combo++;
				int score = calculateScore(combo, time);
				TimeRange tr = new TimeRange(time, opt, combo, score);
				timeRanges.add(tr);
			} else {
				TimeRange tr = new TimeRange(time, opt, 0, 0);
				timeRanges.add(tr);
				combo = 0;
			}
		}
		// Pads to five entries with time and opt -1, so two results gain three placeholders;
		// resultsToJson later sends these as time 100 and opt 0.
		if (length < 5) {
			for (int i = 0; i < 5 - length; i++) {
				TimeRange tr = new TimeRange(-1, -1, 0, 0);
				timeRanges.add(tr);
			}
		}
		AppState.getInstance().setOppResults(timeRanges);
		return 0;
	}

	/**
	 * 防守
	 * 
	 * @param defender
	 * @throws Exception
	 */
	private static int applyDefenderResult(JSONObject defender)
			throws Exception {
		int code = 0;
		int points = defender.optInt("points");
		// "points" is stored as the error count, defaulting to 0; a missing "result" returns -3
		// before the player's results are replaced.
		AppState.getInstance().setErrorCount(points);
		JSONArray result = defender.optJSONArray("result");
		if (result == null) {
			return -3;
		}
		List timeRanges = new ArrayList();
		int length = 0;
		// Any non-empty result array clears the data-valid flag. An empty one leaves the flag as
		// it was and produces five placeholders.
		if (result != null && result.length() > 0) {
			AppState.getInstance().setDataRight(false);
			length = result.length();
			int combo = 0;
			for (int i = 0; i < length; i++) {
				JSONObject r = result.getJSONObject(i);
				int time = r.getInt("time");
				int opt = r.getInt("opt");
				int answer = AppState.getInstance().getSongs().get(i).getAnswer();
				if (opt == answer) {
					combo++;
					int score = calculateScore(combo, time);
					TimeRange tr = new TimeRange(time, opt, combo, score);
					timeRanges.add(tr);
				} else {
					TimeRange tr = new TimeRange(time, opt, 0, 0);
					timeRanges.add(tr);
					combo = 0;
				}
			}
		}
		if (length < 5) {
			for (int i = 0; i < 5 - length; i++) {
				TimeRange tr = new TimeRange(-1, -1, 0, 0);
				timeRanges.add(tr);
			}
		}
		AppState.getInstance().setMineResults(timeRanges);
		return code;
	}

	/**
	 * 计算分数
	 * 
	 * @param combo
	 * @param time
	 */
	private static int calculateScore(int combo, int time) {
		// Time is capped at 100, where timeScore is 10. With time 30 the base is 11 - 3 = 8: combo
		// 1 gives 100 × 8 × 8^-0.25 ≈ 475, combo 2 gives 100 × 8 × 8^0.25 ≈ 1345, and combo 5
		// gives 100 × 8 × 8 = 6400. At time 100 or more the base is 1, so every combo scores 100.
		if (combo <= 1) {
			combo = 0;
		}
		float timeScore = Math.min(10f, time / 10f);
		float comboScore = (combo - 1) / 4f;
		int score = (int) (100 * (11 - timeScore) * Math.pow((11 - timeScore),
				comboScore));
		return score;
	}

	public static String songsToJson(List songs) throws JSONException {
		JSONArray array = new JSONArray();
		// Only id, part, mode, options and answer are written; name, singer and the URLs are left
		// out.
		for (int i = 0; i < songs.size(); i++) {
			Song song = (Song) songs.get(i);
			JSONObject json = new JSONObject();
			json.put("id", song.getId());
			json.put("part", song.getPart());
			json.put("mode", song.getMode());
			json.put("opts", toJsonArray(song.getOptions()));
			json.put("answer", song.getAnswer());
			array.put(json);
		}
		return array.toString();
	}

	public static String resultsToJson(List results) throws JSONException {
		JSONArray json = new JSONArray();
		for (int i = 0; i < results.size(); i++) {
			TimeRange result = (TimeRange) results.get(i);
			JSONObject obj = new JSONObject();
			// The -1 placeholders from padding are sent as time 100 and opt 0.
			if (result.getTime() != -1) {
				obj.put("time", result.getTime());
			} else {
				obj.put("time", 100);
			}
			if (result.getOpt() != -1) {
				obj.put("opt", result.getOpt());
			} else {
				obj.put("opt", 0);
			}
			json.put(obj);
		}
		return json.toString();
	}

	private static JSONArray toJsonArray(String[] items) {
		JSONArray array = new JSONArray();
		for (String item : items) {
			array.put(item);
		}
		return array;
	}

	// ------------level-------------

	/**
	 * 等级奖励
	 * 
	 * @throws JSONException
	 */
	public static HashMap parseSignInSettings(JSONObject levelInfos)
			throws JSONException {
		// Each key must be a level number. Keys whose value is not an array are skipped, and a
		// non-numeric key with an array value throws NumberFormatException.
		HashMap linfoMap = new HashMap();
		Iterator keys = levelInfos.keys();
		String key = "";
		while (keys.hasNext()) {
			key = (String) keys.next();
			JSONArray rewards = levelInfos.optJSONArray(key);
			if (rewards != null) {
				int level = Integer.parseInt(key);
				List shopItems = parseRewardItems(rewards);
				linfoMap.put(Integer.valueOf(level), shopItems);
			}
		}
		return linfoMap;
	}

	/**
	 * 升级返回值
	 * 
	 * @param data
	 * @throws JSONException
	 */
	public static Object[] parseExpResult(JSONObject data)
			throws JSONException {
		int addExp = data.getInt("addExp");
		int levelNow = data.getInt("levelNow");
		JSONArray rewards = data.optJSONArray("level_award");
		List list = parseRewardList(rewards);
		// The array holds [0] experience gained, [1] current level and [2] reward items; a missing
		// "level_award" gives an empty list.
		Object[] result = new Object[3];
		result[0] = Integer.valueOf(addExp);
		result[1] = Integer.valueOf(levelNow);
		result[2] = list;
		return result;
	}

	/**
	 * 奖励领取返回值
	 * 
	 * @throws JSONException
	 */
	public static Object[] parsePullBackReward(JSONObject response)
			throws JSONException {
		// Returns {code, rewards}; a missing "code" reads as 0 and a missing "award" as an empty
		// list.
		int code = response.optInt("code");
		JSONArray array = response.optJSONArray("award");
		List list = parseRewardList(array);
		return new Object[] { Integer.valueOf(code), list };
	}

	// ---------- other -------------
	public static List parseTips(JSONArray json, String prefix)
			throws JSONException {
		List linkList = new ArrayList();
		if ((json == null) || (json.length() <= 0)) {
			return linkList;
		}
		int length = json.length();
		for (int i = 0; i < length; i++) {
			JSONObject tmp = json.optJSONObject(i);
			LinkInfo linkInfo = new LinkInfo();
			// Ids are the prefix plus the position, so prefix "tip" gives "tip0", "tip1" and so
			// on.
			linkInfo.setLinkId(prefix + i);
			linkInfo.setLinkDesc(tmp.optString("link_desc"));
			linkInfo.setDesc(tmp.optString("desc"));
			linkInfo.setLinkUrl(tmp.optString("link"));
			linkList.add(linkInfo);
		}
		return linkList;
	}

	public static List parseNamedEntries(JSONObject object) {
		List infoList = new ArrayList();
		JSONArray names = object.names();
		for (int i = 0; i < names.length(); i++) {
			// A malformed entry is logged and skipped. The list follows the object's key order,
			// and "index" is kept only as the sort value.
			try {
				String key = names.getString(i);
				JSONObject item = object.getJSONObject(key);
				String name = item.getString("name");
				int index = item.getInt("index");
				ItemInfo itemInfo = new ItemInfo(key, name);
				itemInfo.setSort(index);
				infoList.add(itemInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return infoList;
	}

	public static Map parseIndexedNames(JSONArray json) {
		Map result = new HashMap();
		int length = json.length();
		for (int i = 0; i < length; i++) {
			try {
				SingerInfo info = new SingerInfo();
				String name = json.getString(i);
				info.setSingerId(name);
				// Ranks start at 1, and a repeated name overwrites its earlier entry, so
				// ["a","b","a"] leaves "a" at rank 3.
				info.setRank(i + 1);
				result.put(name, info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// ------award-------
	private static List parseRewardItems(JSONArray rewards)
			throws JSONException {
		List shopItems = new ArrayList();
		for (int i = 0; i < rewards.length(); i++) {
			ShopItem item = new ShopItem();
			JSONObject rw = rewards.getJSONObject(i);
			item.setItemId(rw.getString("itemid"));
			item.setOwned(rw.getInt("num"));
			shopItems.add(item);
		}
		return shopItems;
	}

	private static List parseRewardList(JSONArray array) throws JSONException {
		List list = new ArrayList();
		// Unlike parseRewardItems, a null array yields an empty list instead of throwing.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject tmp = array.getJSONObject(i);
			ShopItem item = new ShopItem();
			item.setItemId(tmp.getString("itemid"));
			item.setOwned(tmp.getInt("num"));
			list.add(item);
		}
		return list;
	}

	// ------rank--------
	public static List parseRankList(JSONArray json, String rankType, String uid) {
		List list = new ArrayList();
		int len = json.length();
		for (int i = 0; i < len; i++) {
			try {
				// Only a non-object element is skipped. Field errors are caught inside
				// parseRankEntry, so a partly filled SingerInfo is still added.
				JSONObject rank = json.getJSONObject(i);
				SingerInfo singer = parseRankEntry(rank, rankType, uid);
				list.add(singer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 解析排行数据
	 * 
	 * @param rank
	 * @param rankType
	 */
	private static SingerInfo parseRankEntry(JSONObject rank, String rankType,
			String uid) {
		SingerInfo singer = new SingerInfo();
		try {
			singer.setSingerId(rank.getString("id"));
			singer.buildImageUrl(singer.getSingerId(), uid);
			// Type "all" puts the score into the overall score; any other type stores it as a tag
			// score.
			if (rankType.equals("all")) {
				singer.setScore(rank.getDouble("score"));
			} else {
				singer.setTagScore(rank.getDouble("score"));
			}
			singer.setName(rank.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return singer;
	}

	public static List parseRankListWithCurrent(JSONArray json,
			String rankType, String uid) {
		List list = new ArrayList();
		int len = json.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject rank = json.getJSONObject(i);
				SingerInfo singer = parseRankEntryWithCurrent(rank, rankType, uid);
				list.add(singer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private static SingerInfo parseRankEntryWithCurrent(JSONObject rank,
			String rankType, String cdn) {
		SingerInfo singer = new SingerInfo();
		try {
			singer.setSingerId(rank.getString("id"));
			// The third argument is passed to buildImageUrl as it is. "current" goes to the
			// overall or the tag rank, following the same "all" rule as the score.
			singer.buildImageUrl(singer.getSingerId(), cdn);
			if (rankType.equals("all")) {
				singer.setScore(rank.getDouble("score"));
				singer.setRank(rank.getInt("current"));
			} else {
				singer.setTagScore(rank.getDouble("score"));
				singer.setTagRank(rank.getInt("current"));
			}
			singer.setName(rank.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return singer;
	}
}
