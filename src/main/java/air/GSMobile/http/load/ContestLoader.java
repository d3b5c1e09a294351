/*
 * Fetches opponent candidates for a given sex and turns each JSON entry into an Opponent tagged
 * with category 3. It then replaces the stored category-3 opponents with the new list through the
 * inherited addOpponents2Db.
 */
package air.GSMobile.http.load;

import air.GSMobile.db.OpponentDbManager;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.NetWork;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestLoader extends CgwLoader{
	
	public ContestLoader(Context context) {
		super(context);
		opponentDbManager = new OpponentDbManager(context);
	}

	/**
	 * This is a separate OpponentDbManager from the inherited one. loadOpponents uses it for the
	 * category delete, while addOpponents2Db uses the base instance.
	 */
	private OpponentDbManager opponentDbManager;
	private Map<String,String> params;
	{
		params = new HashMap<String,String>();
	}
	public int loadOpponents(int sex){
		params = getPublicParams();
		params.put("sex", String.valueOf(sex));
		params.put("maxTotal", String.valueOf(30));
		params.put("maxFriendNum", String.valueOf(30));
		try {
			json = NetWork.ngiLoad(context, "/user/mobile/get_opponents_mobile.ngi", params);
			ret = json.getInt("ret");
			if(ret == 0){
				// Category-3 rows are cleared only when ret is 0. The method returns the server
				// ret, or -2 on any exception.
				opponentDbManager.deleteOpponentByCat(3);
				List<Opponent> opponents = opponents(json.getJSONObject("data").getJSONArray("opponents"));
				addOpponents2Db(opponents);
			}
		} catch (Exception e) {
			ret = printException("ContestLoader.loadOpponents", e);
		} 
		return ret;
	}
	private List<Opponent> opponents(JSONArray oppArray) throws Exception{
		List<Opponent> opponents = new ArrayList<Opponent>();
		int opponentNum = oppArray.length();
		for(int i =0;i < opponentNum;i++){
			JSONObject i_oppJSON = oppArray.getJSONObject(i);
			Opponent opp = new Opponent();
			opp.setId(i_oppJSON.getString("uid"));
			opp.setName(i_oppJSON.getString("name"));
			opp.setIcon(i_oppJSON.getString("icon"));
			opp.setSex(i_oppJSON.getInt("sex"));
			opp.setScoreMine(i_oppJSON.getInt("sm"));
			opp.setScoreOther(i_oppJSON.getInt("so"));
			opp.setTime(i_oppJSON.getLong("t"));
			int status = i_oppJSON.getInt("st");
			int scoreMineTotal=i_oppJSON.getInt("smt");
			int scoreOtherTotal=i_oppJSON.getInt("sot");
			opp.setScoreMineTotal(scoreMineTotal);
			opp.setScoreOtherTotal(scoreOtherTotal);
			// A status of 3 stays 3 when both totals are zero, and any nonzero total turns it into
			// 5, e.g. st=3, smt=2, sot=0 gives 5.
			if(status == 3){
				if(scoreMineTotal == 0 && scoreOtherTotal == 0){
					status = 3;
				} else {
					status = 5;
				}
			}
			opp.setStatus(status);
			opp.setCat(3);
			opponents.add(opp);
		}
		return opponents;
	}
	
}
