/*
 * Fetches singer-chart data from remote ".ngi" endpoints and either writes it to the local
 * database through dbManager or returns it to the caller. Each public method builds its parameters
 * from getPublicParams, adds its own keys, calls NetWork.ngiLoad and checks the response's "ret"
 * code, where zero means success. It then parses the data with jsonParse. Loading a chart by tag
 * first rebuilds every singer's category and position from the "all" list and the per-tag id
 * arrays, then overlays detailed info for the requested tag. Failures come back as integer codes
 * or a null result rather than exceptions, and some methods also set the ret field declared
 * outside this class.
 */
package air.GSMobile.http.load;

import air.GSMobile.entity.Singer;
import air.GSMobile.entity.SingerPlus;
import air.GSMobile.entity.SingerRankPeriod;
import air.GSMobile.http.NetWork;
import air.GSMobile.util.ActivityUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingerLoader extends CgwLoader {

    /**
     * These negative codes are distinct from a server ret of zero, which every method here treats
     * as success.
     */
    public static final int                LOAD_SINGER_RANK_BY_TAG_ERROR = -1000;

    public static final int                RET_NETWORK_ERROR             = -1;

    /**
     * Returned by loadSingerByIds when the server answers ret 0 but sends an empty singer list.
     */
    public static final int                SINGER_RANK_OVERTIME          = -1001;

    public static final int                VOTE_TO_SINGER_FAIL           = -1002;

    public static final String             VOTE_TO_SINGER                = "/charts/vote.ngi";
    private Context                        context;
    public static final String             SINGER_RANK_PLUS_CONFIG       = "/resource/mobile/get_config.ngi";
    public static final String             GET_SINGER_RANK_BY_TAG        = "/charts/mobile/main.ngi";
    public static final String             CONFIG_SINGRE_RANK_TAG        = "prod.tags";
    public static final String             GET_HISTORY_SINGER_RANK_BY_TAG = "/charts/mobile/history.ngi";
    public static final String             GET_SINGER_RANK_BY_ID         = "/charts/mobile/singers.ngi";

    /**
     * Read for the "cdn" value handed to the parsers; obtained once in the constructor via
     * ActivityUtil.
     */
    private android.content.SharedPreferences preferences;

    public SingerLoader(Context context) {
        super(context);
        this.context = context;
        preferences = ActivityUtil.getPreferences(context);
    }

    /**
     * 获取歌星榜分类
     */
    public int loadSingerPluses() {
        // Starts as the network error so that a null config response, which loadConfig produces on
        // any exception, is reported as -1 rather than success.
        int ret = RET_NETWORK_ERROR;
        JSONObject localConfigJson = loadConfig(CONFIG_SINGRE_RANK_TAG);

        if (localConfigJson != null) {
            try {
                // A nonzero server ret is returned unchanged, and the stored categories are left
                // untouched.
                ret = localConfigJson.getInt("ret");
                if (ret == 0) {
                    JSONObject jsonData = localConfigJson.getJSONObject("data");
                    List<SingerPlus> singerPluses = jsonParse.parseSingerRankPluses(jsonData);
                    dbManager.freshSingerRankPluses(singerPluses);
                }
            } catch (JSONException e) {
                printException("load singer plus", e);
                // Malformed JSON is folded into the network-error code, so callers cannot tell the
                // two cases apart.
                ret = RET_NETWORK_ERROR;
            }
        }
        return ret;
    }

    /**
     * 获取配置信息
     */
    private JSONObject loadConfig(String config) {
        // Every config request goes to the same endpoint, and only the "config" key varies, for
        // example "prod.tags" for the chart categories.
        Map<String, String> params = getPublicParams();
        params.put("config", config);
        JSONObject jsonData = null;
        try {
            // Any failure here yields null, which callers must check before use.
            jsonData = NetWork.ngiLoad(context, SINGER_RANK_PLUS_CONFIG, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * @param startTime
     *            时间
     * @param tag
     *            标签，必需
     */
    public SingerRankPeriod loadSingersByTag(int startTime, String tag) {
        Map<String, String> params = getPublicParams();
        // Numbers are sent as decimal strings, so a time of 42 becomes "42".
        params.put("time", startTime + "");
        params.put("tag", tag);

        SingerRankPeriod period = null;
        try {
            JSONObject singerJsonRanklist = NetWork.ngiLoad(context, GET_SINGER_RANK_BY_TAG, params);
            // A null response would throw here and be caught below, so the method returns null.
            int retCode = singerJsonRanklist.getInt("ret");
            if (retCode != 0) {
                return null;
            }
            JSONObject jsonData = singerJsonRanklist.getJSONObject("data");
            // "t" comes from the top-level response, not from "data", and becomes the period's
            // data-fresh time.
            int endTime = singerJsonRanklist.getInt("t");
            JSONArray perisodtime = jsonData.getJSONArray("history");
            JSONObject jsonAll = jsonData.getJSONObject("list");
            // When the list is empty, only the period is built, with a fresh time of 0, and
            // nothing is written to the database.
            if (jsonAll == null || jsonAll.length() == 0) {
                period = getSingerPeriod(perisodtime, 0);
            } else {
                /**
                 * 获取所有歌星榜
                 */
                JSONArray jsonArrayAll = jsonAll.getJSONArray("all");
                /**
                 * 删除all标签
                 */
                jsonAll.remove("all");
                /**
                 * 初始化所有歌星数据
                 */
                initSingerRankDb(jsonArrayAll, jsonAll);

                /**
                 * 更新歌星榜信息
                 */
                JSONArray jsonInfo = jsonData.getJSONArray("info");
                // Info for the requested tag is applied after the full rebuild, so its fields land
                // on rows that already exist for that tag.
                if (jsonInfo != null && jsonInfo.length() > 0) {
                    updateSingerRankInfo(jsonInfo, tag);
                }

                // Only the first entry of "history" feeds the period, via getSingerPeriod.
                period = getSingerPeriod(perisodtime, endTime);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return period;
    }

    private SingerRankPeriod getSingerPeriod(JSONArray periodArr, int endTime) {
        SingerRankPeriod period = new SingerRankPeriod();
        try {
            // Index 0 is taken as the current period, and an empty array throws JSONException,
            // which makes the method return null.
            JSONObject jsonPeriod = periodArr.getJSONObject(0);
            period.setDataFreshTime(endTime);
            period.setEndTime(jsonPeriod.getInt("end"));
            period.setStartTime(jsonPeriod.getInt("start"));
            period.setPeriod(jsonPeriod.getInt("period"));

        } catch (JSONException e) {
            e.printStackTrace();
            period = null;
        }
        return period;
    }

    /**
     * @param sids
     *            歌手id，多个以逗号分割
     * @param updatetime
     *            数据新鲜时间
     * @param tag
     *            标签
     */
    public int loadSingerByIds(String sids, int updatetime, String tag) {
        Map<String, String> params = getPublicParams();
        params.put("tag", tag);
        params.put("sids", sids);
        params.put("time", updatetime + "");
        try {
            JSONObject singerJsonRanklist = NetWork.ngiLoad(context, GET_SINGER_RANK_BY_ID, params);
            // The server code is stored in the shared ret field and returned as is unless the list
            // check below overrides it.
            ret = singerJsonRanklist.getInt("ret");
            if (ret == 0) {
                JSONObject jsonData = singerJsonRanklist.getJSONObject("data");
                JSONArray singers = jsonData.getJSONArray("list");
                // For example, sids "12,34" with an empty list returns SINGER_RANK_OVERTIME
                // (-1001) even though ret was 0.
                if (singers != null && singers.length() > 0) {
                    updateSingerRankInfo(singers, tag);
                } else {
                    ret = SINGER_RANK_OVERTIME;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null response, becomes RET_NETWORK_ERROR.
            ret = RET_NETWORK_ERROR;
        }
        return ret;
    }

    /**
     * 初始化歌星数据
     */
    private void initSingerRankDb(JSONArray jsonArrayAll, JSONObject jsonAll) {

        // Keying by singer id lets the per-tag id arrays below resolve to Singer objects.
        Map<String, Singer> singerMap = jsonParse.parseAllSingerRankToMap(jsonArrayAll);
        refreshAllSingerTag(singerMap, jsonAll);

    }

    /**
     * 更新所有歌星数据分类信息
     * 
     * @param singerRankMap
     *            key 为歌星id，value为歌星实体
     * @param jsonSingerRankTag
     *            为所有歌星标签形式(tag:ids)
     */
    private void refreshAllSingerTag(Map<String, Singer> singerRankMap, JSONObject jsonSingerRankTag) {
        // 需要更新到数据库中的数据
        List<Singer> singers = new ArrayList<Singer>();

        // Each remaining key is a tag. A value that is not an array is logged and skipped while
        // the other tags are still processed.
        Iterator<String> it = jsonSingerRankTag.keys();
        while (it.hasNext()) {
            String tag = it.next();
            try {
                JSONArray tagJsonArray = jsonSingerRankTag.getJSONArray(tag);
                refreshSingerTag(tagJsonArray, tag, singerRankMap, singers);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // 插入数据到数据库
        dbManager.addAllSingerRank(singers);

    }

    /**
     * 更新歌星指定tag 分类的信息
     */
    private List<Singer> refreshSingerTag(JSONArray tags, String tag, Map<String, Singer> singerRankMap,
            List<Singer> singers) {
        int length = tags.length();

        // The array position is the rank within the tag, counted from one, so element 0 gets rank
        // 1.
        for (int i = 0; i < length; i++) {
            try {
                String singerId = tags.getString(i);
                Singer singer = singerRankMap.get(singerId);
                // The Singer from the map is changed in place. If an id appears under two tags,
                // both list entries are the same object and carry the cat and rank of the tag
                // visited last.
                singer.setCat(tag);
                singer.setTagRank(i + 1);

                singers.add(singer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This is the same list that was passed in. The caller ignores the return value and uses
        // the accumulated list instead.
        return singers;
    }

    private void updateSingerRankInfo(JSONArray jsonArray, String tag) {

        // The preference value, or the fixed default when it is absent, is passed to the parser
        // together with the tag.
        String cdn = preferences.getString("cdn", "YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID");
        List<Singer> singers = jsonParse.parseSingerRankInfo(jsonArray, tag, cdn);
        // Updates the stored rows for this tag instead of rebuilding the whole table.
        dbManager.updateSingerRank(singers, tag);
    }

    public List<Singer> loadHistoryRankByTag(String tag, int page, int perpage, int version) {

        Map<String, String> params = getPublicParams();
        params.put("tag", tag);
        // page is sent as "start", perpage as "num", and version as "period".
        params.put("start", page + "");
        params.put("num", perpage + "");
        params.put("period", version + "");
        List<Singer> singers = null;
        try {
            JSONObject historySingOjb = NetWork.ngiLoad(context, GET_HISTORY_SINGER_RANK_BY_TAG, params);
            // ret is not checked here. A response without "data", or any network failure, throws
            // and leaves the result null.
            JSONObject jsonData = historySingOjb.getJSONObject("data");
            JSONArray jsonArray = jsonData.getJSONArray("list");
            String cdn = preferences.getString("cdn", "YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID");
            singers = jsonParse.parseHistorySingerRankInfo(jsonArray, tag, cdn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return singers;
    }

    /**
     * 为一个歌手投票
     * 
     * @param singer
     */
    public int voteToSinger(Singer singer) {
        // Casts a single vote through the two-argument overload.
        return voteToSinger(singer, 1);
    }

    /**
     * 为一个歌手投票
     * 
     * @param singer
     * @param voteNum
     */
    public int voteToSinger(Singer singer, int voteNum) {
        // -1 remains the result when ret is nonzero or the request throws. Only ret 0 leads to 0
        // or VOTE_TO_SINGER_FAIL.
        int result = -1;
        Map<String, String> params = getPublicParams();
        params.put("sid", singer.getId());

        params.put("votes", Integer.toString(voteNum));
        try {
            JSONObject jsonSuccessObject = NetWork.ngiLoad(context, VOTE_TO_SINGER, params);
            // The raw server code stays in the shared ret field even when this method returns -1.
            ret = jsonSuccessObject.getInt("ret");
            if (ret == 0) {
                JSONObject data = jsonSuccessObject.getJSONObject("data");
                boolean isSuccess = data.getBoolean("success");

                if (!isSuccess) {
                    result = VOTE_TO_SINGER_FAIL;
                } else {
                    result = 0;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
