/*
 * Sends requests to the game server on a background thread and reports each result to a callback
 * on the thread that made the call. Both entry points build a parameter map with getPublicParams,
 * which reads login and signing values from shared preferences, and then merge the caller's
 * parameters over it. A new worker thread runs the request and passes either the parsed JSON or
 * the exception back through a Handler. The static prefs and _params fields hold the preferences
 * and the most recent parameter map.
 */
package air.GSMobile.http.load;

import air.GSMobile.http.MD5;
import air.GSMobile.http.NetWork;
import air.GSMobile.util.CgwSetting;
import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.obrabex.util.ApkInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ObrabexLoader {
	/**
	 * The worker thread uses these message codes to tell the Handler whether the request returned
	 * JSON or threw.
	 */
	protected static final int HANDLER_CODE_LOAD_SUCC = 0x1001;
	
	protected static final int HANDLER_CODE_LOAD_EXCEPTION = 0x1002;
	
	/**
	 * The first getPublicParams call that has a non-null context opens this, and later calls reuse
	 * it.
	 */
	protected static SharedPreferences prefs;
	/**
	 * Every ngiLoad or startLoad call overwrites this, so it holds only the latest request's map.
	 * Because it is the same map object, it also includes the caller extras that are merged in
	 * after the assignment.
	 */
	protected static Map<String, String> _params;
	
	public static void ngiLoad(final Context context, final String ngiPath,
			final Map<String, String> params, final IObrabexLoaderCallback callback) {
		
		final Map<String, String> reqParams = getPublicParams(context);
		_params = reqParams;
		if (params != null && params.size() > 0) {
			// Caller entries are added after the common ones, so a caller key such as "ver"
			// replaces the default value.
			reqParams.putAll(params);
		}
		
		// The Handler is created on the calling thread, so that thread needs a Looper, and the
		// callback runs there rather than on the worker.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (callback != null) {
					switch (msg.what) {
					case HANDLER_CODE_LOAD_SUCC: {
						int ret = msg.arg1;
						JSONObject json = (JSONObject) (msg.obj);
						// When there is no JSON object, onComplete gets ret -2 instead of a server
						// code.
						if (json == null) {
							ret = -2;
						}
						callback.onComplete(ret, json);
						break;
					}
					
					case HANDLER_CODE_LOAD_EXCEPTION:
						callback.onException((Exception) (msg.obj));
						break;
					}
				} 
			}
		};
		
		new Thread(new Runnable() {

			public void run() {
				try {
					// The server's "ret" field is copied into arg1 so the handler can pass it
					// straight to onComplete.
					JSONObject json = NetWork.ngiLoad(context, ngiPath, reqParams);
					int ret = json.getInt("ret");
					Message msg = new Message();
					msg.what = HANDLER_CODE_LOAD_SUCC;
					msg.obj = json;
					msg.arg1 = ret;
					handler.sendMessage(msg);
				} catch (Exception e) {
					printException(ngiPath, e);
					Message msg = new Message();
					msg.what = HANDLER_CODE_LOAD_EXCEPTION;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Follows the same flow as ngiLoad but calls NetWork.startLoad, which does not receive the
	 * context.
	 */
	public static void startLoad(final Context context, final String ngiPath, 
			final Map<String, String> params, final IObrabexLoaderCallback callback) {
		
		final Map<String, String> reqParams = getPublicParams(context);
		_params = reqParams;
		if (params != null && params.size() > 0) {
			reqParams.putAll(params);
		}
		
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (callback != null) {
					switch (msg.what) {
					case HANDLER_CODE_LOAD_SUCC: {
						int ret = msg.arg1;
						JSONObject json = (JSONObject) (msg.obj);
						if (json == null) {
							ret = -2;
						}
						callback.onComplete(ret, json);
						break;
					}
					
					case HANDLER_CODE_LOAD_EXCEPTION:
						callback.onException((Exception) (msg.obj));
						break;
					}
				} 
			}
		};
		
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject json = NetWork.startLoad(ngiPath, reqParams);
					int ret = json.getInt("ret");
					Message msg = new Message();
					msg.what = HANDLER_CODE_LOAD_SUCC;
					msg.obj = json;
					msg.arg1 = ret;
					handler.sendMessage(msg);
				} catch (Exception e) {
					printException(ngiPath, e);
					Message msg = new Message();
					msg.what = HANDLER_CODE_LOAD_EXCEPTION;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * With a null context this returns an empty map. StartLoader writes the values it reads: "t"
	 * and "md5_key" feed the signatures, and "g_auth", "p_auth" and "openid" are added only when
	 * they are non-empty.
	 */
	protected static Map<String, String> getPublicParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		if (context != null) {
			if(prefs == null){
				prefs = context.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
			}
			params.put("uuid", CgwSetting.getUUID(context));
			params.put("client_type", "mobile");
			params.put("clientType", "android");
			params.put("of", "json");
			params.put("ver", "1");

			
			String t = String.valueOf(prefs.getLong("t", 0));
			params.put("t", t);
			String md5Key = prefs.getString("md5_key", "MD5_KEY_PLACEHOLDER");
			// sig is the MD5 of the stored timestamp followed by the key; the timestamp is "0"
			// until the entry response has stored one.
			params.put("sig", MD5.hash(t + md5Key));
			
			String version = ApkInfo.getVersionName(context);
			String cid = ApkInfo.getCid(context);
			String mid = ApkInfo.getMid(context);
			
			params.put("version", version);
			params.put("cid", cid);
			params.put("mid", mid);
			//"mid|cid|apk_version|android|md5_key"
			String tokenStatus = MD5.hash(mid+"|"+cid+"|"+version+"|android|"+md5Key);
			params.put("token", tokenStatus);
			
			String g_auth = prefs.getString("g_auth", "");
			if(g_auth != null && !"".equals(g_auth)){
				params.put("g_auth", g_auth);
			}
			
			String p_auth = prefs.getString("p_auth", "");
			if(p_auth != null && !"".equals(p_auth)){
				params.put("p_auth", p_auth);
			}
			
			String openId = prefs.getString("openid", "");
			if(openId != null && !"".equals(openId)){
				// Only the last two characters of the open id are sent, under the name "hash".
				String hash = openId.substring(openId.length() -2);
				params.put("hash", hash);
			}
		}
		return params;
	}
	
	protected static void printException(String location, Exception e) {
		LogUtil.w(location, e);
	}
}
