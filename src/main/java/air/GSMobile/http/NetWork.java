/*
 * Sends form-encoded POST requests to fixed server hosts and returns each response parsed as JSON.
 * The public entry points prepend a host to the given path or use a fixed address, call the shared
 * load method, and return null when it yields nothing. load builds a fresh client with five-second
 * timeouts, encodes the parameter map as a UTF-8 form body and reads the whole response as a
 * string, logging both request and result. ngiLoad also triggers three start-up loads and caches
 * the shared preferences on first use.
 */
package air.GSMobile.http;

import air.GSMobile.http.load.StartLoader;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.impl.cookie.CookieSpecBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * @ClassName: NetWork
 * @Description: 构建连接域名
 */
public class NetWork{

	private static final String COOKIE_KEY = "__v_magic";
	/**
	 * Set lazily by ngiLoad and kept for every later call; it stays null until ngiLoad has run
	 * once.
	 */
	private static SharedPreferences prefs;

	/**
	* @Title: load 
	* @Description: 以post方式加载数据
	 */
	private static String load(String uri, Map<String, String> map){
		String result = null;
		// A new client is built for each request, so no cookies or connections carry over between
		// calls.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);//连接超时
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);//传输超时
		HttpPost requestPost = new HttpPost(uri);
		//设置headers
		requestPost.addHeader("Accept-Encoding", "gzip");
		//设置body
		requestPost.setEntity(convertEntity(map));
		try {
			// Reading the body for the log does not consume it, because a UrlEncodedFormEntity is
			// repeatable and the same bytes are sent afterwards.
			LogUtil.i(uri+"?"+CgwUtil.inputStreamToString(requestPost.getEntity().getContent()));
			InputStream isContent = HttpHelper.loadPost(httpClient, requestPost);
			result = CgwUtil.inputStreamToString(isContent);
			isContent.close();
			LogUtil.d("result:"+uri);
			LogUtil.i(result);
		} catch (Exception e) {
			LogUtil.w("NetWork.load()", e);
		}
		return result;
	}
	
	/**
	* @Title: convertEntity 
	* @Description: 将HashMap中的参数封装成HttpEntity
	 */
	private static UrlEncodedFormEntity convertEntity(Map<String, String> map) {
		List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
		// Parameters are added in the map's iteration order; the map must not be null.
		Iterator<?> it = map.entrySet().iterator();
		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> pair = (Map.Entry<String, String>) it
					.next();
			formparams.add(new BasicNameValuePair(pair.getKey(), pair
					.getValue()));
		}
		UrlEncodedFormEntity entity = null;

		try {
			// If the encoding is refused, the failure is logged and null is returned in place of
			// an entity.
			entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			LogUtil.w("NetConnect.getParamsFromMap()", e);
		}
		return entity;
	}
	
	/**
	* @Title: setCookies 
	* @Description: 设置请求cookie
	 */
	private static Header setCookies(){
		BasicClientCookie cookie = new BasicClientCookie(COOKIE_KEY, "1");
		List<Cookie> cookies = new ArrayList<Cookie>();
		cookies.add(cookie);
		
		CookieSpecBase cookieSpecBase = new BrowserCompatSpec();
		// formatCookies turns the one-cookie list into a header list; the first entry carries the
		// cookie as a Cookie header.
		return cookieSpecBase.formatCookies(cookies).get(0);
	}

	/*
	 * 游戏界面接口连接
	 */
	public static JSONObject ngiLoad(Context context, String uri, Map<String, String> map) throws Exception{
		// These three start-up loads run on every call, before the request itself is sent.
		StartLoader.getInstance(context).loadDiscover();
		StartLoader.getInstance(context).loadEntry();
		StartLoader.getInstance(context).loadUserInfo();
		if(prefs == null){
			prefs = context.getSharedPreferences("cgw_prefs", 0);
		}
		uri = "http://app-server.example"+uri;
		String result = load(uri, map);
		if(result == null){
			return null;
		}else{
			// A body that is not valid JSON makes the JSONObject constructor throw, and that
			// exception reaches the caller through the throws clause.
			return new JSONObject(result);
		}
	}

	/**
	 * @Title: cdkeyLoad
	 * @Descpription: CDKEY验证接口连接
	 */
	public static JSONObject cdkeyLoad(Map<String, String> map) throws Exception{
		String uri = "http://cdkey-server.example/verify/consume.ngi";
		String result = load(uri, map);
		if(result == null){
			return null;
		}else{
			return new JSONObject(result);
		}
	}

	public static JSONObject startLoad(String uri,
			Map<String, String> map) throws Exception {
		uri = "http://app-server.example"+uri;
		String result = load(uri, map);
		if(result == null){
			return null;
		}else{
			return new JSONObject(result);
		}
	}
	public static JSONObject payLoad(String uri,
			Map<String, String> map) throws Exception {
		// Follows the same flow as startLoad, but prefixes the path with the payment host.
		uri = "http://pay.app-server.example"+uri;
		String result = load(uri, map);
		if(result == null){
			return null;
		}else{
			return new JSONObject(result);
		}
	}
}
