/*
 * Calls the server's music endpoints for the radio feature and hands back parsed results, mostly
 * packed into Object arrays whose slots the caller must cast by position. Each method starts from
 * getPublicParams(), stores the reply in the inherited json field and, where songs or options come
 * back, parses them with RadioMusicJsonParse. Exceptions are logged through printException and
 * yield null or -1. The constructor casts the Context to Activity for RadioBusiness, so the loader
 * can only be built from an Activity.
 */
package air.GSMobile.http.load;

import air.GSMobile.entity.RadioMusicData;
import air.GSMobile.http.NetWork;
import air.GSMobile.radio.RadioBusiness;
import air.GSMobile.radio.RadioMusicJsonParse;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioLoader extends CgwLoader
{
	private Context context;

	/**
	 * Reassigned from getPublicParams() in each method that adds its own fields, before those
	 * fields are put.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	
	private RadioBusiness business;
	
	public RadioLoader(Context context)
	{
	    super(context);
		this.context = context;
		business = new RadioBusiness((Activity) context);
	}

	public Object[] loadRadioOptions()
	{
		Object obj[] = null;
		try
		{
			json = NetWork.ngiLoad(context, "/music/list.ngi", getPublicParams());
			ret = json.getInt("ret");
			if (ret == 0)
			{
				// Slots: 0 is the parsed option list, 1 the favorite currentNum, 2 the favorite
				// maxNum, with 0 for either count when absent; the result is null if ret is
				// non-zero or on exception.
				Object options[] = new Object[3];
				options[0] = RadioMusicJsonParse.parseRadioOption(json.getJSONObject("data").optJSONArray("list"));
				options[1] = json.getJSONObject("data").getJSONObject("favorite").optInt("currentNum");
				options[2] = json.getJSONObject("data").getJSONObject("favorite").optInt("maxNum");
				// The raw list array is also saved to preferences under "radio_type_json".
				business.putPrefObj("radio_type_json", json.getJSONObject("data").optJSONArray("list"));
				obj = options;
			}

		}
		catch (Exception e)
		{
			printException("loadRadioOptions", e);
		}
		return obj;
	}
	
	public List<RadioMusicData> loadRadioMusicData(String fmId,int num,List<RadioMusicData> saveMusicDatas)
	{
		List<RadioMusicData> list = null;
		params = getPublicParams();
		params.put("fmId", fmId);
		params.put("num", String.valueOf(num));
		try
		{
			json = NetWork.ngiLoad(context, "/music/get_songs.ngi", params);
			// Success needs both ret 0 and data.code 0; optInt yields 0 for a missing code, so a
			// reply without code still counts as success.
			if (json.getInt("ret") == 0 && json.getJSONObject("data").optInt("code") == 0)
			{
				list = RadioMusicJsonParse.parseRadioMusicDatas(json.getJSONObject("data").getJSONArray("songs"),saveMusicDatas);
			}

		}
		catch (Exception e)
		{
			printException("loadRadioMusicData", e);
		}
		return list;
	}
	
	public Object[] addFavoriteMusic(String songId)
	{
		params = getPublicParams();
		params.put("songId", songId);
		// Returns [ret, data.code, data.currentNum] whatever ret holds, and null only when an
		// exception occurs, for example when data lacks those keys; the caller must check slots 0
		// and 1.
		Object obj[] = new Object[3];
		try
		{
			json = NetWork.ngiLoad(context, "/music/add_favorite.ngi", params);
			obj[0] = json.getInt("ret");
			obj[1] = json.getJSONObject("data").getInt("code");
			obj[2] = json.getJSONObject("data").getInt("currentNum");
		}
		catch (Exception e)
		{
			printException("addFavoriteMusic", e);
			obj = null;
		}
		return obj;
	}
	
	public Object[] deleteFavoriteMusic(String songId)
	{
		params = getPublicParams();
		params.put("songId", songId);
		// Same three-slot layout and null rule as addFavoriteMusic.
		Object obj[] = new Object[3];
		try
		{
			json = NetWork.ngiLoad(context, "/music/delete_favorite.ngi", params);
			obj[0] = json.getInt("ret");
			obj[1] = json.getJSONObject("data").getInt("code");
			obj[2] = json.getJSONObject("data").getInt("currentNum");
		}
		catch (Exception e)
		{
			printException("deleteFavoriteMusic", e);
			obj = null;
		}
		return obj;
	}
	
	
	public Object[] loadFavoriteMusic()
	{
		// The layout differs from the favorite add and delete methods: [ret, parsed song list,
		// data.code], with code in the last slot.
		Object obj[] = new Object[3];
		try
		{
			json = NetWork.ngiLoad(context, "/music/get_favorite.ngi", getPublicParams());
			obj[0] = json.getInt("ret");
			obj[1] = RadioMusicJsonParse.parseRadioMusicDatas(json.getJSONObject("data").getJSONArray("songs"));
			obj[2] = json.getJSONObject("data").getInt("code");
		}
		catch (Exception e)
		{
			printException("loadFavoriteMusic", e);
			obj = null;
		}
		return obj;
	}
	
	public int deleteMusic(String songId)
	{
		// Returns data.code when ret is 0, and -1 otherwise or when anything throws.
		int i = -1;
		params = getPublicParams();
		params.put("songId", songId);
		try
		{
			json = NetWork.ngiLoad(context, "/music/push_to_trash.ngi", params);
			if (json.getInt("ret") == 0)
			{
				i = json.getJSONObject("data").getInt("code");
			}

		}
		catch (Exception e)
		{
			printException("deleteMusic", e);
		}
		return i;
	}
	
	
}
