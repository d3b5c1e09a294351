package air.GSMobile.xmpp;

import a.b.a.s;

import java.util.Collection;

final class RosterListener implements s {
    final XmppManager manager;

    RosterListener(XmppManager xmppManager) {
        manager = xmppManager;
    }

    @Override
    public final void a(Collection jids) {
        for (Object jid : jids) {
            a.b.a.c.h p = new a.b.a.c.h(a.b.a.c.h.b.subscribed);
            p.f((String) jid);
            p.a(a.b.a.c.h.a_2.chat);
            this.manager.connection.a((a.b.a.c.f) p);
            (new String[1])[0] = "Friends";
        }
    }
}
