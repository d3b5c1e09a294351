/*
 * Base for the HTTP loaders. The constructor binds the shared "cgw_prefs" preferences, an editor,
 * and the parse and database helpers. Subclasses build each request from getPublicParams, keep the
 * latest response in json and its code in ret, and route caught exceptions through printException.
 * Opponent lists from responses reach the database through addOpponents2Db.
 */
package air.GSMobile.http.load;

import air.GSMobile.db.DbManager;
import air.GSMobile.db.OpponentDbManager;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.MD5;
import air.GSMobile.http.parse.JsonParse;
import air.GSMobile.util.CgwSetting;
import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrabex.util.ApkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CgwLoader {
	public CgwLoader(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("cgw_prefs", 0);
		editor = prefs.edit();
		jsonParse = new JsonParse(context);	
		dbManager = new DbManager(context);
		opponentDbManager = new OpponentDbManager(context);
	}
	
	/**
	 * Each subclass request overwrites this, so it only holds the most recent response; ret
	 * likewise holds the last result code.
	 */
	protected JSONObject json = null;
	protected int ret = 0;
	protected Context context;
	protected SharedPreferences prefs;
	protected SharedPreferences.Editor editor;
	protected JsonParse jsonParse;
	protected DbManager dbManager;
	protected OpponentDbManager opponentDbManager;
	
	protected Map<String,String> getPublicParams(){
		Map<String,String> map = new HashMap<String,String>();
		map.put("uuid",CgwSetting.getUUID(context));
		map.put("client_type","mobile");
		map.put("clientType", "android");
		map.put("of", "json");
		map.put("ver", "1");
		
		//鉴权
		String t = String.valueOf(prefs.getLong("t", 0));
		map.put("t", t);
		String md5_key = prefs.getString("md5_key", "MD5_KEY_PLACEHOLDER");
		String sig = MD5.hash(t + md5_key);
		map.put("sig", sig);
		
		//请求鉴权 参数
		String version = ApkInfo.getVersionName(context);
		String cid = ApkInfo.getCid(context);
		String mid = ApkInfo.getMid(context);

		map.put("version", version);
		map.put("cid", cid);
		map.put("mid", mid);
		
		// The token hashes mid, cid, version and the literal platform name joined by '|', followed
		// by the same key.
		String key_string = mid + "|" + cid + "|" + version + "|"	+ "android" + "|" + md5_key;
		String token = MD5.hash(key_string);
		map.put("token", token);
		
		String g_auth = prefs.getString("g_auth", "");
		if(g_auth != null && !"".equals(g_auth)){
			map.put("g_auth", g_auth);
		}
		String p_auth = prefs.getString("p_auth", "");
		if(p_auth != null && !"".equals(p_auth)){
			map.put("p_auth", p_auth);
		}
		String openid = prefs.getString("openid", "");
		if(openid != null && !"".equals(openid)){
			// Only the last two characters of openid are sent, e.g. "abc123" gives hash "23".
			String openidLastStr = openid.substring(openid.length() - 2);
			map.put("hash", openidLastStr);
		}
		return map;
	}
	
	/**
	 * Logs the exception and returns -2, which callers assign to ret as their failure code.
	 */
	protected int printException(String methodName, Exception e){
		LogUtil.w(methodName, e);
		return -2;
	}
	
	protected void addItemNum(String item_id, int num){
		//累加道具数量
		int itemNum = prefs.getInt(item_id, 0);
		// Read-add-write on the stored count, so a negative num lowers it; commit writes
		// synchronously.
		editor.putInt(item_id, itemNum + num).commit();
	}
	
	public void addOpponents2Db(List<Opponent> opponents){
		Set<String> oppIdSet = opponentDbManager.queryAllOpponentIdsFromDb();
		for(Opponent opp : opponents){
			// Rows whose id already exists are deleted first, so the batch insert replaces them
			// instead of duplicating them.
			if(oppIdSet.contains(opp.getId())){
				opponentDbManager.deleteOpponentById(opp.getId());
			}
		}
		opponentDbManager.addOpponents2Db(opponents);
	}
}
