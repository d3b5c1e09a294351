package air.GSMobile.xmpp;

import a.b.a.i;

import air.GSMobile.model.XmppMessage;

import android.content.Intent;

final class XmppMessageListener implements i {

    final XmppManager manager;

    XmppMessageListener(XmppManager xmppManager) {
        manager = xmppManager;
    }

    @Override
    public final void processPacket(a.b.a.c.f packet) {
        if (packet instanceof a.b.a.c.e) {
            a.b.a.c.e msg = (a.b.a.c.e) packet;
            if (a.b.a.c.e.c.chat.equals(msg.a())) {
                if (msg.c() != null) {
            		new StringBuilder("收到一条信息 xml = ").append(msg.f());
                    if (msg.f().indexOf("delay") == -1) {
                        Intent intent = new Intent();
                        intent.setAction("air.GSMobile.xmpp");
                        XmppManager manager = this.manager;
                        XmppMessage message = new XmppMessage();
                        message.setSequence(0);
                        message.setPriority(0);
                        message.setJid(msg.c());
                        message.setName(msg.i());
                        message.parseMessage(msg.b());
                        new StringBuilder("xmpp....subject:").append(msg.b());
                        new StringBuilder("xmpp....msg:").append(msg.c());
                        new StringBuilder("xmpp....msg..from:").append(msg.i());
                        new StringBuilder("xmpp.....userid:").append(message.getName());
                        XmppManager.storeMessage(message);
                        // 发送广播
                        intent.putExtra("xmpp_msg", message);
                        this.manager.context.sendBroadcast(intent);
                    }
                }
            } else if (a.b.a.c.e.c.groupchat.equals(msg.a())) {
            }
        }
    }

}
