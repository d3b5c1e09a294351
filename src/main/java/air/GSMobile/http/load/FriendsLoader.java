/*
 * Loads three kinds of friend data and stores them as opponents: recommended friends for a sex
 * (category 1), profile details for a list of user ids, and a paged list of the user's own friends
 * with optional contest scores. Each load posts the public params plus its own keys and parses the
 * data on ret 0. Inserts go through CgwBusiness.addOpponents2Db, while deletes, updates and
 * category lookups use the inherited opponentDbManager.
 */
package air.GSMobile.http.load;

import air.GSMobile.business.CgwBusiness;
import air.GSMobile.db.DbManager;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.NetWork;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsLoader extends CgwLoader{
	private CgwBusiness cgwBusiness;
	private Map<String,String> params;
	{
		params = new HashMap<String,String>();
	}
	public FriendsLoader(Activity context) {
		super(context);
		cgwBusiness = new CgwBusiness(context);
	}
	

	public int loadCommendFriendsIds(int sex){
		params = getPublicParams();
		params.put("sex", String.valueOf(sex));
		
		try {
			json = NetWork.ngiLoad(context, "/user/mobile/pick_recommend_friends_v2.ngi", params);
			LogUtil.i("commendFriendsJSON:" + json);	
			ret = json.getInt("ret");
			if(ret == 0){
				List<Opponent> friendsList = parseCommendFriends(json.getJSONObject("data").getJSONArray("opponents"));
				// Existing category-1 rows are cleared only after a ret of 0. Exceptions return -1
				// here rather than the base -2.
				opponentDbManager.deleteOpponentByCat(1);
				cgwBusiness.addOpponents2Db(friendsList);
			}
		} catch (Exception e) {
			printException("loadCommendFriends", e);
			return -1;
		}
		return ret;
	}
	
	private List<Opponent> parseCommendFriends(JSONArray jsonArr) throws JSONException{
		List<Opponent> friendsList = new ArrayList<Opponent>();
		for(int i = 0; i < jsonArr.length(); i++){
			JSONObject json = jsonArr.getJSONObject(i);
			String jsonString = json.toString();
			Opponent friends = new Opponent();
			friends.setId(json.getString("id"));
			friends.setCat(1);
			friends.setSex(json.getInt("sex"));
			// These checks search the whole serialized object, so the text appearing in any key or
			// value counts. optString gives an empty string when the key itself is missing.
			if(jsonString.contains("name")){
				friends.setName(json.optString("name"));
			}
			if(jsonString.contains("icon")){
				friends.setIcon(json.optString("icon"));
			}
			friendsList.add(friends);
		}
		return friendsList;
	}
	
	public int loadCommendUserInfos(String user_ids,String fields){
		params = getPublicParams();
		params.put("user_ids",user_ids);
		params.put("fields", fields);
		try {
			json = NetWork.ngiLoad(context, "/user/mobile/batch_get_infos.ngi", params);
			ret = json.getInt("ret");
			if(ret == 0){				
				parseCommendUserInfos(json.getJSONObject("data").getJSONObject("users"), user_ids);
			}
		} catch (Exception e) {
			printException("loadCommendUserInfos", e);
			return -1;
		}
		return ret;
	}
	private List<Opponent> parseCommendUserInfos(JSONObject jsonObj, String users_ids) throws Exception{
		List<Opponent> friendsList = new ArrayList<Opponent>();
		// Every id in the comma list, e.g. "12,34", must be a key of users, or a missing one
		// throws and the caller returns -1. Each user's stored row is updated in place with name,
		// icon and sex.
		String[] ids = users_ids.split(",");
		for(int i = 0;i < ids.length;i++){
			JSONObject user =jsonObj.getJSONObject(ids[i]);
			String name = user.getString("name");
			String icon = user.getString("icon");
			int sex = user.optInt("sex");
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("name", name);
			contentvalues.put("icon", icon);
			contentvalues.put("sex", sex);
			opponentDbManager.updateOpponent2Db(ids[i], contentvalues);
			Opponent friends = new Opponent();
			friends.setId(ids[i]);
			friends.setName(name);
			friends.setSex(sex);
			friends.setIcon(icon);
			friendsList.add(friends);
		}
		return friendsList;
	}
	
	
	/**
	 * 加载我的好友
	 * @param start 加载开始位置
	 * @param num 加载数量
	 * @param sex 加载对象性别
	 * @return 好友总数，失败时为-1
	 */
	public int loadFriendsMine(int start, int num, String sex){
		int total = -1;
		params = getPublicParams();
		params.put("start", String.valueOf(start));
		// num is sent only when positive.
		if(num > 0)params.put("num", String.valueOf(num));
		params.put("sex", sex);
		try {
			json = NetWork.ngiLoad(context, "/user/mobile/get_relationship.ngi", params);
			if(json.getInt("ret") == 0){
				if(dbManager == null){
					dbManager = new DbManager(context);
				}
				List<Opponent> mineFriends = parseFriendsMine(json.getJSONObject("data").getJSONArray("relationship"));
				// Only the first page (start 0) clears the stored friends, so later pages add to
				// the list. The return value is data.totalNum, or -1 on a nonzero ret or a
				// failure.
				if(start == 0){
					opponentDbManager.deleteFriendsMine();
				}
				cgwBusiness.addOpponents2Db(mineFriends);
				total = json.getJSONObject("data").optInt("totalNum");
			}
		} catch (Exception e) {
			printException("loadMineUseInfos", e);
		}
		return total;
	}
	private List<Opponent> parseFriendsMine(JSONArray jsonArr) throws Exception{
		List<Opponent> mineFriends = new ArrayList<Opponent>();
		int len = jsonArr.length();
		for(int i = 0;i < len;i++){
			JSONObject minuInfo = jsonArr.getJSONObject(i);		
			Opponent minefriends = new Opponent();
			minefriends.setId(minuInfo.getString("uid"));
			minefriends.setName(minuInfo.getString("name"));
			minefriends.setSex(minuInfo.getInt("sex"));
			minefriends.setIcon(minuInfo.getString("icon"));
			// Contest scores are optional and stay unset without a contest object. Status 3
			// becomes 5 when either total is nonzero, as in ContestLoader.
			if(minuInfo.has("contest")){
				JSONObject contestObj =	minuInfo.getJSONObject("contest");
				minefriends.setScoreMine(contestObj.getInt("sm"));
				minefriends.setScoreOther(contestObj.getInt("so"));
				minefriends.setTime(contestObj.getLong("t"));
				int status = contestObj.getInt("st");
				int scoreMineTotal=contestObj.getInt("smt");
				int scoreOtherTotal=contestObj.getInt("sot");
				minefriends.setScoreMineTotal(scoreMineTotal);
				minefriends.setScoreOtherTotal(scoreOtherTotal);
				if(status == 3){
					if(scoreMineTotal == 0 && scoreOtherTotal == 0){
						status = 3;
					} else {
						status = 5;
					}
				}
				minefriends.setStatus(status);
			}
			minefriends.setIsFriend(1);
			// A friend already stored with category 3 keeps it; every other friend is stored with
			// category 0.
			int cat = opponentDbManager.queryCatByOpponentId(minefriends.getId());
			if(cat == 3){
				minefriends.setCat(3);
			} else{
				minefriends.setCat(0);
			}
			mineFriends.add(minefriends);
		}
		return mineFriends;
	}
	
}
