/*
 * Wraps the chart endpoints and caches what they return. Each public method fills a map from
 * buildParams, posts it through ApiClient.requestApp to one server path, and turns the JSON reply
 * into a status code or a model object. Rank lists and singer entries are written into the
 * inherited relationCache, and singer image addresses are built from the "cdn" preference in
 * "cgw_prefs". fetchRefreshInfo is the main refresh: it stores the per-type rank lists, then the
 * singer details, then returns the week summary. Failures are printed and reported through return
 * values; nothing is thrown.
 */
package air.GSMobile.freegift;

import air.GSMobile.model.SingerInfo;
import air.GSMobile.model.WeekFormatter;
import air.GSMobile.net.ApiClient;
import air.GSMobile.parse.ConfigParser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChartApi extends BaseApi {
	private Context context6;
	private SharedPreferences prefs3;
	
	public ChartApi(Context context) {
		super(context);
		context6 = context;
		prefs3 = context.getSharedPreferences("cgw_prefs", 0);
	}
	
	/**
	 * Returns 0 when ret is 0 and data.success is true. It returns -1002 when ret is 0 but success
	 * is false. It returns -1 for a non-zero ret or any request or parse failure. The server ret
	 * is also stored in the inherited retCode whenever it could be read.
	 */
	public final int voteFlowers(SingerInfo si, int votes)
	{
		int ret = -1;
		
		Map<String, String>params = buildParams();
		params.put("sid", si.getSingerId());
		params.put("votes", Integer.toString(votes));
		
		try {
			JSONObject jo = ApiClient.requestApp(context6, "/charts/vote.ngi", params);
			if ((retCode = jo.getInt("ret")) == 0) {
				ret = !jo.getJSONObject("data").getBoolean("success") ? -1002 : 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the server ret, or -1 on any exception. When ret is 0 but the list is empty, it
	 * returns -1001 instead. Singers are cached under tag only when the list has entries.
	 */
	public final int fetchSingersByIds(String sid, int weekBase, String tag)
	{
		Map<String, String>params = buildParams();
		params.put("tag", tag);
		params.put("sids", sid);
		params.put("time", weekBase + "");
		
		try {
			JSONObject jo = ApiClient.requestApp(context6, "/charts/mobile/singers.ngi", params);
			retCode = jo.getInt("ret");
			
			if(retCode == 0){
				JSONArray ja = jo.getJSONObject("data").getJSONArray("list");
                if (ja != null && ja.length() > 0) {
                	saveSingers(ja, tag);
                } else {
                	retCode = -1001;
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -1;
		}
		return retCode;
	}
	
	/**
	 * Returns null when ret is non-zero or any step throws. An exception after saveChartLists
	 * leaves the rank lists already replaced in the cache.
	 */
	public final WeekFormatter fetchRefreshInfo(int weekBase, String tag)
	{
		final Map<String, String>params = buildParams();
		params.put("time", weekBase + "");
		params.put("tag", tag);
		WeekFormatter wf = null;
		
		try {
			JSONObject jo = ApiClient.requestApp(context6, "/charts/mobile/main.ngi", params);
			
			if(jo.getInt("ret") == 0){
				// get history info first
				final JSONObject data = jo.getJSONObject("data");
                final int currentTime = jo.getInt("t");
                final JSONArray joHistory = data.getJSONArray("history");

                final JSONObject joLists = data.getJSONObject("list");
                
                if (joLists != null && joLists.length() != 0) {
	                final JSONArray joMapping = joLists.getJSONArray("all");
	                // Removing "all" leaves only chart-type keys, so saveChartLists treats every
	                // remaining key as one type's ordered id list. The "all" array itself becomes
	                // the id-to-singer mapping.
	                joLists.remove("all");
	                
	                saveChartLists(ConfigParser.parseIndexedNames(joMapping), joLists);
	
	                final JSONArray joSingers = data.getJSONArray("info");
	                if (joSingers != null && joSingers.length() > 0) {
	                	saveSingers(joSingers, tag);
	                }
	                // Rank lists and singers are saved before the summary is parsed. A history
	                // without a first entry therefore still leaves the cache updated while
	                // returning null.
	                wf = parseChartSummary(joHistory, currentTime);
                } else {
                	// With no lists, the summary is still read from history, but its fresh time is
                	// 0 instead of the server "t".
                	wf = parseChartSummary(joHistory, 0);
                }
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return wf;
	}
	
	/**
	 * The reply's ret is not checked; a reply without data.list ends in the catch and returns
	 * null. start and count page through the ranking of the given period.
	 */
	public final List<SingerInfo> fetchRankPage(String tag, int start, int count, int weekBase) {
		
		final Map<String, String>params = buildParams();
		params.put("tag", tag);
		params.put("start", start + "");
		params.put("num", count + "");
		params.put("period", weekBase + "");
		List<SingerInfo> siList = null;
        try {
        	JSONObject jo = ApiClient.requestApp(context6, "/charts/mobile/history.ngi", params);
        	jo = jo.getJSONObject("data");
        	final JSONArray ja = jo.getJSONArray("list");
            String cdn = prefs3.getString("cdn", "YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID");
            siList = ConfigParser.parseRankListWithCurrent(ja, tag, cdn);
        } catch (Exception e) {
            e.printStackTrace();
	    }

       return siList;
	}
	
	/**
	 * Returns -1 when the config request failed or its JSON could not be read. A non-zero server
	 * ret is passed through unchanged. Only on 0 is the cached chart-type list replaced.
	 */
	public final int loadChartTypes()
	{
		int ret = -1;
		JSONObject jo = requestConfig("prod.tags");
		
		if (jo != null) {
			try {
				final int code = jo.getInt("ret");
				if (code != 0) {
					ret = code;
				} else {
					jo = jo.getJSONObject("data");
					final List list = ConfigParser.parseNamedEntries(jo);
					relationCache.replaceSingerRankPlus(list);
					ret = code;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Returns null when the request throws; loadChartTypes checks for that before reading the
	 * reply.
	 */
	private JSONObject requestConfig(String field) {
		Map<String, String>params = buildParams();
		params.put("config", field);

		JSONObject jo = null;
		try {
			jo = ApiClient.requestApp(context6, "/resource/mobile/get_config.ngi", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * A key whose value is not an array is skipped. Every entry gathered from the other keys
	 * replaces the cached ranks in one call at the end.
	 */
	private void saveChartLists(Map<String, SingerInfo> mapping, JSONObject json) {
		final List<SingerInfo> list = new ArrayList<SingerInfo>();
		final Iterator<?> keys = json.keys();
		while( keys.hasNext() ){
		    final String key = (String)keys.next();
		    try {
				bindChartSingers(json.getJSONArray(key), key, mapping, list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		relationCache.replaceSingerRanks(list);
	}
	
	// Looks up each listed id in the mapping and records the list type and its position in the list
	private static List<SingerInfo> bindChartSingers(JSONArray names, String type, Map<String, SingerInfo> mapping, List<SingerInfo> result) {
		final int length = names.length();
		for(int i = 0 ; i < length; i++){
			try {
				SingerInfo info = mapping.get(names.getString(i));
				info.setCat(type);
				// Ranks are 1-based. For key "a" holding ["x","y"], x gets cat "a" rank 1 and y
				// gets cat "a" rank 2. The mapping's own object is modified, so an id listed under
				// two keys holds the later key's values in both added places.
				info.setTagRank(i + 1);
				result.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Only the first history entry is read. An empty history or a missing end, start or period
	 * gives null rather than a partly filled formatter.
	 */
	private static WeekFormatter parseChartSummary(JSONArray ja, int currentTime) {
		WeekFormatter wf = new WeekFormatter();
		try {
			final JSONObject jo = ja.getJSONObject(0);
			wf.setDataFreshTime(currentTime);
			wf.setEndTime(jo.getInt("end"));
			wf.setStartTime(jo.getInt("start"));
			wf.setPeriod(jo.getInt("period"));
		} catch (JSONException e) {
			wf = null;
			e.printStackTrace();
		}
		return wf;
	}
	
	/**
	 * Singers are parsed with their image addresses and stored under tag, so entries for other
	 * tags are handled separately by the cache.
	 */
	private void saveSingers(JSONArray json, String tag) {
		final String cdn = prefs3.getString("cdn", "YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID");
		List<SingerInfo> sil = ConfigParser.parseRankList(json, tag, cdn);
		relationCache.updateSingerRanks(sil, tag);
	}
}
