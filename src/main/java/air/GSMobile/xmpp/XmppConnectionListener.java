package air.GSMobile.xmpp;

import org.jivesoftware.smack.ConnectionListener;

final class XmppConnectionListener implements ConnectionListener {

    final XmppManager manager;

    XmppConnectionListener(XmppManager xmppManager) {
        manager = xmppManager;
    }

    @Override
    public final void connectionClosed() {
    }

    @Override
    public final void connectionClosedOnError(Exception error) {
        String message = error.getMessage();
        if (message != null && !message.contains("conflict")) {
            message.contains("Connection timed out");
        }

        XmppSession.getInstance();
        XmppSession.disconnect();

        // 尝试重连
        this.manager.connect();
    }

    @Override
    public final void reconnectingIn(int seconds) {
    }

    @Override
    public final void reconnectionSuccessful() {
    }

    @Override
    public final void reconnectionFailed(Exception error) {
    }

}
