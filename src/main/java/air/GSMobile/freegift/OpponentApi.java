/*
 * Fetches the opponent list and stores it as category 3 rows. loadOpponents clears the stored
 * category 3 rows, parses each opponent with scores, timestamp and status, and saves them through
 * BaseApi.saveOpponents. It returns the server "ret", or -2 on any exception.
 */
package air.GSMobile.freegift;

import air.GSMobile.database.OpponentDb;
import air.GSMobile.model.OrderItem;
import air.GSMobile.net.ApiClient;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OpponentApi extends BaseApi {

	private Map params = new HashMap();
	/**
	 * A second OpponentDb, separate from the inherited opponentDb: deletion uses this one, while
	 * saveOpponents uses the inherited one.
	 */
	private OpponentDb opponentDb2;

	public OpponentApi(Context context) {
		super(context);
		opponentDb2 = new OpponentDb(context);
	}

	/**
	 * 用于获取竞争对手列表
	 */
	public final int loadOpponents(int sex) {

		params = buildParams();
		params.put("sex", String.valueOf(sex));
		// Caps are sent to the server as strings, 30 each.
		params.put("maxTotal", "30");
		params.put("maxFriendNum", "30");
		try {

			result = ApiClient.requestApp(this.context,
					"/user/mobile/get_opponents_mobile.ngi", params);
			retCode = result.getInt("ret");
			if (retCode == 0) {
				// Rows are cleared before parsing, so a parse error after this point leaves no
				// category 3 rows.
				opponentDb2.deleteByCategory(3);
				JSONArray opponentObjs = result.getJSONObject("data")
						.getJSONArray("opponents");
				List opponents = new ArrayList();
				int total = opponentObjs.length();
				for (int i = 0; i < total; i++) {
					JSONObject opponentObj = opponentObjs.getJSONObject(i);
					OrderItem opponent = new OrderItem();
					opponent.setId(opponentObj.getString("uid"));
					opponent.name = opponentObj.getString("name");
					opponent.setIcon(opponentObj.getString("icon"));
					opponent.sex = opponentObj.getInt("sex");
					opponent.setScoreMine(opponentObj.getInt("sm"));
					opponent.setScoreOther(opponentObj.getInt("so"));
					opponent.setTimestamp(opponentObj.getLong("t"));
					int status = opponentObj.getInt("st");
					int mytotal = opponentObj.getInt("smt");
					int othertotal = opponentObj.getInt("sot");
					opponent.setScoreMineTotal(mytotal);
					opponent.setScoreOtherTotal(othertotal);

					// Status 3 turns into 5 when either total score is nonzero; when both are zero
					// it stays 3.
					if (status == 3) {
						if ((mytotal == 0) && (othertotal == 0)) {
							status = 3;
						} else {
							status = 5;
						}

					}
					opponent.status = status;
					opponent.setCat(3);
					opponents.add(opponent);
				}
				super.saveOpponents(opponents);
			}

		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

}
