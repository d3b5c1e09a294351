/*
 * Shared base for the server API classes. The constructor opens the "cgw_prefs" preferences and
 * the local databases. buildParams assembles the signed request map that every subclass call
 * starts from, and saveOpponents replaces stored opponent rows. Subclasses store each response in
 * result and its "ret" code in retCode, so these fields hold only the outcome of the latest call
 * on the instance.
 */
package air.GSMobile.freegift;

import air.GSMobile.database.DbManager;
import air.GSMobile.database.OpponentDb;
import air.GSMobile.model.OrderItem;
import air.GSMobile.net.SignUtil;
import air.GSMobile.parse.ConfigParser;
import air.GSMobile.share.SettingsStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrabex.util.ApkInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BaseApi {
	protected Context context;
	protected SharedPreferences prefs;
	protected DbManager relationCache;
	protected OpponentDb opponentDb;
	protected ConfigParser statsStore;
	/**
	 * The editor is created once and reused; each write in the subclasses calls commit right away.
	 */
	protected SharedPreferences.Editor editor;
	protected JSONObject result = null;
	protected int retCode = 0;

	public BaseApi(Context ctx) {
		this.context = ctx;
		this.prefs = ctx.getSharedPreferences("cgw_prefs", 0);
		this.editor = prefs.edit();
		this.statsStore = new ConfigParser(this.context);
		this.relationCache = new DbManager(ctx);
		this.opponentDb = new OpponentDb(ctx);
	}

	/**
	 * Every call returns a new map, so callers may add their own keys without touching later
	 * requests.
	 */
	protected final Map buildParams() {
		Map reqParams = new HashMap();

		reqParams.put("uuid",SettingsStore.getUuid(context));
		reqParams.put("client_type", "mobile");
		reqParams.put("clientType", "android");
		reqParams.put("of", "json");
		reqParams.put("ver", "1");
		// Stored "t" value, 0 when never set; it feeds both the "t" parameter and the signature,
		// so the two always match.
		String timeStamp = String.valueOf(prefs.getLong("t", 0L));
		reqParams.put("t", String.valueOf(timeStamp));

		String saltValue = prefs.getString("md5_key", "MD5_KEY_PLACEHOLDER");
		// sig is the md5 of the timestamp string followed by the key; for example, t=0 signs "0"
		// followed by the key.
		reqParams.put("sig", SignUtil.md5(timeStamp + saltValue));

		String version = ApkInfo.getVersionName(context);
		String cid = ApkInfo.getCid(context);
		String mid = ApkInfo.getMid(context);

		reqParams.put("version", version);
		reqParams.put("cid", cid);
		reqParams.put("mid", mid);
		// The token binds the device identifiers to the key in a fixed order separated by "|";
		// reordering the fields changes the hash.
		reqParams.put("token", SignUtil.md5(mid + "|" + cid + "|" + version
				+ "|" + "android" + "|" + saltValue));

		String g_auth = prefs.getString("g_auth", "");
		if (g_auth != null && !"".equals(g_auth)) {
			reqParams.put("g_auth", g_auth);
		}
		String p_auth = prefs.getString("p_auth", "");
		if (p_auth != null && !"".equals(p_auth)) {
			reqParams.put("p_auth", p_auth);
		}

		String openid = prefs.getString("openid", "");
		if (openid != null && !"".equals(openid)) {
			// Only the last two characters of openid are sent.
			reqParams.put("hash", openid.substring(openid.length() - 2));
		}

		return reqParams;
	}

	/**
	 * Read, add, then commit: a stored 3 with addValue 2 becomes 5, and a missing key counts as 0.
	 */
	protected final void addToPref(String key, int addValue) {
		int current = prefs.getInt(key, 0);
		current += addValue;
		editor.putInt(key, current).commit();
	}

	/**
	 * Works as an upsert: rows whose id is already stored are deleted first, then every item in
	 * list is inserted, so this call leaves no id stored twice.
	 */
	public final void saveOpponents(final List list) {

		Set opponentIds = opponentDb.getAllIds();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			OrderItem opponent = (OrderItem) iterator.next();
			if (opponentIds.contains(opponent.id)) {
				opponentDb.deleteById(opponent.id);

			}
		}

		opponentDb.insertAll(list);
	}

}
