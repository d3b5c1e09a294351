/*
 * Receives a request's ret code and JSON reply, or its exception.
 */
package air.GSMobile.http.load;

import org.json.JSONObject;

public interface IObrabexLoaderCallback {
	// 处理请求完成的回调结果
	void onComplete(int ret, JSONObject json);

	// 处理异常情况
	void onException(Exception e);
}
