/*
 * Sends game, item, contest, sign-in and payment requests to the server and turns each JSON reply
 * into a return value or into state held elsewhere. Most methods start from buildParams(), add
 * their own fields, call ApiClient.requestApp (game paths, with the Context) or
 * ApiClient.requestPay (payment paths), then read "ret" into retCode. A ret of 0 means success,
 * and -2 is set locally when a request or a parse throws. Parsed bodies are handed to statsStore,
 * prefs, AppState or the song list in CgwApplication, so callers often read the outcome from there
 * rather than from the return value. A boolean flag or OrderItem.isRobot switches contest calls
 * between the user paths below and robot paths written inline.
 */
package air.GSMobile.contest;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.model.AppState;
import air.GSMobile.model.ImageCache;
import air.GSMobile.model.OrderItem;
import air.GSMobile.model.PlayList;
import air.GSMobile.model.QuizSong;
import air.GSMobile.net.ApiClient;
import air.GSMobile.net.SignUtil;
import air.GSMobile.freegift.BaseApi;

import android.app.Activity;
import android.content.Context;

import com.obrabex.util.ApkInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the game server endpoints. Every request method rebuilds the shared paramMap from
 * buildParams() and writes the shared result and retCode fields inherited from BaseApi, so one
 * instance must not run two calls at once.
 */
public final class ContestApi extends BaseApi {

	/**
	 * Paths passed to ApiClient.requestApp. Robot contest paths and payment paths are written
	 * inline at their call sites instead.
	 */
	private static final String API_USER_USE_ITEM = "/item/use.ngi";

	private static final String API_USER_CONSUME_ITEM = "/item/consume_item.ngi";

	private static final String API_USER_ADD_EXP = "/user/add_exp.ngi";

	private static final String API_ITEM_EXCHANGE_ITEM = "/item/exchange_item.ngi";

	private static final String API_ITEM_EXCHANGE_ITEM_BY_CURRENCY = "/item/exchange_item_by_currency.ngi";

	private static final String API_ITEM_EXCHANGE_PLAYLIST = "/item/exchange_playlist.ngi";

	private static final String API_ITEM_EXCHANGE_PLAYLIST_BY_CURRENCY = "/item/exchange_playlist_by_currency.ngi";

	private static final String API_ACTIVITYS_PULL_BACK_COLLECT = "/activities/pull_back/collect.ngi";

	private static final String API_ACTIVITIS_DAILY_TASK = "/activities/daily_task/syn.ngi";

	private static final String API_CONTEST_GET_INFO = "/contest/get_info.ngi";

	private static final String API_CONTEST_CREATE = "/contest/create.ngi";

	private static final String API_CONTEST_REPLACE_SONG = "/contest/replace_song.ngi";

	private static final String API_CONTEST_USER_CHALLENGE = "/contest/user_challenge.ngi";

	private static final String API_CONTEST_USER_SUBMIT = "/contest/user_submit.ngi";

	private static final String API_CONTEST_USER_ABORT = "/contest/user_abort.ngi";

	private static final String API_CONTEST_USER_FINISH = "/contest/user_finish.ngi";

	private static final String API_CONTEST_GET_SONG_URLS = "/contest/get_urls.ngi";

	private static final String API_GENSON_F_CONTEST_NEW = "/activities/playlist_speed_match/gen_songs_v3.ngi";

	private static final String API_GENSON_K_CONTEST_NEW = "/activities/playlist_extremely_match/gen_songs_v3.ngi";
	
	private static final String API_ACTIVITY_SIGN_IN_LIST = "/activities/sign_in/list.ngi";
	
	private static final String API_ACTIVITY_SIGN_IN_SIGN = "/activities/sign_in/mobile_do.ngi";
	
	private static final String API_ACTIVITY_SIGN_IN_REWARD = "/activities/sign_in/reward.ngi";
	/**
	 * 请求参数
	 */
	private Map paramMap = null;

	/**
	 * The context goes to BaseApi, and the inherited context field is what requestApp and ApkInfo
	 * receive below.
	 */
	public ContestApi(Context context) {
		super(context);
	}

