/*
 * Implements IRequestListener with every callback left empty, so a subclass overrides only the
 * callbacks it needs and all other results and errors are dropped. onException and doComplete are
 * helpers for subclasses, and no callback here calls either one.
 */
package air.GSMobile.tencent;

import air.GSMobile.util.LogUtil;

import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BaseApiListener implements IRequestListener {

	@Override
	public void onComplete(JSONObject response) {
		
	}

	@Override
	public void onIOException(IOException e) {
		
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		
	}

	@Override
	public void onJSONException(JSONException e) {
		
	}

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e) {
		
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e) {
		
	}

	@Override
	public void onNetworkUnavailableException(
			HttpUtils.NetworkUnavailableException e) {
		
	}

	@Override
	public void onHttpStatusException(HttpUtils.HttpStatusException e) {
		
	}

	@Override
	public void onUnknowException(Exception e) {
		
	}
	
	/**
	 * The exception text follows "()" directly, e.g.
	 * "BaseApiListener.onIOException()java.io.IOException: ...".
	 */
	protected void onException(String fName, Exception e) {
		LogUtil.e("BaseApiListener." + fName + "()" + e);
	}
	
	/**
	 * Empty, so it has an effect only where a subclass overrides it.
	 */
	protected void doComplete(JSONObject response, Object state) {}
	
}
