package air.GSMobile.xmpp;

import org.jivesoftware.smack.XMPPException;

import android.os.Handler;
import android.os.Message;

final class XmppHandler extends Handler {

    final XmppManager manager;

    XmppHandler(XmppManager xmppManager) {
        super();
        manager = xmppManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case XmppConfig.LOGIN_SUCC:
            XmppManager manager = this.manager;
            try {
                XmppSession.getInstance();
                manager.connection = XmppSession.getConnection();
                if (null == manager.connection) {
                    break;
                } else {
                    manager.connection.addPacketListener(new XmppMessageListener(manager), null);
                }
            } catch (XMPPException e) {
                e.printStackTrace();
                break;
            }
            try {
                manager.connection.getRoster().addRosterListener(new RosterListener(manager));
            } catch (Exception e) {
                e.printStackTrace();
            }
            manager.connection.addConnectionListener(new XmppConnectionListener(manager));
            break;

        case XmppConfig.REGISTER_SUCC:
            this.manager.connect();
            break;

        case XmppConfig.LOGIN_ERROR:
            this.manager.updatePresence();
            break;

        case XmppConfig.LOGIN_ERROR_REPEAT:
            break;
        case XmppConfig.LOGIN_ERROR_NET:
        case XmppConfig.LOGIN_ERROR_NO_AUTHOR:
            break;

        }
    }

}
