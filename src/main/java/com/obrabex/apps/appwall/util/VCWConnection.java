/*
 * Sends a form POST with accumulated key-value parameters on a worker thread and reports the
 * result through a Handler to a VCWConnectionListener. A successful body is parsed as JSON and
 * passed to onReceive with its integer "ret" field. A null URL, a failed request and unparsable
 * JSON become onError ids 1, 2 and 3. The Handler is created at construction, so the instance must
 * be built on a thread with a Looper, and all callbacks run on that thread.
 */
package com.obrabex.apps.appwall.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**网络链接类
 * 建立网络连接，组装相应的参数，然后通过监听器的onReceive()方法进行接收
 * 
 */
public class VCWConnection {
    private VCWConnectionListener listener;
    private List<NameValuePair> list;
    
    /**
     * Internal message codes; handleMessage maps URLERROR and NETERROR to listener error ids 1 and
     * 2.
     */
    private final int SUCCESS = -1;
    private final int NETERROR = -2;
    private final int URLERROR = -3;
	
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				String s = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(s);
					// A body that is not JSON or lacks an integer ret field lands in the catch and
					// reports error 3.
					int ret = json.getInt("ret");					
					listener.onReceive(json, ret);
				} catch (JSONException e) {
					LogUtil.logException(e);
					listener.onError(3);
				}
				break;
			case NETERROR:
				listener.onError(2);
				break;
			case URLERROR:
				listener.onError(1);
				break;
			}
		}
	};
	
	public VCWConnection(VCWConnectionListener listener) {
		this.listener = listener;
		// Parameters accumulate in this list for the object's lifetime; add never clears it, so a
		// second startGetting resends everything added so far.
		list = new ArrayList<NameValuePair>(2);
	}
	
	/**
	 * 向服务器发送请求的网址URL
	 */
	public static String getTaskUrl = "http://scorewall.example/v1/task/list.ngi";
	public static String getTaskDetailUrl = "http://scorewall.example/v1/task/detail.ngi";
	public static String submitTaskUrl = "http://scorewall.example/v1/task/finish.ngi";
	public static String getTaskRewardUrl = "http://scorewall.example/v1/task/pick.ngi";
	
	/**
	 * 向服务器发送的请求添加必需的参数
	 * @param key
	 * @param value
	 */
	public void add(String key, String value) {
		list.add(new BasicNameValuePair(key, value));
	}
	
	/**
	 * 发送请求
	 * @param URL
	 */
	public void startGetting(final String URL) {
		if (URL == null) {
			handler.sendEmptyMessage(URLERROR);
		} else {
			new Thread() {
				public void run() {
					// The worker thread reads the shared parameter list while posting; postMessage
					// returns null on a non-200 status or an I/O error, and that null becomes
					// NETERROR.
					String s = MyAndroid.postMessage(URL, list);
					if (s == null) {
						handler.sendEmptyMessage(NETERROR);
					} else {
						Message message = new Message();
						message.what = SUCCESS;
						message.obj = s;
						handler.sendMessage(message);
					}
				}
			}.start();
		}
	}
}
