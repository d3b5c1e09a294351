/*
 * Loads friend and recommendation lists from the server and writes them to the opponent database.
 * Each method signs a request with buildParams, posts it through ApiClient.requestApp, parses
 * OrderItem objects from the response, and then either hands them to BaseManager.saveOpponents or
 * updates rows directly. Categories keep the lists apart: recommendations are stored as 1, and
 * friends as 0 unless the database already marks the id as 3.
 */
package air.GSMobile.freegift;

import air.GSMobile.core.BaseManager;
import air.GSMobile.database.DbManager;
import air.GSMobile.model.OrderItem;
import air.GSMobile.net.ApiClient;

import android.app.Activity;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendService extends BaseApi {

	private BaseManager manager;
	private Map params = new HashMap();

	public FriendService(Activity activity) {
		super(activity);
		this.manager = new BaseManager(activity);
	}

	/**
	 * Each item gets category 1. Name and icon are set only when the object's JSON text contains
	 * those words; otherwise the OrderItem defaults stay. A missing "id" or "sex" throws and
	 * aborts the whole parse.
	 */
	private static List parseRecommend(JSONArray recommends)
			throws JSONException {
		List recommendsList = new ArrayList();
		for (int i = 0; i < recommends.length(); i++) {
			JSONObject recommend = recommends.getJSONObject(i);
			String recommendDebug = recommend.toString();
			OrderItem opponent = new OrderItem();
			opponent.setId(recommend.getString("id"));
			opponent.setCat(1);
			opponent.sex = recommend.getInt("sex");
			if (recommendDebug.contains("name")) {
				opponent.name = recommend.optString("name");
			}
			if (recommendDebug.contains("icon")) {
				opponent.setIcon(recommend.optString("icon"));
			}
			recommendsList.add(opponent);
		}
		return recommendsList;
	}

	/**
	 * 推荐朋友
	 */
	public final int loadRecommendFriends(int sex) {
		params = buildParams();
		params.put("sex", String.valueOf(sex));
		try {
			result = ApiClient.requestApp(this.context,
					"/user/mobile/pick_recommend_friends_v2.ngi", params);
			new StringBuilder("commendFriendsJSON:").append(result);
			retCode = result.getInt("ret");

			if (retCode == 0) {
				List recommendFriendsList = parseRecommend(result.getJSONObject(
						"data").getJSONArray("opponents"));
				// Old recommendations are cleared only after parsing succeeds, so a malformed
				// response leaves the previous list in place.
				super.opponentDb.deleteByCategory(1);
				manager.saveOpponents(recommendFriendsList);
				return retCode;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null response, yields -1 here rather than -2.
			return -1;
		}

		return retCode;
	}

	/**
	 * 分页关系请求
	 * 
	 * @param start 起始位置，为0时先清空好友
	 * @param sex
	 * @return 好友总数，失败时返回-1
	 */
	public final int loadFriendsPage(int start, String sex) {
		params = buildParams();
		params.put("start", String.valueOf(start));
		params.put("sex", sex);
		try {

			result = ApiClient
					.requestApp(
							this.context,
							"/user/mobile/get_relationship.ngi", params);

			// Any nonzero ret falls through to the final -1.
			if (result.getInt("ret") == 0) {
				if (super.relationCache == null) {
					super.relationCache = new DbManager(this.context);
				}
				JSONArray relationshipArray = result.getJSONObject("data")
						.getJSONArray("relationship");
				List friends = new ArrayList();
				int total = relationshipArray.length();
				for (int i = 0; i < total; i++) {
					JSONObject friend = relationshipArray.getJSONObject(i);
					OrderItem opponent = new OrderItem();
					opponent.setId(friend.getString("uid"));
					opponent.name = friend.getString("name");
					opponent.sex = friend.getInt("sex");
					opponent.setIcon(friend.getString("icon"));
					// "contest" is optional; without it, scores, timestamp and status keep the
					// OrderItem defaults.
					if (friend.has("contest")) {
						JSONObject contest = friend.getJSONObject("contest");
						opponent.setScoreMine(contest.getInt("sm"));
						opponent.setScoreOther(contest.getInt("so"));
						opponent.setTimestamp(contest.getLong("t"));
						int status = contest.getInt("st");
						int mytotal = contest.getInt("smt");
						int othertotal = contest.getInt("sot");
						opponent.setScoreMineTotal(mytotal);
						opponent.setScoreOtherTotal(othertotal);
						
						// Status 3 becomes 5 when either total is nonzero; for example, st=3,
						// smt=0, sot=2 gives 5, while st=3 with both totals 0 stays 3.
						if (status == 3 && (mytotal != 0 || othertotal != 0)) {
							status = 5; 
						}
						opponent.status = status;

					}
					opponent.isFriend = 1;

					// An id already stored as category 3 keeps 3, so a friend who is also an
					// opponent stays in that list.
					if (super.opponentDb
							.getCategory(opponent.id) == 3) {
						opponent.setCat(3);
					} else {
						opponent.setCat(0);
					}
					friends.add(opponent);
				}
				// Page 0 clears the stored friends before saving, so paging from 0 replaces the
				// list while later pages add to it. The clearing comes after parsing, so a bad
				// first page keeps the old friends.
				if (start == 0) {
					opponentDb.deleteFriends();
				}
				manager.saveOpponents(friends);
				// optInt yields 0 when totalNum is missing.
				return result.getJSONObject("data").optInt("totalNum");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * uids is a comma-separated id list, and each id must be a key under data.users. Otherwise
	 * getJSONObject throws and -1 is returned, with rows for earlier ids already updated. Returns
	 * retCode on success and on a nonzero server code.
	 */
	public final int fetchFriendInfo(String uids, String fields) {
		params = buildParams();
		params.put("user_ids", uids);
		params.put("fields", fields);

		try {
			result = ApiClient.requestApp(this.context,
					"/user/mobile/batch_get_infos.ngi", params);
			retCode = result.getInt("ret");
			if (retCode == 0) {
				JSONObject userInfos = result.getJSONObject("data")
						.getJSONObject("users");
				List friendList = new ArrayList();
				String[] ids = uids.split(",");
				for (int i = 0; i < ids.length; i++) {
					JSONObject userInfo = userInfos.getJSONObject(ids[i]);
					String name = userInfo.getString("name");
					String icon = userInfo.getString("icon");
					int sex = userInfo.optInt("sex");
					
					ContentValues conValues =new  ContentValues();
					conValues.put("name", name);
					conValues.put("icon", icon);
					conValues.put("sex", sex);
					
					super.opponentDb								
							.updateOpponent(ids[i],conValues);

					OrderItem opponent = new OrderItem();
					opponent.setId(ids[i]);
					opponent.name = name;
					opponent.sex = sex;
					opponent.setIcon(icon);
					friendList.add(opponent);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return retCode;
	}

}
