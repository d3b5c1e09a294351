package air.GSMobile.radio;

import air.GSMobile.entity.RadioMusicData;
import air.GSMobile.entity.RadioOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioMusicJsonParse {
	
	/**
	 * 解析电台分类、选项
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<RadioOption> parseRadioOption(JSONArray jsonArray) throws JSONException {
		List<RadioOption> radioOptions = new ArrayList<RadioOption>();
		// getString and getInt throw on a missing key, so one incomplete entry fails the whole
		// array rather than being skipped.
		for(int i=0; i<jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			RadioOption radioOption = new RadioOption();
			radioOption.setId(json.getString("id"));
			radioOption.setName(json.getString("name"));
			radioOption.setImg(json.getString("img"));
			radioOption.setDesc(json.getString("desc"));
			radioOption.setNum(json.getInt("total"));
			radioOptions.add(radioOption);
		}
		
		return radioOptions;
	}
	
	
	
	/**
	 * 解析电台音乐信息
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<RadioMusicData> parseRadioMusicDatas(JSONArray jsonArray,
			List<RadioMusicData> saveMusicDatas) throws JSONException {
		List<RadioMusicData> radioMusicDatas = new ArrayList<RadioMusicData>();
		for(int i=0; i<jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			// saveMusicDatas must be non-null and its ids are matched exactly: with [a,b] saved
			// and incoming [b,c], only c is returned.
			if(!isPlayedSoon(json.getString("id"), saveMusicDatas)) {
				radioMusicDatas.add(parseRadioMusicData(json));
			}
		}
		
		return radioMusicDatas;
	}
	
	
	/**
	 * 解析电台音乐信息
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<RadioMusicData> parseRadioMusicDatas(JSONArray jsonArray) throws JSONException {
		List<RadioMusicData> radioMusicDatas = new ArrayList<RadioMusicData>();
		for(int i=0; i<jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			radioMusicDatas.add(parseRadioMusicData(json));
		}
		
		return radioMusicDatas;
	}
	
	
	/**
	 * 解析一条音乐信息
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private static RadioMusicData parseRadioMusicData(JSONObject json) throws JSONException {
		RadioMusicData radioMusicData = new RadioMusicData();
		String id = json.getString("id");
		radioMusicData.setId(id);
		radioMusicData.setName(json.getString("name"));
		radioMusicData.setMp3(judgeAndAddHttpToUrl(json.getString("mp3")));
		radioMusicData.setX_mp3(judgeAndAddHttpToUrl(json.getString("x_mp3")));
		radioMusicData.setMiniAlbumImg(judgeAndAddHttpToUrl(json.getString("miniAlbumImg")));
		radioMusicData.setShareAlbumImg(judgeAndAddHttpToUrl(json.getString("shareAlbumImg")));
		radioMusicData.setArtistName(json.getString("artistName"));
		// A missing isAdd becomes 0 and a missing lrc becomes an empty string, so these two fields
		// never abort parsing.
		radioMusicData.setIsAdd(json.optInt("isAdd"));
		radioMusicData.setLrc(json.optString("lrc"));
		return radioMusicData;
	}

	
	/**
	 * 判断某个音乐信息是否已经在已播放音乐信息列表中出现了
	 * 
	 * @param id
	 * @param saveMusicDatas
	 * @return
	 */
	private static boolean isPlayedSoon(String id, List<RadioMusicData> saveMusicDatas) {
		boolean isPlayedSoon = false;
		if(saveMusicDatas.size() == 0)
			return isPlayedSoon;
		
		// Linear scan that stops at the first equal id; every saved item needs a non-null id.
		Iterator<RadioMusicData> iterator = saveMusicDatas.iterator();
		while(iterator.hasNext()) {
			RadioMusicData musicData = iterator.next();
			if(musicData.getId().equals(id)) {
				isPlayedSoon = true;
				break;
			}
		}
		
		return isPlayedSoon;
	}
	
	
	/**
	 * 将地址通过http://拼接起来
	 * 
	 * @param url
	 * @return
	 */
	private static String judgeAndAddHttpToUrl(String url) {
		String host = url;
		if(!"".equals(host) && !host.startsWith("http")) {
			host = "http://"+url;
		}
		return host;
	}
}
