package air.GSMobile.xmpp;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import java.util.Collection;

final class RosterListener implements org.jivesoftware.smack.RosterListener {
    final XmppManager manager;

    RosterListener(XmppManager xmppManager) {
        manager = xmppManager;
    }

    @Override
    public final void entriesAdded(Collection<String> jids) {
        for (Object jid : jids) {
            Presence p = new Presence(Presence.Type.subscribed);
            p.setTo((String) jid);
            p.setMode(Presence.Mode.chat);
            this.manager.connection.sendPacket((Packet) p);
            (new String[1])[0] = "Friends";
        }
    }

    @Override
    public final void entriesUpdated(Collection<String> jids) {
    }

    @Override
    public final void entriesDeleted(Collection<String> jids) {
    }

    @Override
    public final void presenceChanged(Presence presence) {
    }
}
