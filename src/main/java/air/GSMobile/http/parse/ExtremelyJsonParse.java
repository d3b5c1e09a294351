/*
 * Parses server JSON for a timed challenge into an ExtremelyReady snapshot, with its top-ten board
 * and the names of recent players. It also applies the item cost returned by a create request to
 * an item count stored in shared preferences. Read failures are logged and reported as null or a
 * negative flag rather than thrown.
 */
package air.GSMobile.http.parse;

import air.GSMobile.entity.ExtremelyBoard;
import air.GSMobile.entity.ExtremelyReady;
import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtremelyJsonParse {

	private static SharedPreferences preferences;

	/**
	 * Every object reached through getJSONObject or getJSONArray is required, and a missing one
	 * makes the whole result null. Scalar fields use the opt getters and default to 0 or an empty
	 * string.
	 */
	public static ExtremelyReady extremelyReady(JSONObject jsObj) {
		ExtremelyReady ready = null;
		try {
			ready = new ExtremelyReady();
			JSONObject json = jsObj.getJSONObject("data");
			ready.setLeftTime(json.getJSONObject("conf").optLong("leftTime"));
			ready.setRule(json.getJSONObject("conf").optString("rules"));
			ready.setQuantityLimit(json.getJSONObject("conf").optInt("maxNum"));
			ready.setCountDown(json.getJSONObject("conf").optInt("maxTime"));
			ready.setAward(json.getJSONObject("mine").optInt("getAward"));
			ready.setCostItem(json.getJSONObject("mine").getJSONObject("cost").optInt("I004"));
			ready.setCostGold(json.getJSONObject("mine").getJSONObject("cost").optInt("GOLD"));
			ready.setPosition(json.getJSONObject("mine").optInt("pos"));
			ready.setScoreDaily(json.getJSONObject("mine").getJSONObject("score").optInt("today"));
			ready.setScoreWeekly(json.getJSONObject("mine").getJSONObject("score").optInt("week"));
			ready.setScoreHistory(json.getJSONObject("mine").getJSONObject("score").optInt("history"));
			// boards catches its own errors, so a bad top10 entry leaves the boards null while the
			// rest of the snapshot is still returned. recnets throws instead, so a bad recent
			// entry makes the whole result null.
			ready.setBoards(boards(json.getJSONObject("board").getJSONArray("top10")));
			ready.setRecents(recnets(json.getJSONObject("board").getJSONArray("recent")));
		} catch (Exception e) {
			LogUtil.w("ExtremelyJsonParse.extremelyReady()", e);
			ready = null;
		}
		return ready;
	}

	private static List<String> recnets(JSONArray array) throws Exception {
		List<String> recents = new ArrayList<String>();
		int count = array.length();
		for (int i = 0; i < count; i++) {
			recents.add(array.getJSONObject(i).optString("name"));
		}
		return recents;
	}

	public static List<ExtremelyBoard> boards(JSONArray array) {
		List<ExtremelyBoard> boards = new ArrayList<ExtremelyBoard>();
		try {
			int j = array.length();
			for (int i = 0; i < j; i++) {
				ExtremelyBoard board = new ExtremelyBoard();
				board.setId(array.getJSONObject(i).optString("id"));
				board.setFocus(array.getJSONObject(i).optInt("isFocus"));
				board.setName(array.getJSONObject(i).optString("name"));
				board.setIcon(array.getJSONObject(i).optString("icon"));
				board.setSex(array.getJSONObject(i).optInt("sex"));
				board.setScore(array.getJSONObject(i).optInt("score"));
				// Rank is the 1-based array index, so the third entry gets 3 and the server's
				// order decides the ranking.
				board.setPosition(i + 1);
				boards.add(board);
			}
		} catch (Exception e) {
			LogUtil.w("ExtremelyJsonParse.extremelyBoard()", e);
			boards = null;
		}
		return boards;
	}

	/**
	 * Returns 0 on success and -1 when allow is not 1, in which case nothing is stored. Returns -2
	 * on any read or storage error. Only the first consumes entry is applied.
	 */
	public static int extremelyCreate(Context context, JSONObject json) {
		int flag = 0;
		try {
			json = json.getJSONObject("data");
			int allow = json.getInt("allow");
			if (allow != 1) {
				flag = -1;
				return flag;
			}
			String itemId = json.getJSONArray("consumes").getJSONObject(0).getString("itemid");
			int costNum = json.getJSONArray("consumes").getJSONObject(0).getInt("num");
			preferences = context.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
			int num = preferences.getInt(itemId, 0);
			num -= costNum;
			// A missing stored count reads as 0, and the result is clamped at 0: a stored 3 with a
			// cost of 5 gives 0, not -2.
			num = num <= 0 ? 0 : num;
			preferences.edit().putInt(itemId, num).commit();
		} catch (Exception e) {
			LogUtil.w("ExtremelyJsonParse.extremelyCreate()", e);
			flag = -2;
		}
		return flag;
	}
}
