/*
 * Hands a ContextRequestTask's outcome to a ResponseCallback on the thread that created this
 * handler, since Handler's default constructor binds to that thread's Looper. Message 4097 reports
 * success with the ret code from arg1, replaced by -2 when no JSON object came with it; 4098
 * reports failure with the exception in obj; other codes and a null listener are ignored.
 */
package air.GSMobile.freegift;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 结果处理器，传递结果数据到界面层。
 *
 */
final class ResultMessageHandler extends Handler {

    /** Listener */
    private final ResponseCallback listener;
    
    /**
     * Instantiates a new result message handler.
     *
     * @param lis the lis
     */
    ResultMessageHandler(final ResponseCallback lis) {
        this.listener = lis;
    }

    /**
     * 消息处理 (non-Javadoc)
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(final Message message) {
        if (listener != null) {
            switch (message.what) {
            case 4097:
                JSONObject obj = (JSONObject) message.obj;
                int arg1 = message.arg1;
                if (obj == null) {
                    arg1 = -2;
                }
                listener.onSuccess(arg1, obj);
                break;

            case 4098:
                listener.onFailure((Exception) message.obj);
                break;

            default:
                break;
            }
        }
    }
}
