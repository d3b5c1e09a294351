/*
 * Handles responses of a timed score-board game. parseResult checks whether consuming an item is
 * allowed and, when it is, subtracts the consumed amount from a per-item count kept in the
 * "cgw_prefs" shared preferences. parse builds a GameRule from the "conf", "mine" and "board"
 * sections and hands the top list to parseTopPlayers. Results signal failure by a null object or a
 * negative code rather than by throwing.
 */
package air.GSMobile.parse;

import air.GSMobile.model.GameRule;
import air.GSMobile.model.MenuItem;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExtremelyBoardParser {
    
    private static SharedPreferences prefs;
    
    /**
     * 扣除道具数量: 成功返回0, 不允许返回-1, 出错返回-2
     */
    public static int parseResult(final Context context, final JSONObject result) {
        
        int allow = 0;
        try {
            final JSONObject data = result.getJSONObject("data");

            if (data.getInt("allow") != 1) {
                allow = -1;
            } else {
                // Only the first entry of "consumes" is applied; any further entries are ignored.
                final String item = data.getJSONArray("consumes").getJSONObject(0).getString("itemid");
                final int num = data.getJSONArray("consumes").getJSONObject(0).getInt("num");

                // Reassigns the shared static field on every call; it is only touched on the
                // allowed path, so a refusal leaves stored counts unchanged.
                prefs = context.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
                // The stored count is clamped at zero: with 3 stored and num 5, minus is -2 and 0
                // is written; an item never stored counts as 0.
                int minus = prefs.getInt(item, 0) - num;
                if (minus <= 0) {
                    minus = 0;
                }
                // commit writes synchronously, so the new count is on disk before the method
                // returns 0.
                prefs.edit().putInt(item, minus).commit();

            }
        } catch (Exception e) {

            // Covers a null context or response as well as missing keys; the stored count is only
            // changed if every lookup before the write succeeded.
            allow = -2;
            e.printStackTrace();
        }

        return allow;
    }
    
    /**
     * 解析配置、个人成绩及排行信息
     */
    public static GameRule parse(final JSONObject result) {
        
        GameRule info = null;
        try {
            info = new GameRule();
            final JSONObject data = result.getJSONObject("data");
            
            // conf and mine fields use opt getters and default to 0 or "", but the conf, mine,
            // cost, score and board objects themselves must exist or the result is null.
            info.setLeftTime(data.getJSONObject("conf").optLong("leftTime"));
            info.setRuleName(data.getJSONObject("conf").optString("rules"));
            info.setQuantityLimit(data.getJSONObject("conf").optInt("maxNum"));
            info.setCountDown(data.getJSONObject("conf").optInt("maxTime"));
            
            info.setAward(data.getJSONObject("mine").optInt("getAward"));
            info
                    .setCostItem(data.getJSONObject("mine").getJSONObject(
                            "cost").optInt("I004"));
            info.setCostGold(data.getJSONObject("mine").getJSONObject(
                    "cost").optInt("GOLD"));
            
            info.setPosition(data.getJSONObject("mine").optInt("pos"));
            
            info
                    .setScoreDaily(data.getJSONObject("mine").getJSONObject(
                            "score").optInt("today"));
            info.setScoreWeekly(data.getJSONObject("mine")
                    .getJSONObject("score").optInt("week"));
            info.setScoreHistory(data.getJSONObject("mine").getJSONObject(
                    "score").optInt("history"));
            
            // If parseTopPlayers fails it returns null, which is stored as the boards while the
            // rest of the parse continues.
            info.setBoards(parseTopPlayers(data.getJSONObject("board")
                    .getJSONArray("top10")));
            
            final JSONArray recent = data.getJSONObject("board").getJSONArray(
                    "recent");
            final List list = new ArrayList();
            final int count = recent.length();
            for (int i = 0; i < count; i++) {
                // Only names of recent players are kept, each "" when absent.
                list.add(recent.getJSONObject(i)
                        .optString("name"));
            }
            info.setRecents(list);
            
        } catch (Exception e) {
            info = null;
            e.printStackTrace();
        }
        
        return info;
    }
    
    /**
     * 解析排行榜
     */
    public static List parseTopPlayers(final JSONArray array) {
        List list = new ArrayList();
        try {
            int count = array.length();
            MenuItem item = null;
            for (int i = 0; i < count; i++) {
                item = new MenuItem();
                
                item.setId(array.getJSONObject(i).optString("id"));
                item.setIsFocus(array.getJSONObject(i).optInt("isFocus"));
                item.setName(array.getJSONObject(i).optString("name"));
                item.setIcon(array.getJSONObject(i).optString("icon"));
                item.setSex(array.getJSONObject(i).optInt("sex"));
                item.setScore(array.getJSONObject(i).optInt("score"));
                // Rank comes from array position, not from the data: the first element gets rank
                // 1, the tenth rank 10.
                item.setRank(i + 1);
                
                list.add(item);
            }
        } catch (Exception e) {
            // A null array or a non-object entry makes the whole list null.
            list = null;
            e.printStackTrace();
        }
        return list;
    }
}
