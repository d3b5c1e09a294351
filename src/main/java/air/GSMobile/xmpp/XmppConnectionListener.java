package air.GSMobile.xmpp;

import a.b.a.e_2;

final class XmppConnectionListener implements e_2 {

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
    public final void reconnectionSuccessful() {
    }

}
