package air.GSMobile.xmpp;

import a.b.a.c.k;
import a.b.a.g_2;
import a.b.a.w;
import a.b.a.y;

import android.os.Handler;

public final class XmppLoginThread extends Thread {

    private int command = 0;
    private int loginCode = 200;

    private Handler replyHandler = null;

    private String[] args = null;

    /**
     * 异步请求线程
     * 
     * @param handler
     *            返回消息通知handler
     * @param command
     *            命令
     * @param args
     *            参数
     */
    public XmppLoginThread(Handler handler, int command, String[] args) {
        replyHandler = handler;
        this.command = command;
        this.args = args;
        this.start();
    }

    public final void run() {
        switch (this.command) {

        case 1000:
            String userName = args[0];
            String password = args[1];
            try {
                XmppSession.getInstance();
                XmppSession.connect();

                XmppSession.getInstance();
                XmppSession.getConnection().a(userName, password, XmppConstants.platform);
                XmppSession.getInstance();
                XmppSession.onLoggedIn();
            } catch (y ex) {

                ex.printStackTrace();
                if (null != ex.a()) {
                    loginCode = ex.a().a();
                    new StringBuilder("xmpp......ex.getXMPPError().getCode()..").append(ex.a()
                            .a());
                }
                switch (loginCode) {
                case 502:
                    loginCode = 502;
                    break;
                case 409:
                    loginCode = 409;
                    break;
                case 401:
                    loginCode = 401;
                    break;
                default:
                    loginCode = 404;
                    break;
                }

            } catch (Exception e) {

                e.printStackTrace();
                loginCode = 502;
            }
            new StringBuilder("loginCode = ").append(loginCode);
            this.replyHandler.sendEmptyMessage(loginCode);
            break;

        case 1001:
            userName = args[0];
            password = args[1];
            try {
                XmppSession.getInstance();
                XmppSession.connect();
            } catch (Exception e) {
                this.replyHandler
                        .sendEmptyMessage(4001);
                e.printStackTrace();
                break;
            }

            try {
                k iq = new k();
                iq.a(a.b.a.c.d.a_2.b);
                iq.f("talk.chat.example");
                iq.c(userName);
                iq.d(password);
                a.b.a.b.a_2 filter = new a.b.a.b.a_2(new a.b.a.b.c(iq.g()), new a.b.a.b.d(a.b.a.c.d.class));
                XmppSession.getInstance();
                g_2 collector = XmppSession.getConnection().a(filter);
                XmppSession.getInstance();
                XmppSession.getConnection().a(iq);
                a.b.a.c.f response = collector.a(w.b());
                collector.a();
                if (response == null) {
                    throw new y("No response from server on status set.");
                }
                if (response.j() != null) {
                    throw new y(response.j());
                }
            } catch (y ex) {
                if (ex.a() != null && ex.a().a() == 409) {
                    this.replyHandler
                            .sendEmptyMessage(4003);
                } else {
                    this.replyHandler
                            .sendEmptyMessage(4002);
                }
                ex.printStackTrace();
                break;
            }
            this.replyHandler.sendEmptyMessage(201);
            break;
        }

    }
}
