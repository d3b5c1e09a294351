/*
 * Client for the crazy_song activity and for item consumption, built on BaseApi. Each method signs
 * a request with buildParams, posts it through ApiClient.requestApp, reads "ret" into retCode and
 * unpacks "data". A round uses createCrazy to start and cache progress in preferences,
 * loadQuestion for questions, submitAnswer for answers, replayCrazy to restart and loadBoard for
 * the charts. Any exception, including a null response, is caught and reported as -2, except in
 * loadBoard, which returns null and leaves retCode unchanged.
 */
package air.GSMobile.freegift;

import air.GSMobile.R;
import air.GSMobile.model.MenuItem;
import air.GSMobile.net.ApiClient;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * data模块的主管
 */
public final class DataStore extends BaseApi {

    /**
     * Reassigned by each method that needs extra keys, so it only holds the latest request's
     * parameters.
     */
    private Map params = new HashMap();

    public DataStore(Context ctx) {
        super(ctx);
    }

    /**
     * Ranks follow array order: element i gets rank i+1. The entry whose fid equals the stored
     * info_id takes its name, icon and sex from local preferences instead of the server, so the
     * player's own row shows the local profile. Score always comes from the array.
     */
    public final List convertList(JSONArray rankJArray) throws Exception {

        List rankList = new ArrayList();
        int total = rankJArray.length();
        for (int i = 0; i < total; i++) {
            MenuItem item = new MenuItem();
            item.setId(rankJArray.getJSONObject(i).optString("fid"));
            if (item.getId().equals(prefs.getString("info_id", ""))) {
                item.setSex(prefs.getInt("info_sex", -1));
                item.setName(prefs.getString("info_name", ""));
                item.setIcon(prefs.getString("info_icon", ""));

            } else {
                item.setName(rankJArray.getJSONObject(i).optString("name"));
                item.setIcon(rankJArray.getJSONObject(i).optString("icon"));
                item.setSex(rankJArray.getJSONObject(i).optInt("sex"));
            }
            item.setScore(rankJArray.getJSONObject(i).optInt("score"));
            item.setRank(i + 1);
            rankList.add(item);
        }

        return rankList;
    }

    public final int createCrazy() {
        int step = 0;
        int num = 0;
        try {
            result = ApiClient.requestApp(this.context,
                    "/activities/crazy_song/create.ngi", buildParams());
            // A null response throws here and ends in the catch with -2.
            retCode = result.getInt("ret");
            if (retCode == 0) {
                step = result.getJSONObject("data").getInt("step");
                // Step, count and end flag are each committed as soon as they are read, so a
                // failure later in the block leaves these earlier values saved.
                editor.putInt("crazy_step_online", step).commit();
                num = result.getJSONObject("data").getInt("num");
                editor.putInt("crazy_num_online", num).commit();
                int endFlag = result.getJSONObject("data").getInt("end");
                editor.putInt("crazy_end_flag_online", endFlag).commit();

                // getJSONArray throws when "recent" is absent, which takes the catch path and
                // returns -2.
                JSONArray recent = result.getJSONObject("data").getJSONArray(
                        "recent");

                if (recent != null && recent.length() != 0) {

                    StringBuffer buffer = new StringBuffer();

                    int tmp = recent.length();

                    for (int i = 0; i < tmp; i++) {
                        buffer.append
                        (recent.getJSONObject(i).getString("name")).append(",");
                    }

                    // Names are joined with trailing commas and the last comma is cut off; for
                    // example, "A" and "B" give "A,B," and then "A,B".
                    String names = buffer.toString();
                    editor.putString("crazy_names_online",
                            names.substring(0, names.length() - 1)).commit();
                } else {
                    // With an empty list, a default tip string from resources is stored instead.
                    editor.putString
                    ("crazy_names_online", this.context.getString
                    (R.string.crazy_start_tips_default)).commit();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            retCode = -2;
        }
        return retCode;
    }

    /**
     * Returns {right, end}. Server ret 0 gives the two data values, ret 1 gives {2, 0}, any other
     * ret gives {0, 0}, and an exception gives {-2, 0}.
     */
    public final int[] submitAnswer(String answer, int step) {
        params = buildParams();
        params.put("answer", answer);
        params.put("step", String.valueOf(step));
        int right = 0;
        int end = 0;
        try {
            result = ApiClient
            .requestApp(this.context,
                    "/activities/crazy_song/submit_v2.ngi", params);
            retCode = result.getInt("ret");

            if (retCode == 0) {
                right = result.getJSONObject("data").getInt("right");
                end = result.getJSONObject("data").getInt("end");
            } else if (retCode == 1) {

                return new int[] { 2, 0 };
            }
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -2;
            return new int[] { -2, 0 };
        }
        return new int[] { right, end };
    }

    /**
     * 消耗道具
     */
    public final int useItem(String itemId, int itemNum) {

        // Returns the server ret code, or -2 on failure; the item id and the count are sent as
        // strings.
        params = buildParams();
        params.put("item_id", itemId);
        params.put("num", String.valueOf(itemNum));

        try {
            result = ApiClient.requestApp(this.context,
                    "/item/consume_item.ngi", params);
            retCode = result.getInt("ret");
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -2;
        }

        return retCode;
    }

    /**
     * Returns the data.songs.question object only when ret is 0. Otherwise it returns null, with
     * retCode set to the server code or -2.
     */
    public final JSONObject loadQuestion() {
        try {
            result = ApiClient.requestApp
            (this.context, "/activities/crazy_song/mobile_gen_songs_v2.ngi",
                    buildParams());
            retCode = result.getInt("ret");
            if (retCode == 0) {
                return result.getJSONObject("data").getJSONObject("songs")
                .getJSONObject("question");

            }
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -2;
        }
        return null;
    }

    public final int replayCrazy() {
        params = buildParams();
        // The replay flag is sent as the string "1"; only the ret code is returned.
        params.put("replay", "1");
        try {
            result = ApiClient.requestApp
            (this.context, "/activities/crazy_song/replay.ngi", params);
            retCode = result.getInt("ret");
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -2;
        }
        return retCode;
    }

    /**
     * Uses a local map instead of params. On an exception, retCode keeps its value from the
     * previous call.
     */
    public final JSONObject loadBoard() {
        Map chartParams = buildParams();

        try {
            result = ApiClient.requestApp(this.context,
                    "/activities/crazy_song/mobile/charts.ngi", chartParams);
            retCode = result.getInt("ret");
            if (retCode == 0) {
                return result.getJSONObject("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
