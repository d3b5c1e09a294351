/*
 * Sends favorites, award-status, score-wall and Android config requests, and stores activity
 * announcements and item definitions locally. Each method rebuilds the shared params field from
 * getPublicParams, calls NetWork.ngiLoad directly or through loadAndroidConfig, and reads "ret".
 * The json and ret fields written here are instance state that every call overwrites, so
 * concurrent calls on one instance would share them. Exceptions go to printException, and its
 * return value becomes the method's result. loadAnnounces and loadItems replace their database
 * tables with the parsed "data" only when ret is 0.
 */
package air.GSMobile.http.load;

import air.GSMobile.entity.Announce;
import air.GSMobile.entity.Item;
import air.GSMobile.http.NetWork;

import android.content.Context;

import com.obrabex.util.ApkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalLoader extends CgwLoader {
	
	private static final String ADD_OPPONENT = "/favorite/add_opponent.ngi";
	private static final String DEL_OPPONENT = "/favorite/del_opponent.ngi";
	private static final String AWARD_DEAL = "/award/deal.ngi";
	
	private static final String RESOURCE_GET_ANDROID_CONFIG = "/resource/mobile/get_android_config.ngi";
	private static final String CONFIG_ITEMS = "prod.items";
	private static final String SCORE_WALL_AWARD = "/activities/score_wall/award.ngi";
	/**
	 * Overwritten by every request method, so it holds only the most recent call's parameters.
	 */
	private Map<String, String> params = null;
	
	public GlobalLoader(Context context) {
		super(context);
	}

	/**
	 * http请求：添加好友
	 * @param oppId：好友ID
	 * @return
	 */
	public int addOpponent(String oppId) {
		params = getPublicParams();
		params.put("opponent_id", oppId);
		
		int result;
		try {
			json = NetWork.ngiLoad(context, ADD_OPPONENT, params);
			// The server's ret is returned as it is, with no data parsing.
			result = json.getInt("ret");
		} catch (Exception e) {
			result = printException("GlobalLoader.addOpponent", e);
		}
		
		return result;
	}
	
	/**
	 * http请求：删除好友
	 * @param oppId：好友ID
	 * @return
	 */
	public int delOpponent(String oppId) {
		params = getPublicParams();
		params.put("opponent_id", oppId);
		
		int result;
		try {
			json = NetWork.ngiLoad(context, DEL_OPPONENT, params);
			result = json.getInt("ret");
		} catch (Exception e) {
			result = printException("GlobalLoader.delOpponent", e);
		}
		
		return result;
	}
	
	/**
	 * http请求：奖励状态查询
	 * @return
	 */
	public int loadAwardDeal() {
		params = getPublicParams();
		params.put("action", "3");
		
		try {
			json = NetWork.ngiLoad(context, AWARD_DEAL, params);
			ret = json.getInt("ret");
			// A nonzero ret is returned directly; otherwise the method returns data.status, so a
			// result of 0 means both ret and status were 0.
			if (ret != 0) return ret;
			
			ret = json.getJSONObject("data").getInt("status");
		} catch (Exception e) {
			ret = printException("loadAwardDeal", e);
		}
		
		return ret;
	}
	
	/**
	 * ngi请求：获取Android配置
	 * @param params：请求参数
	 * @return 
	 * @throws Exception 
	 */
	private JSONObject loadAndroidConfig(Map<String, String> params) throws Exception {
		return NetWork.ngiLoad(context, RESOURCE_GET_ANDROID_CONFIG, params);
	}
	
	/**
	 * ngi请求：更新游戏活动
	 * @return
	 */
	public int loadAnnounces() {
		String cid = ApkInfo.getCid(context);
		String mid = ApkInfo.getMid(context);
		
		params = getPublicParams();
		// The config key is built from the ApkInfo.getCid and getMid values, and the version and
		// stored level are sent alongside it, so the request differs per install.
		params.put("config", "prod.newmobile.android.activity_center_new." + cid + "." + mid);
		params.put("version", ApkInfo.getVersionName(context));
		params.put("level", String.valueOf(prefs.getInt("info_level", 0)));
		
		try {
			json = loadAndroidConfig(params);
			ret = json.getInt("ret");
			if (ret == 0) {
				// On success, new_act_num is reset to 0 and the server time "t" is saved as
				// act_last_update. Both are committed before parsing, so they stay updated even if
				// parsing then fails and the catch clears the announce table.
				editor.putInt("new_act_num", 0);
				editor.putLong("act_last_update", json.getLong("t"));
				editor.commit();
				
				JSONArray array = json.getJSONArray("data");
				List<Announce> announces = announces(array);
				
				// The table is cleared and then refilled, so announce holds only this response's
				// entries.
				dbManager.clearTable("announce");
				dbManager.addAnnounces(announces);
			}
		} catch (Exception e) {
			ret = printException("GlobalLoader.loadAnnounces", e);
			dbManager.clearTable("announce");
		}
		
		return ret;
	}
	
	/**
	 * json解析: 游戏活动
	 * @param array：json数组
	 * @return
	 * @throws JSONException
	 */
	public List<Announce> announces(JSONArray array) throws JSONException {
		List<Announce> announces = new ArrayList<Announce>();
		
		JSONObject itemJson = null;
		Announce announce = null;
		int len = array.length();
		for (int i=0; i<len; i++) {
			itemJson = array.getJSONObject(i);
			
			announce = new Announce();
			// The id is the array index, so ids restart at 0 on each load; tag and link are
			// required (missing keys throw), while image, title and msg default to "".
			announce.setId(i);
			announce.setTag(itemJson.getInt("tag"));
			announce.setLink(itemJson.getString("link"));
			announce.setImg(itemJson.optString("image"));
			announce.setTitle(itemJson.optString("title"));
			announce.setMsg(itemJson.optString("msg"));
			
			announces.add(announce);
		}
		
		return announces;
	}
	
	/**
	 * http请求: 积分墙奖励
	 * @param taskId：任务id
	 * @param prize：积分物品信息
	 * @return {ret, tips}
	 */
	public Object[] loadScoreWallAward(String taskId, String prize) {
		params = getPublicParams();
		params.put("taskId", taskId);
		params.put("prize", prize);
		
		String tips = "";
		try {
			json = NetWork.ngiLoad(context, SCORE_WALL_AWARD, params);
			ret = json.getInt("ret");
			// json is reassigned to the data object. data, status and tips are read whatever ret
			// is, so a reply without data throws, tips stays "" and ret comes from printException.
			json = json.getJSONObject("data");//返回包数据
			int status = json.getInt("status");//获取成功状态码
			tips = json.getString("tips");
			if (ret == 0 && status == 0) {
				// 解析数据并叠加入数据库
				scoreWallAwardParse(json.getJSONArray("award"));
			}
		} catch (Exception e) {
			ret =printException("GlobalLoader.loadScoreWallAward()", e);
		}
		
		// Index 0 holds ret boxed as an Integer and index 1 holds the tips String.
		return new Object[]{ret, tips};
	}
	
	/**
	 *  ngi json解析: 积分墙道具
	 */
	private void scoreWallAwardParse(JSONArray award) throws Exception{
		if (award != null && award.length() > 0) {
			int len = award.length();
			JSONObject itemJson = null;
			for (int i=0; i<len; i++) {
				itemJson = award.getJSONObject(i);
				if (itemJson != null) {
					// Quantities are added per itemid; a missing num gives 0 through optInt.
					addItemNum(itemJson.getString("itemid"), itemJson.optInt("num"));
				}
			}
		}
	}
	
	/**
	 * ngi请求：更新游戏物品
	 * @return
	 */
	public int loadItems() {
		params = getPublicParams();
		params.put("config", CONFIG_ITEMS);
		
		try {
			json = loadAndroidConfig(params);
			ret = json.getInt("ret");
			if (ret == 0) {
				dbManager.clearTable("item");
				dbManager.addItems(parseItems(json.getJSONObject("data")));
			}
		} catch (Exception e) {
			ret = printException("GlobalLoader.loadItems()", e);
		}
		
		return ret;
	}
	
	/**
	 * json解析：游戏物品
	 * @param json：json对象
	 * @return
	 * @throws Exception
	 */
	private List<Item> parseItems(JSONObject json) throws Exception {
		List<Item> items = new ArrayList<Item>();
		
		// Each key of data is an item id mapped to its definition object; the list order follows
		// JSONObject.keys().
		Iterator<String> it = json.keys();
		// The cdn value comes from prefs, with a fallback, and becomes the host and path prefix of
		// every icon URL.
		String cdn = prefs.getString("cdn", "APP_ID.imgcache.qzoneapp.com/APP_ID");
		String id = "";
		while (it.hasNext()) {
			id = it.next();
			items.add(parseItem(id, json.optJSONObject(id), cdn));
		}
		
		return items;
	}
	
	/**
	 * json解析: 单件游戏物品
	 * @param id：物品id
	 * @param json：json对象
	 * @param cdn：图片cdn域名
	 * @return
	 * @throws JSONException 
	 */
	private Item parseItem(String id, JSONObject json, String cdn) throws JSONException {
		Item item = new Item();
		item.setId(id);
		item.setName(json.optString("name"));
		item.setDesc(json.optString("desc"));
		item.setPrice(json.optInt("price"));
		item.setIcon("http://" +cdn + "/images/Mobile_items/N_" +id+ ".png");
		item.setShowFlag(json.optInt("androidshowflag"));
		item.setExchangeMedium(json.optInt("exchange_medium"));
		
		// The contain entries are flattened to itemid + "x" + num and joined by ";":
		// [{itemid:"7",num:2},{itemid:"9",num:1}] gives "7x2;9x1", and a missing or empty contain
		// gives "".
		JSONArray contain =json.optJSONArray("contain");
		if (contain != null && contain.length() > 0) {
			String key = "";
			JSONObject json1;
			int len = contain.length();
			for (int i = 0; i < len; i++) {
				json1 = contain.optJSONObject(i);
				key +=  json1.optString("itemid") + "x" + String.valueOf(json1.optInt("num"));
				if(i < len - 1)
					key += ";";
			}
			item.setContains(key);
		} else item.setContains("");
		
		return item;
	}
}
