/*
 * Turns JSON from the game server into entity objects, and builds a few JSON strings to send back.
 * Most parsers return a new list, array or map. Others store results in shared places: the Contest
 * singleton, the CgwApplication instance, or the SharedPreferences held in this object. For a
 * contest, the songs are parsed into Contest first, because the scoring of each side's answers
 * looks up each song's correct option by index. Contest scores come from calcScore, which combines
 * answer time with the current combo of correct answers.
 */
package air.GSMobile.http.parse;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.business.AwardBusiness;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.entity.Contest;
import air.GSMobile.entity.ContestResult;
import air.GSMobile.entity.ExtremelyMatchSong;
import air.GSMobile.entity.Item;
import air.GSMobile.entity.LossPrevent;
import air.GSMobile.entity.Opponent;
import air.GSMobile.entity.Playlist;
import air.GSMobile.entity.PlaylistPlus;
import air.GSMobile.entity.Recharge;
import air.GSMobile.entity.SignIn;
import air.GSMobile.entity.Singer;
import air.GSMobile.entity.SingerPlus;
import air.GSMobile.entity.Song;
import air.GSMobile.entity.Tip;
import air.GSMobile.http.MD5;
import air.GSMobile.util.ActivityUtil;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
	private Context mContext;
	private SharedPreferences preferences;
	/**
	 * One editor, made in the constructor and shared by every method that writes preferences; each
	 * writer commits its own changes.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * The context is kept for string resources and, in parseDailyAward, is cast to Activity.
	 */
	public JsonParse(Context context) {
		mContext = context;
		preferences = ActivityUtil.getPreferences(context);
		editor = preferences.edit();
	}

	/**
	 * 用户挑战边框页面
	 * @param json
	 * @throws Exception
	 */
	public Object[] userChannelPrize(JSONObject json) throws Exception {
		Object[] obj = null;
		// Returns {desc, items}; get throws when "desc" is missing, while a missing "contain"
		// array gives an empty item list.
		obj = new Object[]{json.get("desc"), parseReward(json.optJSONArray("contain"))};
		return obj;
	}
	
	/**
	 * 对手列表
	 * @param array
	 * @throws JSONException
	 */
	public List<Opponent> opponents(JSONArray array) throws JSONException{
		List<Opponent> opponents = new ArrayList<Opponent>();
		int length = array.length();
		for(int i = 0; i < length; i++){
			JSONObject json = array.getJSONObject(i);
			Opponent opponent = new Opponent();
			opponent.setId(json.getString("uid"));
			opponent.setName(json.getString("name"));
			opponent.setIcon(json.getString("icon"));
			opponent.setSex(json.getInt("sex"));
			opponent.setScoreMine(json.getInt("sm"));
			opponent.setScoreOther(json.getInt("so"));
			opponent.setTime(json.getLong("t"));
			
			int status = json.getInt("st");
			int scoreMineTotal = json.getInt("smt");
			int scoreOtherTotal = json.getInt("sot");
			opponent.setScoreMineTotal(scoreMineTotal);
			opponent.setScoreOtherTotal(scoreOtherTotal);
			
			// Status 3 is split by the running totals: st=3 with smt=0 and sot=0 stays 3, but st=3
			// with smt=0 and sot=120 becomes 5. Other statuses pass through unchanged.
			if(3 == status) {
				if(0 == scoreMineTotal && 0 == scoreOtherTotal) {
					status = 3;
				} else {
					status = 5;
				}
			}
			opponent.setStatus(status);
			opponents.add(opponent);
		}
		return opponents;
	}
	
	/**
	 * 符号展示的玩家create歌单列表
	 * @param array
	 * @throws Exception
	 */
	public List<PlaylistPlus> playlistPlus(JSONArray array) throws Exception{
		List<PlaylistPlus> list = new ArrayList<PlaylistPlus>();
		int length = array.length();
		for(int i = 0; i < length; i ++){
			PlaylistPlus plusList = new PlaylistPlus();
			JSONObject json = array.getJSONObject(i);
			plusList.setId(json.optString("pid"));
			plusList.setName(json.getString("name"));
			plusList.setDesc(json.getString("desc"));
			plusList.setImg(json.getString("image"));
			plusList.setTag(json.getInt("tag"));
			
			list.add(plusList);
		}
		return list;
	}

	public List<Tip> tipsPay(JSONArray array, String string) throws JSONException {
		List<Tip> list = new ArrayList<Tip>();
		// A null or empty array gives an empty list rather than an exception.
		if(null == array || array.length() <= 0){   
			return list;
		}
		int len = array.length();
		for (int i = 0; i < len; i++) {
			JSONObject json = array.optJSONObject(i);
			Tip tip = new Tip();
			// Ids are the caller's prefix plus the position, so prefix "pay" gives "pay0", "pay1",
			// and so on.
			tip.setId(string + i);
			tip.setLinkDesc(json.optString("link_desc"));
			tip.setDesc(json.optString("desc"));
			tip.setLink(json.optString("link"));
			list.add(tip);
		}
		return list;
	} 
	
	/**
	 * 终极对决的所有歌曲ID
	 * @param array
	 * @throws JSONException
	 */
	public void allSongIds(JSONArray array) throws JSONException {
		// At most 200 ids are kept; with 150 ids from the server, count drops to 150 and all are
		// picked in random order.
		int count = 200;
		List<String> songIds = new ArrayList<String>();
		List<String> newSongIds = new ArrayList<String>();
		int arrayLenth = array.length();
		for(int i = 0; i < arrayLenth; i++){
			String songId = array.getString(i);
			songIds.add(songId);
		}
		
		// 判断显示的所有歌的数量
		if(arrayLenth < count){
			count = arrayLenth;
		}
		// 将生成的随机数放到数组里
		int[] ints = CgwUtil.getRandomNums(count, arrayLenth);
		
		// 从songIds中获取对应index的id数组
		for(int i = 0, length2 = ints.length; i < length2; i++){
			// Each number from getRandomNums is used as an index into songIds, so it has to be
			// below arrayLenth.
			newSongIds.add(songIds.get(ints[i]));
		}
		// The chosen ids replace the list held on the application instance rather than being
		// returned.
		CgwApplication.getInstance().setExtremelySongIds(newSongIds);
	}
	
	/**
	 * 对台战歌曲
	 * @param array
	 * @throws JSONException
	 */
	public void songs(JSONArray array) throws JSONException {

		List<Song> songs = new ArrayList<Song>();

		// 歌曲ALBUM_ICON的cdn
		String ALBUM_ICON_URL = preferences.getString(
				"cdn", "YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID");
		int arrayLength = array.length();
		for (int i = 0; i < arrayLength; i++) {
			// ALBUM_ICON_URL is read once before the loop, so every song gets the same icon base
			// taken from the "cdn" preference.
			Song song = new Song();
			JSONObject json = array.getJSONObject(i);
			song.setId(json.getString("id"));
			song.setName(json.getString("name"));
			song.setSinger(json.getString("singer"));
			song.setAlbumId(json.getString("album_id"));
			song.setAlbum_name(json.getString("album_name"));
			song.setPart(json.getInt("part"));
			song.setMode(json.getInt("mode"));
			song.setAnswer(json.getInt("answer"));

			// 点歌辅助音乐
			song.setUrl_aux(json.getString("url_aux"));
			// 歌曲URL
			song.setUrl(json.getString("url"));
			// 歌曲专辑图标的cdn
			song.setAlbum_icon(ALBUM_ICON_URL);
			// 四个备选答案的内容
			String[] opts = new String[4];
			// Exactly four options are read; an "opts" array shorter than four makes getString
			// throw and aborts the whole parse.
			for (int j = 0; j < opts.length; j++) {
				opts[j] = json.getJSONArray("opts").getString(j);
			}
			song.setOpts(opts);

			songs.add(song);
		}
		// The new list replaces Contest's songs. parseContestOpponentInfo, parseContestMineInfo
		// and replaceSong all index into this list.
		Contest.getInstance().setSongs(songs);
	}
	
	/**
	 * 终极对决歌曲
	 * @param array
	 * @throws JSONException
	 */
	public void genSongs(JSONArray array) throws JSONException {

		List<ExtremelyMatchSong> songs = new ArrayList<ExtremelyMatchSong>();

		int arrayLength = array.length();
		String answerStr;
		for (int i = 0; i < arrayLength; i++) {
			ExtremelyMatchSong song = new ExtremelyMatchSong();
			JSONObject json = array.getJSONObject(i);
			String id = json.getString("id");
			song.setId(id);
			song.setAlbumId(json.getString("album_id"));
			song.setPart(json.getInt("part"));

			// The answer arrives hashed and is mapped back to an option index using the song id;
			// see transformAnswer.
			answerStr = json.getJSONObject("question").getString("answer");
			song.setAnswer(transformAnswer(answerStr, id));
			song.setMode(json.getJSONObject("question").getInt("mode"));
			song.setSeqid(json.getJSONObject("question").getString("seqid"));

			// 四个备选答案的内容
			String[] opts = new String[4];
			for (int j = 0; j < opts.length; j++) {
				opts[j] = json.getJSONObject("question").getJSONArray("opts")
						.getString(j);
			}
			song.setOpts(opts);

			songs.add(song);
		}
		// Songs are appended to any list already held, so repeated calls build one growing list
		// that getUrls later fills by position.
		if(null==CgwApplication.getInstance().getExtremelySongs()) {
			CgwApplication.getInstance().setExtremelySongs(songs);
		} else {
			CgwApplication.getInstance().getExtremelySongs().addAll(songs);
		}
	}

	/**
	 * 将加密的答案还原为选项序号，未匹配时返回0
	 */
	private int transformAnswer(String answerStr, String id) {
		String tmpAnswer, key;
		for(int i = 0; i < 4; i++){
			// The key comes from the "md5_key" preference and is read again on each pass.
			key = preferences.getString("md5_key", "YOUR_MD5_KEY");
			// The candidate string is key, then option number, then song id; for option 2 and id
			// "123" this is key + "2" + "123".
			tmpAnswer = key + i + id;
			tmpAnswer = MD5.hash(MD5.hash(tmpAnswer));
			// The double hash loses its first seven characters and is upper-cased before comparing
			// with the server value, so both must match exactly.
			tmpAnswer = tmpAnswer.substring(7).toUpperCase();
			if(answerStr.equals(tmpAnswer)){
				return i;
			}
		}
		// No match also returns 0, which cannot be told apart from a real match on option 0.
		return 0;
	}

	/**
	 * 记录未领取奖励的歌单
	 * @param array
	 * @throws JSONException
	 */
	public void playListReward(JSONArray array) throws JSONException{
		String playlistIds = "";
		int length = array.length();
		for(int i = 0; i < length; i ++){
			JSONObject json = array.getJSONObject(i);
			String pid = json.getString("pid");
			int rank = json.getInt("rank");
			int hasGot = json.getInt("hasGot");
			// Only unclaimed playlists ranked 1 to 50 are kept; rank 0 or 51 is skipped.
			if(0 == hasGot && rank > 0 && rank <= 50){
				playlistIds += pid + ",";
			}
		}
		// Drops the trailing comma, so pids "a" and "b" give "a,b". With nothing matched, an empty
		// string is stored, which overwrites the previous value.
		if(playlistIds.length() > 0){
			playlistIds = playlistIds.substring(0, playlistIds.length() - 1);
		}
		editor.putString("reward_playlist_id", playlistIds).commit();
	}

	/**
	 * 歌曲，对方，我方属性
	 * @param activity
	 * @param json
	 * @throws Exception
	 */
	public void contest(Activity activity, JSONObject json) throws Exception {
		// The flag starts true and is cleared in parseContestMineInfo when the own side already
		// has answers.
		Contest.getInstance().setDataRight(true);
		// 歌单
		parseContestPlaylist(activity, json.getJSONObject("plInfo"));
		// The songs must be in Contest before the two info parsers run, since they read answers
		// from it by index.
		songs(json.getJSONArray("songs"));
		// Here the opponent is read from "attacker" and the own side from "defender"; contestPrev
		// reads them the other way round. The codes the two parsers return are not used.
		parseContestOpponentInfo(json.getJSONObject("attacker"));
		parseContestMineInfo(json.getJSONObject("defender"));
	}

	/**
	 * 给用户重连时使用
	 * @param activity
	 * @param json
	 * @throws Exception
	 */
	public int contestPrev(Activity activity, JSONObject json) throws Exception {
		// Returns -3 for null input; otherwise it returns the code from parseContestMineInfo, so
		// -3 also means the own "result" array is missing.
		int resultCode = 0;
		if(json == null){
			resultCode = -3;
		} else {
			Contest.getInstance().setDataRight(true);
			// 歌单
			parseContestPlaylist(activity, json.getJSONObject("plInfo"));
			// 题目
			songs(json.getJSONArray("songs"));
			// 对手信息
			parseContestOpponentInfo(json.getJSONObject("defender"));
			// 我方信息
			resultCode = parseContestMineInfo(json.getJSONObject("attacker"));
		}
		return resultCode;
	}

	/**
	 * 歌单
	 * @param activity
	 * @param jsonPlInfo
	 * @throws Exception
	 */
	private void parseContestPlaylist(Activity activity, JSONObject jsonPlInfo) throws Exception {
		// 本地优先的原则
		String id = jsonPlInfo.getString("id");
		// The locally stored playlist is preferred; the JSON name and score are used only when the
		// id is not found there.
		CgwBusiness cgwBusiness = new CgwBusiness(activity);
		Playlist playlist = cgwBusiness.getPlaylistById(id);
		if(null == playlist){
			String name = jsonPlInfo.getString("name");
			int score = jsonPlInfo.getInt("score");
			// A playlist built from JSON gets the "cdn" preference string as its image.
			String img = preferences.getString("cdn", "YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID");
			playlist = new Playlist(id, name, score, img);
		}
		Contest.getInstance().setPlaylist(playlist);
	}
	
	/**
	 * 对手信息
	 * @param json
	 * @throws Exception
	 */
	private int parseContestOpponentInfo(JSONObject json) throws Exception {
		// 总得分和每首分解得分
		Contest.getInstance().setScoreTotalOpponent(json.optInt("points"));
		// 连击数
		int combo = 0;
		// 分数
		int score;
		JSONArray resultArray = json.optJSONArray("result");
		// Without a "result" array the opponent's results are left as they were and -3 is
		// returned; the total score has already been set.
		if(null != resultArray) {
			List<ContestResult> results = new ArrayList<ContestResult>();
			int length = resultArray.length();
			int time, opt, truth;
			for(int j = 0 ; j < length; j++){
				JSONObject jsonItem = resultArray.getJSONObject(j);
				time = jsonItem.getInt("time");
				opt = jsonItem.getInt("opt");
				// Result j is checked against song j, so more results than songs throws
				// IndexOutOfBoundsException.
				truth = Contest.getInstance().getSongs().get(j).getAnswer();

				// A correct answer raises the combo and is scored with it. A wrong answer resets
				// the combo and records zero combo and zero score.
				if (opt == truth) {
					combo = combo + 1;
					score = calcScore(combo, time);
					results.add(new ContestResult(time, opt, combo, score));
				} else {
					combo = 0;
					results.add(new ContestResult(time, opt, 0, 0));
				}
			}

			// 不足五首时补空数据
			if(length < 5) {
				// The list is padded to five entries with (-1, -1, 0, 0) markers; createAnswerJson
				// turns -1 back into time 100 and option 0.
				for (int j = 0; j < 5 - length; j ++){
					results.add(new ContestResult(-1, -1, 0, 0));
				}
			}
			Contest.getInstance().setOppResults(results);
		}else{
			return -3;
		}
		return 0;
	}

	/**
	 * 我方数据
	 * @param json
	 * @throws Exception
	 */
	private int parseContestMineInfo(JSONObject json) throws Exception {
		// 总分和每首分解得分
		Contest.getInstance().setScoreTotalMine(json.optInt("points"));
		// 连击数
		int combo = 0;
		// 分数
		int score;
		JSONArray resultArray = json.optJSONArray("result");
		// The inner null test repeats this one, so in the else branch only the length check
		// matters.
		if(null == resultArray){
			return -3;
		}else{
			List<ContestResult> results = new ArrayList<ContestResult>();
			int length = 0;
			if(null != resultArray && resultArray.length() > 0){
				// Results that are already present mean the own side has answered, so the flag set
				// by contest and contestPrev is cleared. It stays true only for an empty result
				// array.
				Contest.getInstance().setDataRight(false);
				length = resultArray.length();
				int time, opt, truth;
				for(int j = 0; j < length; j++){
					JSONObject jsonItem = resultArray.getJSONObject(j);
					time = jsonItem.getInt("time");
					opt = jsonItem.getInt("opt");
					// Scoring here matches parseContestOpponentInfo, and results again rely on
					// Contest songs being parsed first.
					truth = Contest.getInstance().getSongs().get(j).getAnswer();
					// 判断对错
					if (opt == truth) {
						combo = combo + 1;
						score = calcScore(combo, time);
						results.add(new ContestResult(time, opt, combo, score));
					} else {
						combo = 0;
						results.add(new ContestResult(time, opt, 0, 0));
					}
				}
			}
			// An empty array gives five padding entries; five or more results get none.
			if(length < 5) {
				for (int j = 0; j < 5 - length; j++){
					results.add(new ContestResult(-1, -1, 0, 0));
				}
			}
			Contest.getInstance().setMineResults(results);
		}
		return 0;
	}

	/** 
	 * 计算连击分数 
	 * connectTimes: 连击次数 
	 * timeUsed: 答题用时
	 * */
	public int calcScore(int connectTimes,int timeUsed){
		//连击小于等于1时置零
		if(connectTimes <= 1){
			// A first correct answer (combo 1) is scored like combo 0, so a streak starts paying
			// extra only from its second answer.
			connectTimes = 0;
		}
		float t = 0;		//参数
		//最大为10
		t=Math.min(10f, timeUsed/10f);
		// The score is (11 - t) * 100 * (11 - t)^((combo - 1) / 4), truncated to int. With
		// timeUsed 50, t=5: combo 0 or 1 gives 600 * 6^-0.25, about 383; combo 2 gives about 939;
		// combo 5 gives 3600. With t=10 the base is 1, so every combo scores 100.
		int score = (int)((11.0f - t)*100f*Math.pow(11.0f - t, (connectTimes - 1)/4.0f));
		LogUtil.i("time="+timeUsed+";combos="+connectTimes+";score="+score);
		return score;
	}
	
	/**
	 * 答滴加题目的url
	 * @param json
	 * @param index
	 * @param length
	 * @throws JSONException
	 */
	public void getUrls(JSONObject json, int index, int length) throws JSONException{
		// Songs index to index+length-1 get urls[0] to urls[length-1]; index 10 and length 5 fill
		// songs 10 to 14. The shared list must hold at least index+length songs, and both arrays
		// at least length entries.
		for(int i = index; i < index + length; i ++){
			((ExtremelyMatchSong) CgwApplication.getInstance().getExtremelySongs().get(i)).setUrl(json.getJSONArray("urls").getString((i-index)%length));
			((ExtremelyMatchSong) CgwApplication.getInstance().getExtremelySongs().get(i)).setUrl_aux(json.getJSONArray("auxUrls").getString((i-index)%length));
		}
	}

	/**
	 * 换一首
	 * @param json
	 * @param index
	 * @throws JSONException
	 */
	public void replaceSong(JSONObject json, int index) throws JSONException {
		// 重置歌曲
		Song song = Contest.getInstance().getSongs().get(index);
		// The Song object at index is changed in place, so anything already holding it sees the
		// new data. The index must exist in Contest's songs.
		song.setId(json.getString("id"));
		song.setAlbumId(json.getString("album_id"));
		song.setName(json.getString("name"));
		song.setAnswer(json.getInt("answer"));
		song.setSinger(json.getString("singer"));
		song.setUrl_aux(json.getString("url_aux"));
		song.setAlbum_name(json.getString("album_name"));
		song.setPart(json.getInt("part"));
		song.setUrl(json.getString("url"));
		song.setMode(json.getInt("mode"));
		song.setAlbum_icon(preferences.getString(
				"cdn", "YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID"));
		
		// 四个备选答案的内容
		String[] opts = new String[4];
		for (int i = 0; i < opts.length; i++) {
			opts[i] = json.getJSONArray("opts").getString(i);
		}
		// This is the same object as song, so the options land on the replaced song.
		Contest.getInstance().getSongs().get(index).setOpts(opts);
	}
	
	/**
	 * 服务器下单
	 * @param json
	 * @throws JSONException
	 */
	public String order(JSONObject json) throws JSONException{
		// Order id and order data are stored and committed before the data is returned, so they
		// stay in preferences after this call.
		editor.putString("order_id_alipay", json.getString("orderId"));
		editor.putString("order_data_alipay", json.getString("data"));
		editor.commit();
		return json.getString("data");
	}
	
	/**
	 * 签到信息
	 * @param json
	 * @throws JSONException
	 */
	public SignIn sign(JSONObject json) throws JSONException {
		SignIn signIn = new SignIn();
		HashMap<Integer, Integer> daySignMap = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> dayRewardMap = new HashMap<Integer, Integer>();
		
		// "data" is required and getJSONObject throws without it; "sign" and "gotreward" are
		// optional and give empty maps.
		JSONObject signObeject = json.getJSONObject("data").optJSONObject("sign");
		if(null != signObeject) {
			for(Iterator it = signObeject.keys();it.hasNext();) {
				String key = (String)it.next();
		        // The day is the last two characters of the key, so a key ending in "07" maps to
		        // 7. A shorter key or a non-numeric ending throws, and keys with the same ending
		        // overwrite each other.
		        daySignMap.put(Integer.parseInt(key.substring(key.length() - 2, key.length())), signObeject.getInt(key));
		    }
		}
		signIn.setSignDayMap(daySignMap);
		
		JSONObject gotrewardObeject = json.getJSONObject("data").optJSONObject("gotreward");
		if(null != gotrewardObeject) {
			for(Iterator it = gotrewardObeject.keys();it.hasNext();) {
				String key = (String)it.next();
				// Unlike the sign keys, gotreward keys are parsed whole as integers.
				dayRewardMap.put(Integer.valueOf(key), gotrewardObeject.getInt(key));
		    }
		}
		signIn.setGotrewardMap(dayRewardMap);
		
		signIn.setTime(json.getLong("t"));
		return signIn;
	}
	
	public HashMap<Integer, List<Item>> signPize(JSONObject json) throws JSONException {
		HashMap<Integer, List<Item>> signPizeMap = new HashMap<Integer, List<Item>>();
		JSONArray array;
		for(Iterator it = json.keys();it.hasNext();) {
			String key = (String)it.next();
			array = json.optJSONArray(key);
			if(null != array) {
				// Keys must be integer strings; entries whose value is not an array are skipped.
				signPizeMap.put(Integer.parseInt(key), signPizeItem(array));
			}
	    }
		return signPizeMap;
	}
	
	private List<Item> signPizeItem(JSONArray array) throws JSONException{
		List<Item> list = new ArrayList<Item>();
		for(int i = 0; i < array.length(); i++){
			Item item = new Item();
			JSONObject json = array.getJSONObject(i);
			item.setId(json.getString("itemid"));
			item.setNum(json.getInt("num"));
			list.add(item);
		}
		return list;
	}
	
	public Object[] addExp(JSONObject json) throws JSONException {
		Object[] objects = null;
		objects = new Object[3];
		// Returns {Integer addExp, Integer levelNow, List<Item>}; getInt throws when either number
		// is missing.
		objects[0] = json.getInt("addExp");
		objects[1] = json.getInt("levelNow");
		objects[2] = parseReward(json.optJSONArray("level_award"));
		return objects;
	}
	
	/**
	 * 解析奖励
	 * @param array
	 * @throws JSONException
	 */
	private List<Item> parseReward(JSONArray array) throws JSONException{
		List<Item> itemList = new ArrayList<Item>();
		// Both "itemid" and "num" are required per entry; a null array gives an empty list, which
		// several callers rely on for missing optional arrays.
		if(null == array){
			return itemList;
		}

		for(int i = 0; i < array.length(); i ++){
			JSONObject json = array.getJSONObject(i);
			Item item = new Item();
			item.setId(json.getString("itemid"));
			item.setNum(json.getInt("num"));
			itemList.add(item);
		}
		return itemList;
	}
	
	/**
	 * 首页充值
	 * @param array
	 * @throws JSONException
	 */
	public List<Recharge> recharges(JSONArray array) throws JSONException {
		List<Recharge> rechargesList = new ArrayList<Recharge>();
		int arrayLength = array.length();
		for(int i = 0; i < arrayLength; i++){
			JSONObject jsonObject = array.optJSONObject(i);
			Recharge recharge = new Recharge();
			// optInt gives 0 for missing fields, so an incomplete entry still yields a Recharge.
			recharge.setNum(jsonObject.optInt("num"));
			recharge.setPrice(jsonObject.optInt("price"));
			recharge.setFlag(jsonObject.optInt("flag"));
			rechargesList.add(recharge);
		}
		return rechargesList;
	}
	/**
	 * Create opponent json
	 * 
	 * @param oppId
	 * @param oppName
	 * @param oppIcon
	 * @throws JSONException
	 */
	public static String createOpponentJson(String oppId, String oppName,
			String oppIcon) throws JSONException {
		JSONArray array = new JSONArray();
		JSONObject opponentObject = new JSONObject();
		// The single opponent is wrapped in a one-element array.
		opponentObject.put("id", oppId);
		opponentObject.put("name", oppName);
		opponentObject.put("icon", oppIcon);
		array.put(opponentObject);
		return array.toString();
	}
	
	/**
	 * Create songs json
	 * @param songsNum
	 * @throws JSONException
	 */
	public static String createSongJson(List<Song> songsNum) throws JSONException{
		JSONArray songs = new JSONArray();
		for(int i = 0; i < songsNum.size(); i ++){
			Song song = songsNum.get(i);
			JSONObject json = new JSONObject();
			// Only id, part, mode, options and answer are written; name, singer and URLs are left
			// out.
			json.put("id", song.getId());
			json.put("part", song.getPart());
			json.put("mode", song.getMode());
			json.put("opts", createJsonArray(song.getOpts()));
			json.put("answer", song.getAnswer());
			songs.put(json);
		}
		return songs.toString();
	}
	/**
	 * Create array object
	 * 
	 * @param input
	 */
	private static JSONArray createJsonArray(String[] input) {
		JSONArray array = new JSONArray();
		for (String item : input) {
			array.put(item);
		}
		return array;
	}

	/**
	 * 解析弹出对话框的参数，包括文字内容和奖励信息
	 * @param json
	 * @throws JSONException
	 */
	public Object[] parseAward(JSONObject json) throws JSONException{
		Object[] obj = new Object[2];
		String desc = json.optString("desc");
		// An empty or missing "desc" falls back to the welcome-back string resource.
		if(null == desc || "".equals(desc)) {
			desc = mContext.getString(R.string.welcome_back_tips);
		}
		obj[0] = desc;
		obj[1] = parseReward(json.optJSONArray("items"));
		return obj;
	}
	
	/**
	 * 解析每日奖励的信息
	 * @param response
	 * @throws JSONException
	 */
	public List<LossPrevent> parseDailyAward(JSONObject response) throws JSONException{
		// The cast requires mContext to be an Activity; any other Context throws
		// ClassCastException.
		AwardBusiness awardBusiness = new AwardBusiness((Activity) mContext);
		List<LossPrevent> lossPrevents = new ArrayList<LossPrevent>();
		JSONObject daysObj = response.getJSONObject("days");
		LossPrevent lossPrevent;
		for(Iterator it = daysObj.keys(); it.hasNext();){
			String keyStr = (String) it.next();
			JSONArray itemsArr = daysObj.getJSONObject(keyStr).optJSONArray("items");
			lossPrevent = new LossPrevent();
			lossPrevent.setItems(parseReward(itemsArr));
			// Each day key is parsed as an integer and passed to AwardBusiness for its date and
			// flag. The list is then sorted by LossPrevent's own ordering, because the JSON key
			// order is not fixed.
			lossPrevent.setDate(awardBusiness.getLossPreventDate(Integer.parseInt(keyStr)));
			lossPrevent.setFlag(awardBusiness.getLossPreventFlag(Integer.parseInt(keyStr)));
			lossPrevents.add(lossPrevent);
		}
		// 排序
		Collections.sort(lossPrevents);
		return lossPrevents;
	}
	
	/**
	 * 游戏结束回家后集齐点亮奖励
	 * @param json
	 * @throws JSONException
	 */
	public Object[] parseCollectAward(JSONObject json) throws JSONException{
		Object[] obj = new Object[2];
		// optInt gives code 0 when "code" is missing.
		obj[0] = json.optInt("code");
		obj[1] = parseReward(json.optJSONArray("award"));
		return obj;
	}
	
	/**
	 * 封装答案的json
	 * @param results
	 * @throws JSONException
	 */
	public static String createAnswerJson(List<ContestResult> results)
			throws JSONException{
		JSONArray answers = new JSONArray();
		for (ContestResult result : results) {
			JSONObject answerObject = new JSONObject();
			// Padding markers (-1) are sent as time 100 and option 0.
			if(result.getTime() != -1){
				answerObject.put("time", result.getTime());
			}else{
				answerObject.put("time", 100);
			}
			if(result.getOpt() != -1){
				answerObject.put("opt", result.getOpt());
			}else{
				answerObject.put("opt", 0);
			}
			answers.put(answerObject);
		}
		return answers.toString();
	}

	/**
	 * 总榜列表
	 * @param singerRankArray  网络端获取到的jsonArray
	 */
	
	public List<Singer> parseAllSingerRank(JSONArray singerRankArray){
		List<Singer> singerList = new ArrayList<Singer>();
		
		int length = singerRankArray.length();
		for(int i = 0; i < length; i ++){
			Singer singer;
			try {
				singer = new Singer();
				String id = singerRankArray.getString(i);
				singer.setId(id);
				// Rank is the 1-based position in the array; an element that fails is skipped, but
				// the later ranks are not shifted.
				singer.setRank(i + 1);
				singerList.add(singer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return singerList;
	}
	
	/**
	 * 总榜列表，格式转换为map
	 */
	public Map<String, Singer> parseAllSingerRankToMap(JSONArray singerRankArray){
		Map<String ,Singer> singerRank = new HashMap<String, Singer>();
		
		int length = singerRankArray.length();
		for(int i = 0; i < length; i ++){
			Singer singer;
			try {
				singer = new Singer();
				String id = singerRankArray.getString(i);
				singer.setId(id);
				singer.setRank(i + 1);
				// Keyed by singer id, so a duplicate id keeps the rank of its last position.
				singerRank.put(id, singer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return singerRank;
	}
	
	/**
	 * 歌手排行成员信息
	 * @param singerRankInfoArray  网络端获取到的jsonArray
	 * @param from
	 * @param cdn
	 */
	
	public List<Singer> parseSingerRankInfo(JSONArray singerRankInfoArray, String from, String cdn){
		List<Singer> singerList = new ArrayList<Singer>();
		int length = singerRankInfoArray.length();
		for(int i = 0; i < length; i ++){
			try {
				JSONObject  singerJson = singerRankInfoArray.getJSONObject(i);
				// A singer that only partly parses is still added, since setSingerRankInfo returns
				// it after catching the exception.
				Singer singer = setSingerRankInfo(singerJson, from, cdn);
				singerList.add(singer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return singerList;
	}
	
	/**
	 * 歌手历史排行列表
	 * @param singerRankInfoArray
	 * @param from
	 * @param cdn
	 */
	public List<Singer> parseHistorySingerRankInfo(JSONArray singerRankInfoArray, String from, String cdn){
		List<Singer> singerList = new ArrayList<Singer>();
		int length = singerRankInfoArray.length();
		for(int i = 0; i < length; i ++){
			try {
				JSONObject  singerJson = singerRankInfoArray.getJSONObject(i);
				Singer singer = setHistorySingerRankInfo(singerJson, from, cdn);
				singerList.add(singer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return singerList;
	}
	
	/**
	 * 解析单个歌手的排行信息，from为"all"时写入总榜分数，否则写入标签分数
	 * @param singerJson
	 * @param from
	 * @param cdn
	 */
	private Singer setSingerRankInfo(JSONObject singerJson, String from, String cdn){
		Singer singer = new Singer();
		try {
			String id = singerJson.getString("id");
			singer.setId(id);
			singer.setIconAndId(singer.getId(), cdn);
			// from must be non-null. For "all" the score is the overall score; any other value
			// stores it as the tag score.
			if(from.equals("all")){
				singer.setScore(singerJson.getDouble("score"));
			}else {
				singer.setTagScore(singerJson.getDouble("score"));
			}
			singer.setName(singerJson.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return singer;
	}
	
	/**
	 * 歌手历史排行
	 * 歌手historyRank加上current字段， 放入与之匹配的rank或者tagRank字段中
	 * @param singerJson
	 * @param from
	 * @param cdn
	 */
	private Singer setHistorySingerRankInfo(JSONObject singerJson, String from, String cdn){
		Singer singer = new Singer();
		try {
			String id = singerJson.getString("id");
			singer.setId(id);
			singer.setIconAndId(singer.getId(), cdn);
			if(from.equals("all")){
				singer.setScore(singerJson.getDouble("score"));
				// "current" goes into rank or tagRank, following the same "all" rule as the score.
				singer.setRank(singerJson.getInt("current"));
			}else {
				singer.setTagScore(singerJson.getDouble("score"));
				singer.setTagRank(singerJson.getInt("current"));
			}
			singer.setName(singerJson.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return singer;
	}

	/**
	 * 歌手排行分类列表
	 */
	public List<SingerPlus> parseSingerRankPluses(JSONObject singerPlusesJson){
		List<SingerPlus> singerPluses = new ArrayList<SingerPlus>();
		JSONArray names = singerPlusesJson.names();
		SingerPlus singerPlus;
		// Categories come in the object's key order; the "index" value is kept as the sort field
		// for callers to order by.
		for(int i = 0; i < names.length(); i ++){
			try {
				String plusesId = names.getString(i);
				JSONObject pluseJson = singerPlusesJson.getJSONObject(plusesId);
				String plusesName = pluseJson.getString("name");
				int sort = pluseJson.getInt("index");
				singerPlus = new SingerPlus(plusesId, plusesName);
				singerPlus.setSort(sort);
				singerPluses.add(singerPlus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return singerPluses;
	}
}
