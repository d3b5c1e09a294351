/*
 * Client calls for the crazy-guess song mode. The class picks random songs from a server config
 * list and pairs them with play and album URLs. It creates a round and caches its step, song
 * count, end flag and recent names in preferences, and it generates and replays questions, submits
 * answers, consumes items, and loads and parses the leaderboard. Each request starts from
 * getPublicParams, and most write the shared json and ret fields. Network or JSON failures are
 * logged and become null or -2 style results instead of being thrown.
 */
package air.GSMobile.http.load;

import air.GSMobile.R;
import air.GSMobile.entity.ExtremelyBoard;
import air.GSMobile.entity.Song;
import air.GSMobile.http.NetWork;
import air.GSMobile.util.CgwUtil;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrazyLoader extends CgwLoader{

	public CrazyLoader(Context context) {
		super(context);
	}
	
	/**
	 * The request methods that add extra keys reassign this from getPublicParams;
	 * getMusicUrlByIds, getConfig and loadBoard use a local map instead.
	 */
	private Map<String,String> params;
	
	{
		params = new HashMap<String,String>();
	}
	
	//疯狂猜歌
	public List<Song> getSongs(int num){
		List<Song> songs = new ArrayList<Song>();
		// Returns null when the config request fails, its ret is nonzero, the list is empty or the
		// URL request fails. Otherwise it returns at most num songs.
		json = getConfig("prod.activities.playlist_crazy_match.settings.songs");
		
		if(json == null){
			return null;
		}
		
		try {
			int flag = json.getInt("ret");
			if(flag == 0){
				
				JSONArray jsonArr = json.getJSONArray("data");
				
				// num is clamped to the list size, e.g. asking for 10 from 6 entries yields 6. The
				// picks come from CgwUtil.getRandomNums with the last index as bound.
				if(jsonArr.length() <= num) num = jsonArr.length();
				if(num == 0) return null;
				int[] nums = CgwUtil.getRandomNums(num, jsonArr.length() - 1);
				
				
				String[] ids = new String[num];
				String[] parts = new String[num]; 
				int t;
				
				JSONObject songJSON;
				// ids and parts stay index-aligned with songs, so the URL reply can be matched by
				// position.
				for(int i = 0; i < nums.length; i++){
					t = nums[i];
					songJSON = (JSONObject) jsonArr.get(t);
					songs.add(parseSong(songJSON));
					ids[i] = songJSON.getString("id");
					parts[i] = songJSON.getString("part_choose");
				}
				
				JSONObject urlInfos = getMusicUrlByIds(ids, parts);
				if(urlInfos == null || urlInfos.getInt("ret") != 0 ){
					return null;
				}
				else{
					JSONObject data = urlInfos.getJSONObject("data");
					JSONArray urlArr = data.getJSONArray("urls");
					JSONArray albumUrlArr = data.getJSONArray("albumUrls");
					// URLs are assigned by position up to the shorter length, so with 5 songs and
					// 4 URLs the fifth song gets no URL. Album URLs follow the same rule.
					int len = songs.size() < urlArr.length() ? songs.size() : urlArr.length();
					int k;
					for(k = 0; k < len; k++){
						songs.get(k).setUrl(urlArr.getString(k));
					}
					len = songs.size() < albumUrlArr.length() ? songs.size() : albumUrlArr.length();
					for(k = 0; k < len; k++){
						songs.get(k).setAlbum_icon_url(albumUrlArr.getString(k));
					}  
					return songs;
				}
			}
		} catch (JSONException e) {
			printException("", e);
			return null;
		}
		return null;
	}
	
	private Song parseSong(JSONObject songJSON) throws JSONException{
		Song song = new Song(songJSON.getString("name"), songJSON.getString("singer"));
		return song;
	}
	
	
	private JSONObject getMusicUrlByIds(String[] ids, String[] parts){			
		Map<String,String> params = getPublicParams();
		// Ids and part choices are sent as comma-joined lists in the same order, which getSongs
		// relies on when it pairs the returned arrays.
		params.put("song_ids", stringSplice(ids, ","));
		params.put("parts", stringSplice(parts,","));
		
		
		JSONObject musicJSON = null;
		try {
			json = NetWork.ngiLoad(context, "/contest/mobile/get_urls.ngi",params);
			musicJSON = json;
		} catch (Exception e) {
			//超时异常
			printException("get music url by ids", e);
		}	
		
		return musicJSON;
	}
	
	/**
	 * The divider goes only between elements, e.g. {"a","b","c"} with "," gives "a,b,c"; an empty
	 * array gives an empty string.
	 */
	public static String stringSplice(String[] array, String divider){
		int length = array.length;
		String reString = "";
		if(length > 0){
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < length; i ++){
				sb.append(array[i]);
				if(i < length - 1){
					sb.append(divider);
				}
			}
			reString = sb.toString();
		}
		return reString;
	}
	
	/**
	 * Returns the raw response whatever its ret, or null on failure, so callers check ret
	 * themselves.
	 */
	public JSONObject getConfig(String key){	
		JSONObject configJSON = null;
		
		Map<String,String> params = getPublicParams();
		params.put("config", key);
		
		try {
			json = NetWork.ngiLoad(context, "/resource/mobile/get_android_config.ngi",params);
			configJSON = json;
		} catch (Exception e) {
			//超时异常
			printException("get config", e);
		}
		return configJSON;
	}
	
	//疯狂猜歌
	public int crazyCreate(){
		try {
			json = NetWork.ngiLoad(context, "/activities/crazy_song/create.ngi",getPublicParams());
			ret = json.getInt("ret");
			// Step, song count and end flag from data are each written with their own commit.
			if(ret == 0){
				//步数
				editor.putInt("crazy_step_online", json.getJSONObject("data").getInt("step")).commit();		
				//歌曲总数
				editor.putInt("crazy_num_online", json.getJSONObject("data").getInt("num")).commit();
				//结束标志
				editor.putInt("crazy_end_flag_online",json.getJSONObject("data").getInt("end")).commit();					
				JSONArray jsonArr = json.getJSONObject("data").getJSONArray("recent");
				if(jsonArr != null && jsonArr.length() != 0){
					StringBuffer sb = new StringBuffer();
					for(int i = 0, j = jsonArr.length(); i < j; i++){
						// Names are joined with a trailing comma that the substring below trims,
						// e.g. A and B give "A,B". With no recent names, the default tips string
						// is stored instead.
						sb.append(jsonArr.getJSONObject(i).getString("name")).append(",");
					}
					String names = sb.toString();
					//最近各歌手
					editor.putString("crazy_names_online", names.substring(0,names.length() -1)).commit();
				} else{
					editor.putString("crazy_names_online", context.getString(R.string.crazy_start_tips_default)).commit();
				}
			}
		} catch (Exception e) {
			ret = printException("crazyCreate", e);
		}
		return ret;
	}
	
	/**
	 * 疯狂猜歌生成歌曲
	 * @return 题目JSON
	 */
	public JSONObject crazyGenSongs(){
		JSONObject qJSON = null;
		try {
			json = NetWork.ngiLoad(context, "/activities/crazy_song/mobile_gen_songs_v2.ngi",getPublicParams());
			ret = json.getInt("ret");
			// The question object sits under data.songs; null comes back on a nonzero ret or a
			// failure.
			if(ret == 0){				
				JSONObject songs = json.getJSONObject("data").getJSONObject("songs");
				qJSON = songs.getJSONObject("question");			
			}
		} catch (Exception e) {
			ret = printException("crazyGenSongs", e);
		}
		return qJSON;
	}
	
	/**
	 * 重放题目
	 * @return ret 返回码
	 */
	public int crazyRePlaySong(){
		params = getPublicParams();
		params.put("replay", "1");
		try {
			json = NetWork.ngiLoad(context, "/activities/crazy_song/replay.ngi",params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("crazyRePlaySong", e);
		}
		return ret;
	}
	
	/*疯狂猜歌
	 * 提交答案
	 */
	public int[] crazySubmit(String answer, int step){
		int[] submit = null;
		params = getPublicParams();
		params.put("answer",answer);
		params.put("step", String.valueOf(step));
		int right = 0;
		int end = 0;
		try {
			json = NetWork.ngiLoad(context, "/activities/crazy_song/submit_v2.ngi",params);
			ret = json.getInt("ret");
			// Result pairs are {right, end} from data when ret is 0, {2, 0} when ret is 1, {-2, 0}
			// on an exception, and {0, 0} for any other ret.
			if(ret == 0){
				//回答的结果
				right = json.getJSONObject("data").getInt("right");
				//结束标志
				end = json.getJSONObject("data").getInt("end");
			}
			else if(ret == 1){
				return new int[]{2, 0};
			}
		} catch (Exception e) {
			printException("crazySubmit", e);
			return new int[]{-2, 0};
		}		
		submit = new int[]{right,end};
		return submit;
	}
	
	public int consumeItem(String item_id, int num){
		params = getPublicParams();
		params.put("item_id", item_id);
		params.put("num",String.valueOf(num));
		try {
			json = NetWork.ngiLoad(context, "/item/consume_item.ngi",params);
			ret = json.getInt("ret");
		} catch (Exception e) {
			ret = printException("consumeItem", e);
		}
		return ret;
	}
	
	/**
	 * 载入疯狂猜歌排行榜
	 */
	public JSONObject loadBoard() {
		JSONObject jsonObj = null;
		Map<String,String> params = getPublicParams();
		try {
			json = NetWork.ngiLoad(context, "/activities/crazy_song/mobile/charts.ngi",params);
			ret = json.getInt("ret");
			if(ret == 0){
				jsonObj = json.getJSONObject("data");
			}
		} catch (Exception e) {
			printException("ExtremelyLoader.loadBoard()", e);
		}
		return jsonObj;
	}
	
	public List<ExtremelyBoard> parseCrazyBoard(JSONArray data) throws Exception{
		List<ExtremelyBoard> extremelyBoards = new ArrayList<ExtremelyBoard>();
		int boardNum = data.length();
		for(int i = 0; i < boardNum; i++){
			ExtremelyBoard extremelyBoard = new ExtremelyBoard();
			extremelyBoard.setId(data.getJSONObject(i).optString("fid"));
			
			// The entry whose fid equals the stored info_id takes its name, icon and sex from
			// local preferences instead of the reply. Score comes from the reply for every entry.
			if(extremelyBoard.getId().equals(prefs.getString("info_id", ""))){
				extremelyBoard.setSex(prefs.getInt("info_sex", -1));
				extremelyBoard.setName(prefs.getString("info_name", ""));
				extremelyBoard.setIcon(prefs.getString("info_icon", ""));
			} else{
				extremelyBoard.setName(data.getJSONObject(i).optString("name"));
				
				extremelyBoard.setIcon(data.getJSONObject(i).optString("icon"));
				
				extremelyBoard.setSex(data.getJSONObject(i).optInt("sex"));
			}
			//分数
			
			extremelyBoard.setScore(data.getJSONObject(i).optInt("score"));
			
			//名次
			extremelyBoard.setPosition(i+1);
			// Positions are 1-based array order.
			extremelyBoards.add(extremelyBoard);
		}
		return extremelyBoards;
	}
	
	
}
