package air.GSMobile.xmpp;

import org.jivesoftware.smack.XMPPConnection;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.model.Notice;
import air.GSMobile.model.XmppMessage;
import air.GSMobile.push.PushService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.obrabex.util.DeviceInfo;

import java.util.List;

public final class XmppManager {
    
    private static SharedPreferences prefs;
    
    private static SharedPreferences.Editor prefsEditor;
    
    Context context = null;
    
    XMPPConnection connection;
    
    private Handler handler = new XmppHandler(this);

    public XmppManager(Context context) {
        this.context = context;
        // 本地存储
        if (null == prefs) {
            prefs = this.context.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
        }
        if (null == prefsEditor) {
            prefsEditor = prefs.edit();
        }
    }
    
    private void startLoginTask(int command) {
        String jid = prefs.getString("info_id", "");
        if ((!TextUtils.isEmpty(jid)) && (!TextUtils.equals(jid, ""))) {
        	String[] args = new String[] { jid, jid };
            new XmppLoginThread(handler, command, args);
        }
    }

    /**
     * 存储消息
     * 
     * @param message
     *            消息对象
     */
    static void storeMessage(XmppMessage message) {
        String canonicalName = message.getUserId();
        List<Notice> list = CgwApplication.getInstance().getNoticeList();
        int newlyCnt = 0;
        int unreadCnt = 0;
        int unreadAllCnt = 0;
        if (list != null) {
            boolean containsMessage = false;
            for (int i = 0; i < list.size(); i++) {
                Notice notice = list.get(i);
                if (canonicalName.equalsIgnoreCase(notice.getUserId())) {
                    notice.setCount(notice.getCount() + 1);
                    notice.setTimestamp(message.getTimestamp());
                    notice.setMsg(message.getMsg());
                    containsMessage = true;
                }
                int count = notice.getCount();
                if (count > 0) {
                    unreadAllCnt += count;
                    unreadCnt += count;
                }
            }

            if (!containsMessage) {
                Notice notice = new Notice();
                notice.setMsg(message.getMsg());
                notice.setUserId(message.getUserId());
                notice.setUserName(message.getUserName());
                notice.setUserIcon(message.getUserIcon());
                notice.setSex(message.getUserSex());
                notice.setTimestamp(message.getTimestamp());
                notice.setCount(1);
                if (list.size() == 0) {
                    list.add(notice);
                } else {
                    list.add(0, notice);
                }
                CgwApplication.getInstance().setNoticeList(list);
                unreadAllCnt += 1;
                unreadCnt += 1;
            }
            unreadCnt = unreadAllCnt + prefs.getInt("msg_comment_cnt", 0)
                    + prefs.getInt("msg_praise_cnt", 0);
            prefsEditor.putInt("msg_total_cnt", unreadCnt).commit();
            prefsEditor.putInt("msg_private_cnt", unreadAllCnt).commit();
        } else {
            unreadCnt = prefs.getInt("msg_total_cnt", 0) + 1 + newlyCnt;
            unreadAllCnt = prefs.getInt("msg_private_cnt", 0) + 1 + newlyCnt;
            prefsEditor.putInt("msg_total_cnt", unreadCnt).commit();
            prefsEditor.putInt("msg_private_cnt", unreadAllCnt).commit();
        }
    }
    
    public static void startPushService(Activity activity) {
        String deviceId = DeviceInfo.getDeviceId(activity);
        if (!(null == deviceId || "".equals(deviceId))) {
            XmppConstants.platform = "android_" + deviceId;
        }
        Intent i = new Intent("android.intent.action.RUN");
        i.setClass(activity, PushService.class);
        i.putExtra("flag", 3);
        activity.startService(i);
    }
    
    /**
     * 未连接时，发起连接
     */
    public final void connect() {
        if (!(XmppSession.getInstance().isConnected())) {
            startLoginTask(1000);
        }
    }
    
    public final void updatePresence() {
        startLoginTask(1001);
    }
}
