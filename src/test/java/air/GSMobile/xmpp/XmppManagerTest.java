package air.GSMobile.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.model.XmppMessage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Needs the chat server of stubs/xmpp/prosody.cfg.lua on 127.0.0.1:5222 (.ci/run starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CgwApplication.class)
public class XmppManagerTest {

    /**
     * Waits up to 150 rounds of idling the main looper and sleeping 100 ms, about 15 s. It then
     * idles once more and returns the final check, so a success in that last round still counts.
     */
    private static boolean idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        return done.call();
    }

    @Test
    public void registersLogsInAndTurnsAChatMessageIntoTheBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The timestamp keeps each run's account name new on the shared server.
        final String user = "u" + System.currentTimeMillis();
        app.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE).edit().putString("info_id", user).commit();
        final List<Intent> received = new ArrayList<Intent>();
        // Registered before connecting, so the broadcast for the chat message cannot be missed.
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(XmppConfig.XMPP_BROADCAST_ACTION));

        // the account is missing: login fails, the manager registers it and logs in again
        new XmppManager(app).connect();
        assertTrue(idleUntil(() -> XmppSession.getInstance().isConnected()));

        // A second client with security disabled connects to the same host and to the domain the
        // app's user is addressed at.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "talk.chat.example");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection friend = new XMPPConnection(config);
        friend.connect();
        new AccountManager(friend).createAccount("f" + user, "secret");
        friend.login("f" + user, "secret");
        // A chat-type message to the app's user at that domain; its subject and body feed the
        // fields checked below.
        Message chat = new Message(user + "@talk.chat.example", Message.Type.chat);
        chat.setSubject("1386900000@42@hello@token@3");
        chat.setBody("hi there");
        friend.sendPacket(chat);

        assertTrue(idleUntil(() -> !received.isEmpty()));
        friend.disconnect();
        XmppMessage message = (XmppMessage) received.get(0).getSerializableExtra("xmpp_msg");
        // The sender id is expected back in upper case.
        assertEquals(("f" + user).toUpperCase(), message.getUserId());
        assertEquals("hi there", message.getMsg());
        assertEquals(3, message.getUserSex());
        // The one private message raises msg_private_cnt from 0 to 1.
        assertEquals(1, app.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE).getInt("msg_private_cnt", 0));
        XmppSession.disconnect();
        XmppSession.reset();
    }
}
