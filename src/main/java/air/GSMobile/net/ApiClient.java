/*
 * Static HTTP helpers for the game's servers. Each public request method joins a base URL with an
 * API path, sends the parameter map through post as a UTF-8 form, and parses the response body as
 * JSON. Each returns null when post returns null. requestApp also calls three MessageService loads
 * before every request, so each app call runs those first.
 */
package air.GSMobile.net;

import air.GSMobile.freegift.MessageService;
import air.GSMobile.share.GeneralUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

public final class ApiClient {

	private static SharedPreferences prefs = null;

	/**
	 * A null return reaches callers that read "ret" without a check, so a failed post surfaces to
	 * them as an exception.
	 */
	public static JSONObject requestApp(Context ctx, String api, Map params)
			throws Exception {
		MessageService.getInstance(ctx).loadDiscover();
		MessageService.getInstance(ctx).loadEntry();
		MessageService.getInstance(ctx).loadUserInfo();
		
		if (prefs == null) {
			prefs = ctx.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
		}

		String baseUrl = "http://app.game.example";
		String json = post(baseUrl + api, params);
		return json == null ? null : new JSONObject(json);
	}

	public static JSONObject requestQzone(String api, Map params)
			throws Exception {

		String baseUrl = "http://app.game.example";
		String json = post(baseUrl + api, params);

		return json == null ? null : new JSONObject(json);
	}

	/**
	 * cdkey相关请求方法
	 */
	public static JSONObject requestCdKey(Map params) throws Exception {
		String baseUrl = "http://cdkey.game.example/verify/consume.ngi";
		String json = post(baseUrl, params);
		return json == null ? null : new JSONObject(json);
	}

	/**
	 * Each entry is cast to a String key and value, so callers must put only strings; this is why
	 * numbers are passed through String.valueOf. Returns null only if UTF-8 encoding is
	 * unsupported.
	 */
	private static UrlEncodedFormEntity toFormEntity(Map params) {

		List<NameValuePair> form = new ArrayList<NameValuePair>();
		Iterator iterator = params.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
					.next();
			NameValuePair nv = new BasicNameValuePair(entry.getKey(),
					entry.getValue());
			form.add(nv);
		}
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(form, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static JSONObject requestPay(String api, Map params)
			throws Exception {
		String baseUrl = "http://pay.game.example";
		String json = post(baseUrl + api, params);
		return json == null ? null : new JSONObject(json);
	}

	/**
	 * post请求，返回响应文本，失败时返回null
	 */
	private static String post(String url, Map params){
		// Uses a new client per call, with 5000 ms connect and read timeouts. Any exception in the
		// request makes post return null.
		HttpClient client = new DefaultHttpClient();

		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		HttpPost method = new HttpPost(url);
		// Asks for gzip; the body is unwrapped below only when the response declares gzip
		// encoding.
		method.addHeader("Accept-Encoding", "gzip");
		method.setEntity(toFormEntity(params));
		String response = null;
		try {
			url = url + "?" + (GeneralUtils.readStream(method.getEntity().getContent()));
			
			HttpResponse res = client.execute(method);

			InputStream stream = null;
			if (res.getStatusLine().getStatusCode() == 200) {
				stream = res.getEntity().getContent();
				Header header = res.getFirstHeader("Content-Encoding");
				if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
					stream = new GZIPInputStream(stream);
				}
			} else {
				// With a non-200 status the stream stays null, so the close below throws and the
				// catch returns null.
				stream = null;
				Log.e("CGW", "Http Connect Failed! statusCode=" + res.getStatusLine().getStatusCode());
			}

			response = GeneralUtils.readStream(stream);
			stream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

}
