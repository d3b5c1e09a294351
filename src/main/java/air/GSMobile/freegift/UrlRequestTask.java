package air.GSMobile.freegift;

import air.GSMobile.net.ApiClient;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求线程。
 *
 */
final class UrlRequestTask implements Runnable {

    /** Url */
    private final String url;
    
    /** Handler */
    private final Handler handler;

    /** Params of this request, taken when the task is created */
    private final Map params = ApiRequest.params;
    
    /**
     * Instantiates a new url request task.
     *
     * @param url the url
     * @param handler the handler
     */
    UrlRequestTask(final String url, final Handler handler) {
        this.url = url;
        this.handler = handler;
    }
    
    /**
     * 请求远程数据。 (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {
            // Runs on the worker thread started by ApiRequest.requestUrl and sends the params
            // captured when the task was built.
            JSONObject result = ApiClient.requestQzone(url, params);

            // A missing or non-integer "ret" throws and is delivered as failure.
            int ret = result.getInt("ret");
            Message msg = new Message();
            msg.what = 4097;
            msg.obj = result;
            msg.arg1 = ret;
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            
            // Failures reach the handler as 4098 with the exception as obj.
            Message msg = new Message();
            msg.what = 4098;
            msg.obj = e;
            handler.sendMessage(msg);
        }
    }
}
