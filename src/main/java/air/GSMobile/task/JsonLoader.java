/*
 * Wraps the game server's contest, item, payment, sign-in, daily-task and experience requests,
 * each as one blocking method. Each method except exchangeCDKey starts its parameters from
 * getPublicParams(), adds its own keys, and sends them through NetWork (ngiLoad for game calls,
 * payLoad for payment calls). It then reads the "ret" code from the response and passes the "data"
 * part to jsonParse, or returns it directly. The params, json and ret fields are overwritten by
 * every call, so callers should use each method's return value rather than the fields. Exceptions
 * are caught inside each method; most of them turn into an error code through printException.
 */
package air.GSMobile.task;

import air.GSMobile.entity.Contest;
import air.GSMobile.entity.Opponent;
import air.GSMobile.entity.Playlist;
import air.GSMobile.entity.SignIn;
import air.GSMobile.http.MD5;
import air.GSMobile.http.NetWork;
import air.GSMobile.http.load.CgwLoader;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.content.Context;

import com.obrabex.util.ApkInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏相关json数据操作
 *
 */
public class JsonLoader extends CgwLoader{
	
	/**
	 * Holds the parameters of the request in progress; each request method assigns it a new map
	 * before adding its own keys.
	 */
	private Map<String, String> params = null;
	/**
	 * The context kept by the parent class is used later by NetWork.ngiLoad and by ApkInfo when
	 * reading the version name.
	 */
	public JsonLoader(Context context) {
		super(context);
	}
	
	/**
	 * 创建挑战
	 * @param playListId
	 * 选中的列表id，playlist字段
	 * @param playListLevel
	 * 星级
	 * @return
	 */
	public int createContest(String playListId, int playListLevel) {
		// Always asks for 5 songs and sends stamina_free as "0". ret is read before the songs are
		// parsed, so a missing data or songs node turns ret into the printException code.
		params = getPublicParams();
		params.put("playlist", playListId);
		params.put("star", String.valueOf(playListLevel));
		params.put("num", String.valueOf(5));
		params.put("stamina_free", "0");
		try {
			json = NetWork.ngiLoad(context, "/contest/create.ngi", params);
			ret = json.getInt("ret");
			jsonParse.songs(json.getJSONObject("data").getJSONArray("songs"));
		} catch (Exception e) {
			ret = printException("createContest", e);
		}
		return ret;
	}
	
	/**
	 * 加载挑战中选择的对战任务
	 * @return
	 * 解析结果代码，出错时为错误代码
	 */
	public int loadContestPrev(Activity activity, String oppId) {
		
		try {
			// ret is read from the response and then replaced by the result of
			// jsonParse.contestPrev. optJSONObject returns null when "prev" is absent, so
			// contestPrev may receive null.
			json = loadContestInfo(oppId);
			ret = json.getInt("ret");
			json = json.getJSONObject("data").getJSONObject("contest").optJSONObject("prev");
			ret = jsonParse.contestPrev(activity, json);
		} catch (Exception e) {
			ret = printException("loadContestPrev", e);
		}
		return ret;
	}
	
	public int acceptContest(Activity activity, String oppId) {
		try {
			json = loadContestInfo(oppId);
			ret = json.getInt("ret");
			// Unlike loadContestPrev, the "curr" contest is parsed only when the server returns 0;
			// any other code is returned unchanged.
			if(ret == 0) {
				JSONObject currJson = json.getJSONObject("data").getJSONObject("contest").getJSONObject("curr");
				jsonParse.contest(activity, currJson);
			}
		} catch (Exception e) {
			ret = printException("acceptContest", e);
		}
		return ret;
	}
	
	/**
	 * Shared by loadContestPrev and acceptContest; it does not catch errors itself, so network or
	 * parse failures reach their catch blocks.
	 */
	private JSONObject loadContestInfo(String oppId) throws Exception {
		params = getPublicParams();
		params.put("opponent_id", oppId);
		return NetWork.ngiLoad(context, "/contest/get_info.ngi", params);
	}
	
