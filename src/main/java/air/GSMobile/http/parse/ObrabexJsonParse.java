/*
 * Parses server replies for announcements, praise and cancel-praise results, and update checks
 * into plain values or model objects. Errors are logged, and null or 0 is returned instead of an
 * exception.
 */
package air.GSMobile.http.parse;

import air.GSMobile.model.Announce;
import air.GSMobile.model.UpdateInfo;
import air.GSMobile.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObrabexJsonParse {
	/**
	 * Each announce gets its array position as its id, not a value sent by the server. tag and
	 * link are required, so one bad entry makes the whole result null.
	 */
	public static List<Announce> announces(JSONObject jsObj) {
		if (jsObj == null) {
			return null;
		}
		List<Announce> units = new ArrayList<Announce>();
		try {
			JSONArray jsonArray = jsObj.getJSONArray("data");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Announce unit = new Announce();
				unit.setId(i);
				unit.setTag(json.getInt("tag"));
				unit.setLink(json.getString("link"));
				unit.setIconUrl(json.optString("image"));
				unit.setTitle(json.optString("title"));
				unit.setMsg(json.optString("msg"));
				units.add(unit);
			}
		} catch (Exception e) {
			LogUtil.w("ObrabexJsonParse.announces", e);
			units = null;
		}
		return units;
	}
	
	/**
	 * Returns 0 for null input or a missing code; otherwise returns data.code as sent.
	 */
	public static int praise(JSONObject jsonObject) {
		if (jsonObject == null) {
			return 0;
		}
		int code = 0;
		try {
			code = jsonObject.getJSONObject("data").getInt("code");
		} catch (Exception e) {
			LogUtil.w("ObrabexJsonParse.praise", e);
		}
		return code;
	}
	
	/**
	 * Reads data.code the same way as praise, but logs under its own tag.
	 */
	public static int cancelPraise(JSONObject jsonObject) {
		if (jsonObject == null) {
			return 0;
		}
		int code = 0;
		try {
			code = jsonObject.getJSONObject("data").getInt("code");
		} catch (Exception e) {
			LogUtil.w("ObrabexJsonParse.cancelPraise", e);
		}
		return code;
	}

	/**
	 * A null input throws inside the try block and returns null. version, url, offset and
	 * description are read only when needupdate is 1, and are then required; otherwise they stay
	 * unset, and force is always optional.
	 */
	public static UpdateInfo update(JSONObject jsonObject) {
		UpdateInfo info = null;
		try {
			JSONObject json = jsonObject.getJSONObject("data").getJSONObject("update");
			info = new UpdateInfo();
			info.setNeedUpdate(json.optInt("needupdate"));
			info.setVendorFlag(json.optInt("obrabex_flag"));
			if (info.getNeedUpdate() == 1) {
				info.setVersion(json.getString("version"));
				info.setUrl(json.getString("url"));
				info.setForce(json.optInt("force"));
				info.setOffset(json.getInt("offset"));
				info.setDesc(json.getString("description"));
			}
		} catch (Exception e) {
			LogUtil.w("ObrabexJsonParse.update()", e);
			info = null;
		}
		return info;
	}
}
