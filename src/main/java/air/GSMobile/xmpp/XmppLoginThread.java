package air.GSMobile.xmpp;

import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;

import android.os.Handler;

import java.util.HashMap;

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
                XmppSession.getConnection().login(userName, password, XmppConstants.platform);
                XmppSession.getInstance();
                XmppSession.onLoggedIn();
            } catch (XMPPException ex) {

                ex.printStackTrace();
                if (null != ex.getXMPPError()) {
                    loginCode = ex.getXMPPError().getCode();
                    new StringBuilder("xmpp......ex.getXMPPError().getCode()..").append(ex.getXMPPError()
                            .getCode());
                }
                switch (loginCode) {
                case XmppConfig.LOGIN_ERROR_NET:
                    loginCode = 502;
                    break;
                case XmppConfig.LOGIN_ERROR_REPEAT:
                    loginCode = 409;
                    break;
                case XmppConfig.LOGIN_ERROR_NO_AUTHOR:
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
                        .sendEmptyMessage(XmppConfig.REGISTER_ERROR_CONN);
                e.printStackTrace();
                break;
            }

            try {
                Registration iq = new Registration();
                iq.setType(org.jivesoftware.smack.packet.IQ.Type.SET);
                iq.setTo("talk.chat.example");
                iq.setAttributes(new HashMap<String, String>());
                iq.getAttributes().put("username", userName);
                iq.getAttributes().put("password", password);
                org.jivesoftware.smack.filter.AndFilter filter = new org.jivesoftware.smack.filter.AndFilter(new org.jivesoftware.smack.filter.PacketIDFilter(iq.getPacketID()), new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.IQ.class));
                XmppSession.getInstance();
                PacketCollector collector = XmppSession.getConnection().createPacketCollector(filter);
                XmppSession.getInstance();
                XmppSession.getConnection().sendPacket(iq);
                org.jivesoftware.smack.packet.Packet response = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                collector.cancel();
                if (response == null) {
                    throw new XMPPException("No response from server on status set.");
                }
                if (response.getError() != null) {
                    throw new XMPPException(response.getError());
                }
            } catch (XMPPException ex) {
                if (ex.getXMPPError() != null && ex.getXMPPError().getCode() == 409) {
                    this.replyHandler
                            .sendEmptyMessage(XmppConfig.REGISTER_ERROR_REPEATUER);
                } else {
                    this.replyHandler
                            .sendEmptyMessage(XmppConfig.REGISTER_ERROR);
                }
                ex.printStackTrace();
                break;
            }
            this.replyHandler.sendEmptyMessage(XmppConfig.REGISTER_SUCC);
            break;
        }

    }
}
