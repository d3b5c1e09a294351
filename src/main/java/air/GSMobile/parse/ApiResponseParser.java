/*
 * Turns API JSON responses into model objects and plain codes: banner lists, a result code and
 * update details. Each parser reads the payload under "data", catches every failure, prints it,
 * and falls back to null or 0 rather than throwing.
 */
package air.GSMobile.parse;

import air.GSMobile.model.Announce;
import air.GSMobile.model.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API返回结果解析工具
 * 
 */
public final class ApiResponseParser {

	public static List parseBanners(JSONObject json) {
		if (json == null) {
			return null;
		}
		// Any failure, such as a missing "tag" or "link", discards the whole list and yields null
		// rather than a partial one; "image", "title" and "msg" are optional and default to empty
		// strings.
		List result = null;
		try {
			JSONArray array = json.getJSONArray("data");
			int length = array.length();
			result = new ArrayList();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				Announce info = new Announce();
				// Type and id both take the entry's position, so the third banner gets 2 for each.
				info.setType(i);
				info.setId(i);
				info.setTag(obj.getInt("tag"));
				info.setLink(obj.getString("link"));
				info.setIconUrl(obj.optString("image"));
				info.setTitle(obj.optString("title"));
				info.setMsg(obj.optString("msg"));
				result.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static int parseResultCode(JSONObject result) {
		if (result == null) {
			return 0;
		}
		// Stays 0 when "data" or "code" is missing, so 0 stands for both a failed parse and a
		// literal zero code.
		int code = 0;
		try {
			JSONObject data = result.getJSONObject("data");
			code = data.getInt("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public static int parseUnpraiseCode(JSONObject result) {
		if (result == null) {
			return 0;
		}
		// Same lookup as parseResultCode; 0 again covers a null response or a missing field.
		int code = 0;
		try {
			JSONObject data = result.getJSONObject("data");
			code = data.getInt("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 获得更新信息
	 * 
	 * @param json
	 */
	public static UpdateInfo parseUpdateInfo(JSONObject json) {
		UpdateInfo updateInfo = null;
		try {
			JSONObject data = json.getJSONObject("data");
			JSONObject update = data.getJSONObject("update");
			updateInfo = new UpdateInfo();
			int status = update.optInt("needupdate");
			updateInfo.setNeedUpdate(status);
			int showObrabex = update.optInt("obrabex_flag");
			updateInfo.setVendorFlag(showObrabex);

			// Version, url, offset and description are required only when "needupdate" is 1, and a
			// missing one makes the whole result null; "force" defaults to 0. A null json also
			// lands in the catch and yields null.
			if (updateInfo.getNeedUpdate() == 1) {
				updateInfo.setVersion(update.getString("version"));
				updateInfo.setUrl(update.getString("url"));
				int force = update.optInt("force");
				updateInfo.setForce(force);
				int offset = update.getInt("offset");
				updateInfo.setOffset(offset);
				String content = update.getString("description");
				updateInfo.setDesc(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
			updateInfo = null;
		}
		return updateInfo;
	}

}