	/**
	 * 上传挑战赛本题答题结果，每一次提交时不管本题是否答对都记录
	 * 
	 * @param correct
	 *            本题是否对了
	 * @return
	 * 
	 */
	public int contestSubmit(String opponentId, int songIdx, int pointsMine, int correct, String answer, boolean isRobot) {
		// correct is sent as its decimal string, and isRobot alone decides between the robot and
		// user submit endpoints.
		params = getPublicParams();
		params.put("opponent_id", opponentId);
		params.put("song_idx", String.valueOf(songIdx));
		params.put("answer", answer);
		params.put("points", String.valueOf(pointsMine));
		params.put("correct", String.valueOf(correct));
		try {
			json = NetWork.ngiLoad(context, isRobot ? "/contest/robot_submit.ngi" : "/contest/user_submit.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("submitContestChlg", e);
		}
		return ret;
	}
	
	/**
	 * opponents, songIds and answers are sent exactly as the caller built them. star_points comes
	 * from playlist.getScore(), and the endpoint follows opponent.isRobot().
	 */
	public int contestChallenge(Opponent opponent, Playlist playlist, int points, String opponents, String songIds, String answers){		
		params = getPublicParams();
		params.put("opponent_id", opponent.getId());
		params.put("points", String.valueOf(points));
		params.put("star_points", String.valueOf(playlist.getScore()));
		params.put("playlist", playlist.getId());
		params.put("opponents", opponents);
		params.put("songs", songIds);
		params.put("answers", answers);
		try {
			json = NetWork.ngiLoad(context, opponent.isRobot() ? "/contest/robot_challenge.ngi" : "/contest/user_challenge.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("submitContestChlg", e);
		}
		return ret;
	}
	
	/**
	 * 挑战赛结束，请求对战结果
	 * @param points
	 * @param playlistScore
	 * @return
	 * int[0]:
	 * 0:操作成功
	 * other:操作失败，错误代码
	 */
	public int[] contestFinish(Opponent opponent, int points, int playlistScore) {
		// Returns {ret, gold}. gold stays 0 unless the server returns 0 and a data object with a
		// gold field.
		params = getPublicParams();
		params.put("opponent_id", opponent.getId());
		params.put("points", String.valueOf(points));
		params.put("star_points", String.valueOf(playlistScore));
		params.put("is_friend", String.valueOf(opponent.getIsFriend()));
		int gold = 0;
		try {
			json = NetWork.ngiLoad(context, opponent.isRobot() ? "/contest/robot_finish.ngi" : "/contest/user_finish.ngi", params);
			ret = json.getInt("ret");
			if(ret == 0){
				json = json.getJSONObject("data");
				gold = json.getInt("gold");
				int scoreOpp = json.getInt("scoreOpponent");
				int scoreMine = json.getInt("scoreMine");
				
				// Only a positive reward is added to the stored balance. For example, a stored
				// GOLD of 120 and a reward of 30 commits 150; a reward of 0 leaves the preference
				// untouched.
				if (gold > 0) {
					int goldNum = prefs.getInt("GOLD", 0);
					goldNum += gold;
					editor.putInt("GOLD", goldNum).commit();
				}
				
				// The final scores are written into the opponent held by the Contest singleton, so
				// screens that read it after this call see the server's totals.
				Contest.getInstance().getOpponent().setScoreMine(scoreMine);
				Contest.getInstance().getOpponent().setScoreOther(scoreOpp);
			}
		} catch (Exception e) {
			ret = printException("contestFinish", e);
		}
		return new int[]{ret, gold};
	}
	
	/**
	 * Same endpoint split as contestSubmit: isRobot picks robot_abort or user_abort.
	 */
	public int abortContest(String opponentId, boolean isRobot) {
		params = getPublicParams();
		params.put("opponent_id", opponentId);
		try {
			json = NetWork.ngiLoad(context, isRobot ? "/contest/robot_abort.ngi" : "/contest/user_abort.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("abortContest", e);
		}
		return ret;
	}
	
	/**
	 * 购买列表
	 * @param playList
	 * @return
	 */
	public Object[] buyPlaylits(String playList) {
		// Returns {ret, code, goldNum, tips} as boxed values. The data "code" decides between
		// reading the new gold total (code 0) and reading the tips text (any other code). For
		// example, ret 0, code 0, gold 500 gives {0, 0, 500, ""}.
		params = getPublicParams();
		params.put("playlist", playList);
		int code = 0 ;
		int goldNum = 0;
		String tips = "";
		try {
			json = NetWork.ngiLoad(context, "/item/exchange_playlist.ngi", params);
			ret = json.getInt("ret");
			if (ret == 0) {
				code = json.getJSONObject("data").getInt("code");
				if (code == 0) {
					goldNum = json.getJSONObject("data").getInt("gold");
				}else {
					tips = json.getJSONObject("data").getString("tips");
				}
			}
		} catch (Exception e) {
			// tips is reset so a failed call never returns a tips string together with the error
			// code.
			ret = printException("buyPlaylits", e);
			tips = "";
		}
		LogUtil.d("ret="+ret+";code="+code+";goldNum="+goldNum);
		return new Object[]{ret, code, goldNum, tips};
	}
	

	/**
	 * Has the same return layout as buyPlaylits, but slot 2 holds the "currency" field instead of
	 * gold.
	 */
	public Object[] buyPlaylitsByCurrency(String playList) {
		params = getPublicParams();
		params.put("playlist", playList);
		int code = 0 ;
		int sapphireNum = 0;
		String tips = "";
		try {
			json = NetWork.ngiLoad(context, "/item/exchange_playlist_by_currency.ngi", params);
			ret = json.getInt("ret");
			if (ret == 0) {
				code = json.getJSONObject("data").getInt("code");
				if (code == 0) {
					sapphireNum = json.getJSONObject("data").getInt("currency");
				}else {
					tips = json.getJSONObject("data").getString("tips");
				}
			}
		} catch (Exception e) {
			ret = printException("buyPlaylitsByCurrency", e);
			tips = "";
		}
		LogUtil.d("ret="+ret+";code="+code+";sapphireNum="+sapphireNum);
		return new Object[]{ret, code, sapphireNum, tips};
	}
	
	/**
	 * Builds its own map without the public parameters and sends it through NetWork.cdkeyLoad. The
	 * raw response is returned without checking "ret", or null if the request throws.
	 */
	public JSONObject exchangeCDKey(String openId, String cdKey){
		params = new HashMap<String, String>();
	 	params.put("of", "json");
	 	params.put("appid", "04");
	 	params.put("platform", "mobile");
	 	params.put("self", "1");
	 	params.put("aid", openId);
        params.put("cdkey", cdKey);
        JSONObject json = null;
        try {
        	json = NetWork.cdkeyLoad(params);
		} catch (Exception e) {
			printException("exchangeCDKey", e);
			json = null;
		}
		return json;
	}
	
	/**
	 * 消耗道具
	 * @param itemId
	 * 道具id
	 * @param useNum
	 * 消耗数量
	 * @return
	 */
	public int consumeItem(String itemId, int useNum){
		// Returns only the server code; no part of the response body is read.
		params = getPublicParams();
		params.put("item_id", itemId);
		params.put("num", String.valueOf(useNum));
		try {
			json = NetWork.ngiLoad(context, "/item/consume_item.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("consumeItem", e);
		}
		return ret;
	}
	
	/**
	 * 使用道具
	 * @param itemId
	 * @param useNum
	 * @return
	 */
	public JSONObject useItem(String itemId, int useNum){
		// Returns the whole response only when ret is 0, and null on a non-zero code or on an
		// exception.
		JSONObject object = null;
		params = getPublicParams();
		params.put("item_id", itemId);
		params.put("num", String.valueOf(useNum));
		try {
			json = NetWork.ngiLoad(context, "/item/use.ngi", params);
			ret = json.getInt("ret");
			if (ret == 0) {
				object = json;
			}
		} catch (Exception e) {
			printException("useItem", e);
		}
		return object;
	}
	
	/**
	 * 道具兑换
	 * @param itemId
	 * @param exchangeNum
	 * @return
	 */
	public int exchangeItemByGold(String itemId, int exchangeNum){
		// Sends the same parameters as exchangeItemByCurrency; only the endpoint differs.
		params = getPublicParams();
		params.put("item_id", itemId);
		params.put("num", String.valueOf(exchangeNum));
		try {
			json = NetWork.ngiLoad(context, "/item/exchange_item.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("exchangeItemByGold", e);
		}
		return ret;
	}
	
	/**
	 * 道具兑换
	 * @param itemId
	 * @param exchangeNum
	 * @return
	 */
	public int exchangeItemByCurrency(String itemId, int exchangeNum){
		// Same request as exchangeItemByGold, sent to the currency endpoint.
		params = getPublicParams();
		params.put("item_id", itemId);
		params.put("num", String.valueOf(exchangeNum));
		try {
			json = NetWork.ngiLoad(context, "/item/exchange_item_by_currency.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("exchangeItemByCurrency", e);
		}
		return ret;
	}
	
	/**
	 * index is not sent to the server; it is only passed to jsonParse.replaceSong together with
	 * the returned foundSong.
	 */
	public int replaceSong(String playlist, String oldSongs, int star, int index){
		params = getPublicParams();
		params.put("playlist", playlist);
		params.put("old_songs", oldSongs);
		params.put("star", String.valueOf(star));
		try {
			json = NetWork.ngiLoad(context, "/contest/replace_song.ngi", params);
			ret = json.getInt("ret");
			jsonParse.replaceSong(json.getJSONObject("data").getJSONObject("foundSong"), index);
		} catch (Exception e) {
			ret = printException("replaceSong", e);
		}
		return ret;
	}
	
	/**
	 * Adds the app's version name from ApkInfo to the order parameters. Returns the data object
	 * when the response code is 0, otherwise null; ret is assigned only in the catch block.
	 */
	public JSONObject unipayOrder(String goodId, int amount, String pay_token, String pf, String pfkey, String env){
		JSONObject object = null;
		params = getPublicParams();
		params.put("good_id", goodId);
		params.put("amount", String.valueOf(amount));
		params.put("pay_token", pay_token);
		params.put("pf", pf);
		params.put("pfkey", pfkey);
		params.put("env", env);
		params.put("version", ApkInfo.getVersionName(context) ) ;
		try {
			json = NetWork.payLoad("/pay/unipay/order.ngi", params);
			if (json.getInt("ret") == 0) {
				object = json.getJSONObject("data");
			}
			
		} catch (Exception e) {
			ret = printException("unipayOrder", e);
		}
		return object;
	}
	
	/**
	 * Uses two try blocks, so a request failure still returns {errorCode, null}. Because of the
	 * ret == 0 guard, the second block reads json only after a successful first request.
	 */
	public Object[] unipaycheckOrder(String orderid){
		params = getPublicParams();
		params.put("orderid", orderid);
		JSONObject awardJson = null;
		try {
			json = NetWork.payLoad("/pay/unipay/checkorder.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("unipaycheckOrder", e);
		}
		
		try {
			if (ret == 0 && json.getJSONObject("data").getInt("code") == 0) {
				// firstPayAward is optional: optJSONObject yields null when it is absent, so a
				// null award with ret 0 still means the check passed.
				awardJson = json.getJSONObject("data").optJSONObject("firstPayAward");
			}
		} catch (Exception e) {
			ret = printException("unipaycheckOrder", e);
		}
		return new Object[]{ret, awardJson};
	}
	
	/**
	 * Returns {ret, error}. error keeps 0 if the response throws before data.error is read, and
	 * jsonParse.order runs only after both values are read.
	 */
	public int[] alipayOrder(String subject, String goodId, String body, int amount) {
		params = getPublicParams();
	 	params.put("subject", subject);
	 	params.put("body", body);
        params.put("good_id", goodId);
        params.put("amount", String.valueOf(amount));
        int error = 0;
        try {
			json = NetWork.payLoad("/pay/thirdparty/orderV2.ngi", params);
			ret = json.getInt("ret");
			error = json.getJSONObject("data").getInt("error");
			jsonParse.order(json.getJSONObject("data"));
		} catch (Exception e) {
			ret = printException("payOrder", e);
		}
		return new int[]{ret,error};
	}
	
	/**
	 * Passes the caller's data string unchanged and returns only the server code.
	 */
	public int alipayVerifyOrder(String data){
		params = getPublicParams();
		params.put("data", data);
		try {
			json = NetWork.payLoad("/pay/thirdparty/verifyorder.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("payVerifyOrder", e);
		}
		return ret;
	}
	
	/**
	 * Differs from unipaycheckOrder: a parse failure in the second block only clears awardJson and
	 * keeps the server's ret.
	 */
	public Object[] alipaycheckOrder(String orderid){
		params = getPublicParams();
		params.put("orderid", orderid);
		JSONObject awardJson = null;
		try {
			json = NetWork.payLoad("/pay/thirdparty/checkorder_v2.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("alipayCheckOrder", e);
		}
		
		try {
			if (ret == 0 && json.getJSONObject("data").getInt("code") == 0) {
				awardJson = json.getJSONObject("data").optJSONObject("firstPayAward");
			}
		} catch (Exception e) {
			printException("alipayCheckOrder", e);
			awardJson = null;
		}
		return new Object[]{ret, awardJson};
	}
	
	/**
	 * Returns the nested transData object on ret 0; a failure is logged and gives null.
	 */
	public JSONObject iapppayOrder(String subject, String goodId, int amount) {
		JSONObject object = null;
		params = getPublicParams();
	 	params.put("cpprivateinfo", subject);
        params.put("good_id", goodId);
        params.put("amount", String.valueOf(amount));
        try {
			json = NetWork.payLoad("/pay/iapppay/order.ngi", params);
			ret = json.getInt("ret");
			if (ret == 0) {
				object = json.getJSONObject("data").getJSONObject("transData");
			}
			
		} catch (Exception e) {
			printException("iapppayOrder", e);
		}
		return object;
	}
	
	/**
	 * Follows unipaycheckOrder: a failure in the second block also replaces ret with the
	 * printException code.
	 */
	public Object[] iapppaycheckOrder(String orderid){
		params = getPublicParams();
		params.put("orderid", orderid);
		JSONObject awardJson = null;
		try {
			json = NetWork.payLoad("/pay/iapppay/checkorder_v2.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("iapppaycheckOrder", e);
		}
		
		try {
			if (ret == 0 && json.getJSONObject("data").getInt("code") == 0) {
				awardJson = json.getJSONObject("data").optJSONObject("firstPayAward");
			}
		} catch (Exception e) {
			ret = printException("iapppaycheckOrder", e);
		}
		return new Object[]{ret, awardJson};
	}
	
	public int loadGenSongs(String playList, String song_ids, int contestType) {
		params = getPublicParams();
		params.put("playlist", playList);
		params.put("song_ids", song_ids);

		// Any contestType other than 1 (0 or 2, for example) keeps the extremely_match endpoint.
		String ngi = "/activities/playlist_extremely_match/gen_songs_v3.ngi";
		// contest type 1 uses the speed match songs
		if (contestType == 1) {
			ngi = "/activities/playlist_speed_match/gen_songs_v3.ngi";
		}
		
		try {
			json = NetWork.ngiLoad(context, ngi, params);
			ret = json.getInt("ret");
			jsonParse.genSongs(json.getJSONObject("data").getJSONObject("contest").getJSONArray("songs"));
		} catch (Exception e) {
			ret = printException("loadGenSongs", e);
		}
		
		return ret;
	}
	
	/**
	 * Only parts and song_ids are sent; start and length go only to jsonParse.getUrls, together
	 * with the data object.
	 */
	public int loadSongUrls(int start, int length, String parts, String song_ids) {
		params = getPublicParams();
		params.put("parts", parts);
		params.put("song_ids", song_ids);
		try {
			json = NetWork.ngiLoad(context, "/contest/get_urls.ngi", params);
			ret = json.getInt("ret");
			jsonParse.getUrls(json.getJSONObject("data"), start, length);
		} catch (Exception e) {
			ret = printException("loadsongUrls", e);
		}
		
		return ret;
	}
	
	/**
	 * Returns the parsed SignIn only when ret is 0, and null for any other code or failure.
	 */
	public SignIn loadSignIn(){
		SignIn model = null;
		try {
			json = NetWork.ngiLoad(context, "/activities/sign_in/list.ngi", getPublicParams());
			
			ret = json.getInt("ret");
			if (ret == 0) {
				model = jsonParse.sign(json);
			}
		} catch (Exception e) {
			ret = printException("loadSignInList", e);
		}
		return model;
	}
	
	/**
	 * Signs in for the current day with only the public parameters; buqian calls the same endpoint
	 * with an extra signday.
	 */
	public JSONObject signIn(){
		
		try {
			json = NetWork.ngiLoad(context, "/activities/sign_in/mobile_do.ngi", getPublicParams());
			ret = json.getInt("ret");
			if(ret == 0){
				return json;
			}
		} catch (Exception e) {
			ret = printException("SignIn", e);
		}
		return null;
	}
	
	/**
	 * Returns the full response on ret 0, otherwise null, just like signIn.
	 */
	public JSONObject buqian(String signday){
		params = getPublicParams();
		params.put("signday", signday);
		try {
			json = NetWork.ngiLoad(context, "/activities/sign_in/mobile_do.ngi", params);
			ret = json.getInt("ret");
			if(ret == 0){
				return json;
			}
		} catch (Exception e) {
			ret = printException("buqian", e);
		}
		return null;
	}
	
	/**
	 * Returns only the server code; daycount is sent as given.
	 */
	public int getSignPrize(String daycount){
		params = getPublicParams();
		params.put("daycount", daycount);
		try {
			json = NetWork.ngiLoad(context, "/activities/sign_in/reward.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("getSignPrize", e);
		}
		return ret;
	}
	
	public int submitDailyTask(String task, int num) {
		params = getPublicParams();
		params.put("task", task);
		params.put("num", String.valueOf(num));
		String md5 = prefs.getString("md5_key", "MD5_KEY_PLACEHOLDER");
		// ssig is the MD5 of task, num and the stored md5_key joined with no separator. For
		// example, task "play" and num 3 hash "play3" followed by the key. Without a stored key,
		// the preference's default string is used.
		params.put("ssig", MD5.hash(task + String.valueOf(num) + md5));
		try {
			json = NetWork.ngiLoad(context, "/activities/daily_task/syn.ngi", params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("submitDailyTask", e);
		}
		return ret;
	}
	
	public Object[] addExp(String action, int num) {
		params = getPublicParams();
		params.put("action", action);
		params.put("num", String.valueOf(num));
		String md5 = prefs.getString("md5_key", "MD5_KEY_PLACEHOLDER");
		// Signed the same way as submitDailyTask, with action in place of task.
		params.put("ssig", MD5.hash(action + String.valueOf(num) + md5));
		try {
			json = NetWork.ngiLoad(context, "/user/add_exp.ngi", params);
			ret = json.getInt("ret");
			if (ret == 0) {
				return jsonParse.addExp(json.getJSONObject("data"));
			}
		} catch (Exception e) {
			ret = printException("expSubmit", e);
		}
		// Failure gives an empty array rather than null, so callers can check the length.
		return new Object[0];
	}

	/**
	 * Returns null on a non-zero code or any exception. The catch block drops the exception
	 * without logging it and leaves ret as it was.
	 */
	public Object[] collectAward() {
		Object[] data = null;
		params = getPublicParams();
		try {
			json = NetWork.ngiLoad(context, "/activities/pull_back/collect.ngi", params);
			ret = json.getInt("ret");
			if (ret == 0) {
				data = jsonParse.parseCollectAward(json.getJSONObject("data"));
			}
		} catch (Exception e) {
		}
		return data;
	}
	
}
