/*
 * Holds one shared XMPP connection in static fields, plus a flag recording that a login followed
 * it. connect replaces any connection that is missing or unauthenticated, calling disconnect
 * first. Other code marks a successful login with onLoggedIn, and disconnect clears that mark.
 * reset drops both the connection and the singleton instance, which has no state of its own.
 */
package air.GSMobile.xmpp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 聊天服务器的连接: XmppConfig.XMPP_HOST:XMPP_PORT 上的 talk.chat.example
 */
public final class XmppSession {

    private static XmppSession instance;

    private static XMPPConnection connection;

    private static boolean loggedIn = false;

    public static synchronized XmppSession getInstance() {
        if (null == instance) {
            instance = new XmppSession();
        }
        return instance;
    }

    /**
     * 已连接并登录
     */
    public final boolean isConnected() {
        return loggedIn && null != connection && connection.isConnected();
    }

    /**
     * 未登录时新建连接: 登录失败过的连接不能再登录
     */
    public static synchronized void connect() throws XMPPException {
        // An authenticated connection is kept; any other connection is closed and replaced.
        if (null == connection || !connection.isAuthenticated()) {
            disconnect();
            ConnectionConfiguration config = new ConnectionConfiguration(XmppConfig.XMPP_HOST,
                    XmppConfig.XMPP_PORT, "talk.chat.example");
            // Smack's enabled mode uses TLS when the server offers it; with reconnection off, a
            // dropped connection stays down until connect runs again.
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
            config.setReconnectionAllowed(false);
            connection = new XMPPConnection(config);
            connection.connect();
        }
    }

    public static synchronized XMPPConnection getConnection() throws XMPPException {
        // Connects only when no connection exists; an existing unauthenticated one is returned as
        // it is.
        if (null == connection) {
            connect();
        }
        return connection;
    }

    public static void onLoggedIn() {
        loggedIn = true;
    }

    public static synchronized void disconnect() {
        loggedIn = false;
        if (null != connection && connection.isConnected()) {
            connection.disconnect();
        }
    }

    public static synchronized void reset() {
        connection = null;
        instance = null;
    }
}
