/*
 * Small connectivity helpers: open an HttpURLConnection for a URL, check for any available network
 * or for Wi-Fi through ConnectivityManager, and read a stream fully into bytes.
 */
package air.GSMobile.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkUtil {

	/**
	 * Only creates the connection; nothing is sent until the caller uses it.
	 */
	public static HttpURLConnection openConnection(String pUrl)
			throws Exception {
		URL url = new URL(pUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		return conn;
	}

	public static boolean isWifiAvailable(Context context) {
		if (null == context) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == manager) {
			return false;
		}
		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		// Type 1 is ConnectivityManager.TYPE_WIFI, so an active mobile-data network returns false.
		return (netInfo != null && netInfo.isAvailable() && netInfo.getType() == 1);
	}

	/**
	 * Reads in 1024-byte chunks until end of stream and then closes the input, so the caller
	 * cannot reuse it.
	 */
	public static byte[] readBytes(InputStream p_in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int read = 0;
		for (;;) {
			read = p_in.read(b);
			if (-1 == read) {
				break;
			}
			out.write(b, 0, read);
		}
		out.close();
		p_in.close();
		return out.toByteArray();
	}

	/**
	 * A null context, a null manager or no active network each give false.
	 */
	public static boolean isNetworkAvailable(Context p_context) {
		if (null == p_context) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) (p_context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (null == manager) {
			return false;
		}
		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		if (null == netInfo) {
			return false;
		}
		return netInfo.isAvailable();
	}
}
