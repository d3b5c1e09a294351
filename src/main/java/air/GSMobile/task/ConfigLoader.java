/*
 * Fetches named server configuration entries and turns them into app data through JsonParse,
 * storing tips in the local database. Most loaders build a config key and call loadConfig, which
 * adds that key to the public parameters and requests get_config.ngi. They then read "ret" and
 * parse "data" only when ret is 0, returning null on any other value or on an exception. loadTips
 * instead uses the Android config endpoint with version and level parameters and replaces the tip
 * table. The json, ret and params fields are instance state, so each call overwrites the values
 * left by the previous one.
 */
package air.GSMobile.task;

import air.GSMobile.entity.Item;
import air.GSMobile.entity.LossPrevent;
import air.GSMobile.entity.Recharge;
import air.GSMobile.entity.Tip;
import air.GSMobile.http.NetWork;
import air.GSMobile.http.load.CgwLoader;
import air.GSMobile.http.parse.JsonParse;
import air.GSMobile.util.LogUtil;

import android.content.Context;

import com.obrabex.util.ApkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConfigLoader extends CgwLoader {

	private Map<String, String> params = null;
	/**
	 * Both flags are read once, when the instance is created, so later preference changes are not
	 * seen. Either one forces loadTips to download again.
	 */
	private boolean allFlag = prefs.getBoolean("boolean_ver_flag_all", false);
	private boolean androidAllFlag = prefs.getBoolean("boolean_ver_flag_android_all", false);

	public ConfigLoader(Context context) {
		super(context);
		jsonParse = new JsonParse(context);
	}

	/**
	 * 按配置名获取公共配置
	 */
	private JSONObject loadConfig(String config) throws Exception {
		// params is replaced with fresh public parameters on every call, dropping keys added by an
		// earlier call.
		params = getPublicParams();
		params.put("config", config);
		return NetWork.ngiLoad(context, "/resource/get_config.ngi", params);
	}

	/**
	 * 获取 Android 配置，配置名由 params 中的 config 指定
	 */
	private JSONObject loadAndroidConfig(Map<String, String> params) throws Exception {
		return NetWork.ngiLoad(context, "/resource/mobile/get_android_config.ngi", params);
	}

	/**
	 * 获取歌单中的全部歌曲 id
	 */
	public int loadAllSongIds(String playlistId) {
		try {
			// Example: playlist "12" gives the key "prod.playlists.pools.12.5". Returns ret, or
			// printException's value when the request or parsing throws.
			json = loadConfig("prod.playlists.pools." + playlistId + ".5");
			ret = json.getInt("ret");
			jsonParse.allSongIds(json.getJSONArray("data"));
		} catch (Exception e) {
			ret = printException("loadAllSongIds", e);
		}
		return ret;
	}

	/**
	 * 获取渠道奖励
	 */
	public Object[] loadUserChannelPrize(String user_channel_prize) {
		String mid = ApkInfo.getMid(context);
		String cid = ApkInfo.getCid(context);
		// Example: cid "c", mid "m" and argument "x" give the key suffix "c.m.x".
		String config = cid + "." + mid + "." + user_channel_prize;
		try {
			json = loadConfig(String.format("prod.newmobile.android.user_channel_prize.%s", config));
			ret = json.getInt("ret");
			if (ret == 0) {
				return jsonParse.userChannelPrize(json.getJSONObject("data"));
			} else {
				LogUtil.i("prize.json:" + json);
			}
		} catch (Exception e) {
			ret = printException("loadUserChannelPrize", e);
		}
		return null;
	}

	/**
	 * 获取签到奖励
	 */
	public HashMap<Integer, List<Item>> loadSignInPrize() {
		HashMap<Integer, List<Item>> itemSignInList = null;
		try {
			json = loadConfig("prod.activities.sign_in.settings");
			ret = json.getInt("ret");
			if (ret == 0) {
				itemSignInList = jsonParse.signPize(json.getJSONObject("data"));
			}
		} catch (Exception e) {
			ret = printException("loadSignInPrize", e);
		}
		return itemSignInList;
	}

	/**
	 * 小斯下载，本地没有或版本标记要求时重新获取
	 */
	public int loadTips() {

		// queryTips(-1) is used only for its count; tips are fetched when either flag is set or
		// the table is empty.
		int tipSize = dbManager.queryTips(-1).size();
		// When no fetch is needed, the method returns 0 without touching the network.
		if (allFlag || androidAllFlag || tipSize <= 0) {
			List<Tip> tip_shop;
			String cid = ApkInfo.getCid(context);
			String mid = ApkInfo.getMid(context);
			params = getPublicParams();
			String version = ApkInfo.getVersionName(context);
			params.put("version", version);
			params.put("level", String.valueOf(prefs.getInt("info_level", 0)));
			JSONObject json;
			try {
				params.put("config", "prod.newmobile.android.tips_pay." + cid + "." + mid);
				json = loadAndroidConfig(params);
				if (json.getInt("ret") == 0) {
					tip_shop = jsonParse.tipsPay(json.optJSONArray("data"), "pay");
					// The table is cleared only after a successful parse, so a non-zero ret keeps
					// the existing tips.
					dbManager.clearTable("tip");
					dbManager.addShopTipLists(tip_shop);
				}
			} catch (Exception e1) {
				printException("loadShopTips", e1);

				// After any exception the tip table is cleared and left empty.
				tip_shop = new ArrayList<Tip>();
				dbManager.clearTable("tip");
				dbManager.addShopTipLists(tip_shop);
			}
		}
		// The result is always 0, whatever the fetch outcome.
		return 0;
	}

	/**
	 * 获取充值的各种金额
	 */
	public List<Recharge> loadRecharge() {
		List<Recharge> recharges = null;
		try {
			json = loadConfig("prod.newmobile.android.currency.common");
			ret = json.getInt("ret");
			if (ret == 0) {
				recharges = jsonParse.recharges(json.optJSONArray("data"));
			}
		} catch (Exception e) {
			// Unlike the other loaders, printException's value is not stored in ret here.
			printException("loadRecharge", e);
		}
		return recharges;
	}

	/**
	 * 获取奖品的list
	 */
	public Object[] loadAward() {
		Object[] objs = null;
		try {
			json = loadConfig("prod.activities.pull_back.award_phone");
			// Logs the whole response before ret is checked.
			LogUtil.i("CONFIG_AWARD:" + json);
			ret = json.getInt("ret");
			if (ret == 0) {
				objs = jsonParse.parseAward(json.getJSONObject("data"));
			}
		} catch (Exception e) {
			ret = printException("loadAward", e);
		}
		return objs;
	}

	/**
	 * 获取每日流失奖品的list
	 */
	public List<LossPrevent> loadDailyAward() {
		List<LossPrevent> lps = null;
		try {
			json = loadConfig("prod.activities.pull_back.daily_award_phone");
			LogUtil.i("CONFIG_DAILY_AWARD:" + json);
			ret = json.getInt("ret");
			if (ret == 0) {
				lps = jsonParse.parseDailyAward(json.getJSONObject("data"));
			}
		} catch (Exception e) {
			ret = printException("loadDailyAward", e);
		}
		return lps;
	}
}
