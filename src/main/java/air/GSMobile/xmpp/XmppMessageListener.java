package air.GSMobile.xmpp;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import air.GSMobile.model.XmppMessage;

import android.content.Intent;

final class XmppMessageListener implements PacketListener {

    final XmppManager manager;

    XmppMessageListener(XmppManager xmppManager) {
        manager = xmppManager;
    }

    @Override
    public final void processPacket(Packet packet) {
        if (packet instanceof Message) {
            Message msg = (Message) packet;
            if (Message.Type.chat.equals(msg.getType())) {
                if (msg.getBody() != null) {
            		new StringBuilder("收到一条信息 xml = ").append(msg.toXML());
                    if (msg.toXML().indexOf("delay") == -1) {
                        Intent intent = new Intent();
                        intent.setAction("air.GSMobile.xmpp");
                        XmppManager manager = this.manager;
                        XmppMessage message = new XmppMessage();
                        message.setIsSelf(0);
                        message.setState(0);
                        message.setMsg(msg.getBody());
                        message.setUserId(msg.getFrom());
                        message.parseSubject(msg.getSubject());
                        new StringBuilder("xmpp....subject:").append(msg.getSubject());
                        new StringBuilder("xmpp....msg:").append(msg.getBody());
                        new StringBuilder("xmpp....msg..from:").append(msg.getFrom());
                        new StringBuilder("xmpp.....userid:").append(message.getUserId());
                        XmppManager.storeMessage(message);
                        // 发送广播
                        intent.putExtra("xmpp_msg", message);
                        this.manager.context.sendBroadcast(intent);
                    }
                }
            } else if (Message.Type.groupchat.equals(msg.getType())) {
            }
        }
    }

}