	/**
	 * 退出赛事请求
	 * @param opponentId
	 * @param type 是否机器人赛事
	 */
	public final int abortContest(final String opponentId, final boolean type) {
		// A true type sends the request to the robot abort path, and false sends it to the user
		// path. Any exception makes the method return -2 instead of the server's ret.
		paramMap = buildParams();
		paramMap.put("opponent_id", opponentId);
		try {
			result = ApiClient.requestApp(context, type ? "/contest/robot_abort.ngi"
					: API_CONTEST_USER_ABORT, paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 创建赛事
	 * @param playlistId
	 * @param starPoints
	 */
	public final int createContest(final String playlistId, final int starPoints) {
		// Every created contest sends num as 5 and stamina_free as 0, with the star value
		// converted to a string.
		paramMap = buildParams();
		paramMap.put("playlist", playlistId);
		paramMap.put("star", String.valueOf(starPoints));
		paramMap.put("num", "5");
		paramMap.put("stamina_free", "0");
		try {
			result = ApiClient.requestApp(context, API_CONTEST_CREATE, paramMap);
			retCode = result.getInt("ret");
			// The songs are parsed whatever ret was. A reply without data.songs throws, so a
			// nonzero ret comes back as -2 in that case.
			statsStore.parseGeneratedSongs(result.getJSONObject("data").getJSONArray("songs"));
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 使用道具
	 * @param itemId
	 */
	public final JSONObject useItem(final String itemId) {
		// Returns the whole response only when ret is 0, and null otherwise. An exception here
		// leaves retCode as it was before the call.
		JSONObject jo = null;
		paramMap = buildParams();
		paramMap.put("item_id", itemId);
		paramMap.put("num", "1");
		try {
			result = ApiClient.requestApp(context, API_USER_USE_ITEM, paramMap);
			retCode = result.getInt("ret");
			if (retCode == 0) {
				jo = result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * 消耗道具
	 * @param itemId
	 * @param num
	 */
	public final int consumeItem(String itemId, int num) {
		paramMap = buildParams();
		paramMap.put("item_id", itemId);
		paramMap.put("num", String.valueOf(num));
		try {
			result = ApiClient.requestApp(context, API_USER_CONSUME_ITEM, paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 加经验
	 * @param act
	 * @param num
	 */
	public final Object[] addExp(String act, int num) {
		paramMap = buildParams();
		paramMap.put("action", act);
		paramMap.put("num", String.valueOf(num));
		// ssig is the md5 of action, count and the stored md5_key joined in that order. For
		// example, act "win" with num 3 signs "win3" followed by the key.
		String md5key = prefs.getString("md5_key", "MD5_KEY_PLACEHOLDER");
		String srcStr = act + String.valueOf(num) + md5key;
		paramMap.put("ssig", SignUtil.md5(srcStr));
		try {
			result = ApiClient.requestApp(context, API_USER_ADD_EXP, paramMap);
			retCode = result.getInt("ret");
			if (retCode == 0) {
				return statsStore.parseExpResult(result.getJSONObject("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		// An empty array, not null, signals failure or a nonzero ret. On a nonzero ret, retCode
		// holds the server's value; on an exception it holds -2.
		return new Object[0];
	}

	/**
	 * 兑换道具
	 * @param itemId 道具id
	 * @param buySize 数量
	 */
	public final int exchangeItem(String itemId, int buySize) {
		// Uses the same fields as exchangeItemByCurrency; only the endpoint differs.
		paramMap = buildParams();
		paramMap.put("item_id", itemId);
		paramMap.put("num", String.valueOf(buySize));
		try {
			result = ApiClient.requestApp(context, API_ITEM_EXCHANGE_ITEM, paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 使用货币兑换道具
	 * @param itemId 道具id
	 * @param buySize 数量
	 */
	public final int exchangeItemByCurrency(String itemId, int buySize) {
		paramMap = buildParams();
		paramMap.put("item_id", itemId);
		paramMap.put("num", String.valueOf(buySize));
		try {
			result = ApiClient.requestApp(context, API_ITEM_EXCHANGE_ITEM_BY_CURRENCY,
					paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 兑换歌单
	 * @param playlist : 歌单id
	 * @return [ret, code, goldNum, tips]
	 */
	public final Object[] exchangePlaylist(final String playlist) {
		paramMap = buildParams();
		paramMap.put("playlist", playlist);
		// code, goldNum and tips keep their defaults unless the reply gets far enough to fill
		// them. A throw before data is read returns [-2, 0, 0, ""], and ret 0 with code 3 returns
		// [0, 3, 0, tips].
		int code = 0;
		int goldNum = 0;
		String tips = "";
		try {
			result = ApiClient
					.requestApp(context, API_ITEM_EXCHANGE_PLAYLIST, paramMap);
			retCode = result.getInt("ret");
			if (retCode == 0) {
				code = result.getJSONObject("data").getInt("code");
				if (code == 0) {
					goldNum = result.getJSONObject("data").getInt("gold");
				} else {
					tips = result.getJSONObject("data").getString("tips");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return new Object[] { retCode, code, goldNum, tips };
	}
	
	/**
	 * 使用货币兑换歌单
	 * @param playlist
	 * @return [ret, code, sapphireNum, tips]
	 */
	public final Object[] exchangePlaylistByCurrency(final String playlist) {
		// Mirrors exchangePlaylist, but on code 0 it reads the amount from data.currency instead
		// of data.gold.
		paramMap = buildParams();
		paramMap.put("playlist", playlist);
		int code = 0;
		int sapphireNum = 0;
		String tips = "";
		try {
			result = ApiClient.requestApp(context, API_ITEM_EXCHANGE_PLAYLIST_BY_CURRENCY, paramMap);
			retCode = result.getInt("ret");
			if (retCode == 0) {
				code = result.getJSONObject("data").getInt("code");
				if (code == 0) {
					sapphireNum = result.getJSONObject("data").getInt("currency");
				} else {
					tips = result.getJSONObject("data").getString("tips");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return new Object[] { retCode, code, sapphireNum, tips };
	}

	/**
	 * 完成赛事
	 * @param item
	 * @param rightNum
	 * @param wrongNum
	 * @return [ret, gold]
	 */
	public final int[] finishContest(OrderItem item, int rightNum, int wrongNum) {
		// The two counts are sent as strings under points and star_points, next to the opponent id
		// and friend flag taken from the OrderItem.
		paramMap = buildParams();
		paramMap.put("opponent_id", item.id);
		paramMap.put("points", String.valueOf(rightNum));
		paramMap.put("star_points", String.valueOf(wrongNum));
		paramMap.put("is_friend", String.valueOf(item.isFriend));
		int gold = 0;
		try {
			result = ApiClient.requestApp(context, item.isRobot ? "/contest/robot_finish.ngi"
					: API_CONTEST_USER_FINISH, paramMap);
			retCode = result.getInt("ret");
			if (retCode == 0) {
				// result is replaced by the data object, so after a successful call the shared
				// result field holds data rather than the full reply.
				result = result.getJSONObject("data");
				gold = result.getInt("gold");
				int scoreOpponent = result.getInt("scoreOpponent");
				int scoreMine = result.getInt("scoreMine");
				// Gold is added to the locally stored GOLD only when it is positive. For example,
				// a stored 120 plus a gold of 30 commits 150, while a gold of 0 writes nothing.
				if (gold > 0) {
					int current = prefs.getInt("GOLD", 0);
					current = current + gold;
					editor.putInt("GOLD", current).commit();
				}
				// Both scores are written to the opponent held by the AppState singleton.
				AppState.getInstance().getOpponent().setScoreMine(scoreMine);
				AppState.getInstance().getOpponent().setScoreOther(scoreOpponent);
			} else {
				gold = 0;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			retCode = -2;
		}
		return new int[] { retCode, gold };
	}

	/**
	 * 获取当前赛事详情
	 * @param spa
	 * @param opponentId
	 */
	public final int loadCurrentContest(Activity spa, String opponentId) {
		// getContestInfo rebuilds paramMap itself. Only a ret of 0 passes data.contest.curr,
		// together with the Activity, to statsStore.
		try {
			result = getContestInfo(opponentId);
			retCode = result.getInt("ret");
			if (retCode == 0) {
				JSONObject currCon = result.getJSONObject("data")
						.getJSONObject("contest").getJSONObject("curr");
				statsStore.parseCurrentContest(spa, currCon);
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 获取赛事详情
	 * @param opponetId
	 */
	private JSONObject getContestInfo(final String opponetId) throws Exception {
		// Throws instead of catching, so each caller sets -2 in its own handler.
		paramMap = buildParams();
		paramMap.put("opponent_id", opponetId);
		return ApiClient.requestApp(context, API_CONTEST_GET_INFO, paramMap);
	}

	/**
	 * 获取上一场赛事数据
	 * @param spa
	 * @param opponentId
	 */
	public final int fetchPreviousContest(final Activity spa,
			final String opponentId) {
		try {
			result = getContestInfo(opponentId);
			retCode = result.getInt("ret");
			// data.contest is read whatever ret was. prev is optional, so a reply without it hands
			// null to parsePreviousContest.
			JSONObject data = result.getJSONObject("data");
			JSONObject contest = data.getJSONObject("contest");
			result = contest.optJSONObject("prev");
			// retCode becomes the value returned by parsePreviousContest, which replaces the
			// server's ret.
			retCode = statsStore.parsePreviousContest(spa, result);
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 获取赛事歌曲链接
	 * @param start
	 * @param optCount
	 * @param opt_ids
	 * @param ids
	 */
	public final int fetchSongUrls(final int start, final int optCount,
			final String opt_ids, final String ids) {
		// opt_ids is sent as parts and ids as song_ids. The reply's urls and auxUrls arrays are
		// then read by position.
		paramMap = buildParams();
		paramMap.put("parts", opt_ids);
		paramMap.put("song_ids", ids);
		try {
			result = ApiClient.requestApp(context, API_CONTEST_GET_SONG_URLS, paramMap);
			retCode = result.getInt("ret");
			JSONObject data = result.getJSONObject("data");
			// Fills songs start through start+optCount-1 of the extremely-song list from positions
			// 0 upward in the reply arrays. For example, start 5 with optCount 3 sets songs 5, 6
			// and 7 from entries 0, 1 and 2. Because i - start stays below optCount, the modulo
			// leaves the offset unchanged, and optCount 0 runs no iteration. A short array throws,
			// returning -2 with the earlier songs already updated.
			for (int i = start; i < start + optCount; i++) {
				QuizSong song = (QuizSong) CgwApplication.getInstance().getExtremelySongs().get(i);
				song.setUrl(data.getJSONArray("urls").getString(
						(i - start) % optCount));
				song.setUrlAux(data.getJSONArray("auxUrls").getString(
						(i - start) % optCount));
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}
	
	/**
	 * 领取召回活动奖励
	 */
	public final Object[] collectPullBackReward() {
		// Returns the parsed reward only for ret 0. Every other outcome, an exception included,
		// returns null and logs nothing.
		paramMap = buildParams();
		try {
			result = ApiClient.requestApp(context, API_ACTIVITYS_PULL_BACK_COLLECT,
					paramMap);
			retCode = result.getInt("ret");
			if(retCode == 0){
				return statsStore.parsePullBackReward(result.getJSONObject("data"));
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 同步每日任务
	 * @param taskId
	 * @param opt
	 */
	public final int syncDailyTask(final String taskId, final int opt) {
		paramMap = buildParams();
		paramMap.put("task", taskId);
		paramMap.put("num", String.valueOf(opt));
		// Signed the same way as addExp: the md5 of task id, count and md5_key joined. For
		// example, task "t1" with opt 2 signs "t12" followed by the key.
		String md5key = prefs.getString("md5_key", "MD5_KEY_PLACEHOLDER");
		String srcStr = taskId + String.valueOf(opt) + md5key;
		paramMap.put("ssig", SignUtil.md5(srcStr));
		try {
			result = ApiClient.requestApp(context, API_ACTIVITIS_DAILY_TASK,
					paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 替换赛事歌曲
	 * @param listId
	 * @param oIds
	 * @param point
	 * @param index
	 */
	public final int replaceSong(String listId, String oIds, int point,
			int index) {
		// index is passed unchanged to parseReplacedSong along with data.foundSong. A reply
		// without foundSong throws and returns -2.
		paramMap = buildParams();
		paramMap.put("playlist", listId);
		paramMap.put("old_songs", oIds);
		paramMap.put("star", String.valueOf(point));
		try {
			result = ApiClient.requestApp(context, API_CONTEST_REPLACE_SONG, paramMap);
			retCode = result.getInt("ret");
			JSONObject song = result.getJSONObject("data").getJSONObject(
					"foundSong");
			statsStore.parseReplacedSong(song, index);
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 赛事提交答案
	 * @param opponetId
	 * @param songId
	 * @param correct
	 * @param time
	 * @param answer
	 * @param robot
	 */
	public final int submitAnswer(String opponetId, int songId, int correct,
			int time, String answer, boolean robot) {
		// Parameters are mapped exactly as written here: songId goes out as song_idx, correct as
		// points and time as correct.
		paramMap = buildParams();
		paramMap.put("opponent_id", opponetId);
		paramMap.put("song_idx", String.valueOf(songId));
		paramMap.put("answer", answer);
		paramMap.put("points", String.valueOf(correct));
		paramMap.put("correct", String.valueOf(time));
		try {
			result = ApiClient.requestApp(context, robot ? "/contest/robot_submit.ngi"
					: API_CONTEST_USER_SUBMIT, paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 提交挑战请求
	 * @param item
	 * @param ci
	 * @param correctNum
	 * @param ope
	 * @param opeSong
	 * @param ans
	 */
	public final int submitChallenge(OrderItem item, PlayList ci,
			int correctNum, String ope, String opeSong, String ans) {
		// star_points and playlist come from the PlayList. ope, opeSong and ans are passed through
		// unchanged as opponents, songs and answers.
		paramMap = buildParams();
		paramMap.put("opponent_id", item.id);
		paramMap.put("points", String.valueOf(correctNum));
		paramMap.put("star_points", String.valueOf(ci.getPoints()));
		paramMap.put("playlist", ci.getPlaylistId());
		paramMap.put("opponents", ope);
		paramMap.put("songs", opeSong);
		paramMap.put("answers", ans);
		try {
			result = ApiClient.requestApp(context,
					item.isRobot ? "/contest/robot_challenge.ngi"
							: API_CONTEST_USER_CHALLENGE, paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * 生成极速赛或极限赛的赛事歌曲
	 * @param listId:歌单id
	 * @param optId:歌曲id集合
	 * @param type:1为极速赛,其他为极限赛
	 */
	public final int genSongs(String listId, String optId, int type) {
		paramMap = buildParams();
		paramMap.put("playlist", listId);
		paramMap.put("song_ids", optId);
		// A type of 1 picks the speed-match path. Any other value, including 0 or a negative
		// number, picks the extremely-match path.
		String url = type == 1 ? API_GENSON_F_CONTEST_NEW
				: API_GENSON_K_CONTEST_NEW;
		try {
			result = ApiClient.requestApp(context, url, paramMap);
			retCode = result.getInt("ret");
			JSONArray songs = result.getJSONObject("data")
					.getJSONObject("contest").getJSONArray("songs");
			// A reply without data.contest.songs throws, so the method returns -2 even when the
			// server's ret was nonzero.
			statsStore.parseContestSongs(songs);
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}
	
	/**
	 * 签到列表
	 * 
	 * @return [签到次数][领取奖励]
	 */
	public final ImageCache getSignInList(){
		// Returns null unless ret is 0. Any parse failure also discards the partly filled
		// ImageCache.
		ImageCache res=null;
		try{
			result = ApiClient.requestApp(context, API_ACTIVITY_SIGN_IN_LIST, buildParams());
			retCode = result.getInt("ret");
			if(retCode==0){
				res = new ImageCache();
				HashMap signMap = new HashMap<>();
				HashMap rewardMap = new HashMap<>();
				// sign is optional, and an empty map is still set when it is missing. Each key is
				// stored under its last two characters read as a day number, so a key ending in
				// "07" gives day 7. A later key with the same ending overwrites the earlier one,
				// and a key shorter than two characters or with non-digits there makes the whole
				// call return null.
				JSONObject sign = result.getJSONObject("data").optJSONObject("sign");
				if (sign != null) {
					Iterator<String> iterator = sign.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						// 取键的最后两位作为日期
						signMap.put(Integer.parseInt(key.substring(key.length() - 2, key.length())), sign.getInt(key));
					}
				}
				res.setSigns(signMap);
				// gotreward keys must be whole integers, because Integer.valueOf on any other key
				// fails the call.
				JSONObject gotReward = result.getJSONObject("data").optJSONObject("gotreward");
				if (gotReward != null) {
					Iterator<String> iterator = gotReward.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						rewardMap.put(Integer.valueOf(key), gotReward.getInt(key));
					}
				}
				res.setGotRewards(rewardMap);
				// The reply's top-level t becomes the timestamp. Without it the call fails and
				// returns null.
				res.setTimestamp(result.getLong("t"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
			res = null;
		}
		return res;
	}
	
	/**
	 * 签到
	 */
	public final JSONObject doSignIn(){
		// Sends only the common parameters; doSignInDay uses the same path with signday added.
		try{
			result = ApiClient.requestApp(context, API_ACTIVITY_SIGN_IN_SIGN, buildParams());
			retCode = result.getInt("ret");
			if(retCode==0){
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return null;
	}

	/**
	 * 验证购买数据
	 * 
	 * @param res
	 */
	public final int verifyThirdpartyOrder(final String res) {
		// Goes through requestPay, which takes no Context, and forwards res whole as data.
		paramMap = buildParams();
		paramMap.put("data", res);
		try {
			result = ApiClient
					.requestPay("/pay/thirdparty/verifyorder.ngi", paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return retCode;
	}

	/**
	 * unipay下单
	 * 
	 * @param goodId
	 * @param buySize
	 * @param payToken
	 * @param pf
	 * @param pfKey
	 * @param env
	 */
	public final JSONObject createUnipayOrder(String goodId, int buySize,
			String payToken, String pf, String pfKey, String env) {
		// Also sends the app's version name from ApkInfo. Here retCode changes only on an
		// exception, because the reply's ret is checked directly.
		JSONObject jo = null;
		paramMap = buildParams();
		paramMap.put("good_id", goodId);
		paramMap.put("amount", String.valueOf(buySize));
		paramMap.put("pay_token", payToken);
		paramMap.put("pf", pf);
		paramMap.put("pfkey", pfKey);
		paramMap.put("env", env);
		paramMap.put("version", ApkInfo.getVersionName(context));
		try {
			result = ApiClient.requestPay("/pay/unipay/order.ngi", paramMap);
			if (result.getInt("ret") == 0) {
				jo = result.getJSONObject("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return jo;
	}

	/**
	 * 验证unipay订单
	 * 
	 * @param orderId
	 *            订单id
	 * @return [ret, firstPayAward]
	 */
	public final Object[] checkUnipayOrder(String orderId) {
		JSONObject jo = null;
		paramMap = buildParams();
		paramMap.put("orderid", orderId);
		try {
			result = ApiClient.requestPay("/pay/unipay/checkorder.ngi",
					paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		// This block runs its checks only when the request succeeded with ret 0, so a result left
		// over from an earlier call is not read after a failure. A data.code of 0 without
		// firstPayAward, or any nonzero code, returns a null award.
		try {
			if (retCode == 0) {
				int flag = result.getJSONObject("data").getInt("code");
				if (flag == 0) {
					jo = result.getJSONObject("data").optJSONObject(
							"firstPayAward");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return new Object[] { retCode, jo };
	}

	/**
	 * 第三方 下单
	 * 
	 * @param subject
	 *            商品名称
	 * @param goodsId
	 * @param body
	 *            商品描述
	 * @param price
	 * @return [ret, error]
	 */
	public final int[] createThirdpartyOrder(String subject, String goodsId,
			String body, int price) {
		// error comes from data.error, and the same data object goes to statsStore. A reply
		// without data returns [-2, 0].
		paramMap = buildParams();
		paramMap.put("subject", subject);
		paramMap.put("body", body);
		paramMap.put("good_id", goodsId);
		paramMap.put("amount", String.valueOf(price));
		int error = 0;
		try {
			result = ApiClient
					.requestPay("/pay/thirdparty/orderV2.ngi", paramMap);
			retCode = result.getInt("ret");
			JSONObject jo = result.getJSONObject("data");
			error = jo.getInt("error");
			statsStore.parseThirdpartyOrder(result.getJSONObject("data"));
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return new int[] { retCode, error };
	}

	/**
	 * 验证第三方订单
	 * 
	 * @param orderId
	 *            订单id
	 * @return [ret, firstPayAward]
	 */
	public final Object[] checkThirdpartyOrder(String orderId) {
		JSONObject jo = null;
		paramMap = buildParams();
		paramMap.put("orderid", orderId);
		try {
			result = ApiClient.requestPay("/pay/thirdparty/checkorder_v2.ngi",
					paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		// A parse failure in this block is logged but leaves retCode at the server value, so the
		// caller sees 0 with a null award.
		try {
			if (retCode == 0) {
				int flag = result.getJSONObject("data").getInt("code");
				if (flag == 0) {
					jo = result.getJSONObject("data").optJSONObject(
							"firstPayAward");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Object[] { retCode, jo };
	}

	/**
	 * 验证iapppay订单
	 * 
	 * @param orderId
	 * @return [ret, firstPayAward]
	 */
	public final Object[] checkIapppayOrder(String orderId) {
		// Follows the same two-phase check as checkUnipayOrder, against this path.
		JSONObject jo = null;
		paramMap = buildParams();
		paramMap.put("orderid", orderId);
		try {
			result = ApiClient.requestPay("/pay/iapppay/checkorder_v2.ngi",
					paramMap);
			retCode = result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		try {
			if (retCode == 0) {
				int flag = result.getJSONObject("data").getInt("code");
				if (flag == 0) {
					jo = result.getJSONObject("data").optJSONObject(
							"firstPayAward");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return new Object[] { retCode, jo };
	}
	
	/**
	 * iapppay下单
	 * 
	 * @param userId
	 *            cpprivateinfo
	 * @param goodId
	 *            商品id
	 * @param buySize
	 *            购买数目
	 */
	public final JSONObject createIapppayOrder(String userId, String goodId,
			int buySize) {
		// userId is sent as cpprivateinfo. data.transData is returned only for ret 0, and an
		// exception returns null without setting retCode to -2.
		JSONObject jo = null;
		paramMap = buildParams();
		paramMap.put("cpprivateinfo", userId);
		paramMap.put("good_id", goodId);
		paramMap.put("amount", String.valueOf(buySize));
		try {
			result = ApiClient.requestPay("/pay/iapppay/order.ngi", paramMap);
			retCode = result.getInt("ret");
			if(retCode == 0){
				jo = result.getJSONObject("data").getJSONObject("transData");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * 按日期签到
	 * @param day
	 */
	public final JSONObject doSignInDay(final String day){
		// Uses the same endpoint as doSignIn with signday added. The full reply comes back on ret
		// 0, and null otherwise.
		paramMap=buildParams();
		paramMap.put("signday", day);
		try {
			result = ApiClient.requestApp(context, API_ACTIVITY_SIGN_IN_SIGN, paramMap);
			retCode = result.getInt("ret");
			if(retCode==0){
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -2;
		}
		return null;
	}
	
	/**
	 * 累计签到奖励
	 * @param index
	 */
	public final int claimSignInReward(final String index){
		// index is sent as daycount, and the result is reported only through retCode.
		paramMap=buildParams();
		paramMap.put("daycount", index);
		try {
			result=ApiClient.requestApp(context, API_ACTIVITY_SIGN_IN_REWARD, paramMap);
			retCode=result.getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
			retCode=-2;
		}
		return retCode;
	}
	
	/**
	 * 兑换福利
	 * @param aid
	 * @param cdKey
	 */
	public final JSONObject redeemCdKey(final String aid,final String cdKey){
		// Builds a fresh map instead of calling buildParams(), so none of the common parameters
		// are sent; of, appid, platform and self are fixed values. requestCdKey receives no
		// Context, and on an exception the method returns null with retCode untouched.
		paramMap = new HashMap();
		paramMap.put("of", "json");
		paramMap.put("appid", "04");
		paramMap.put("platform", "mobile");
		paramMap.put("self", "1");
		paramMap.put("aid", aid);
		paramMap.put("cdkey", cdKey);
		JSONObject jo = null;
		try {
			jo = ApiClient.requestCdKey(paramMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
}
