package air.GSMobile.activity.homeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.ServerLog;
import air.GSMobile.StartLauncher;
import air.GSMobile.push.PushService;
import air.GSMobile.share.Navigator;
import air.GSMobile.xmpp.XmppSession;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

/** Needs the chat server of stubs/xmpp/prosody.cfg.lua on 127.0.0.1:5222 (.ci/run starts it). */
@RunWith(RobolectricTestRunner.class)
public class HomInfoSecretMsgActivityTest {

    private HttpServer server;
    private ServerLog log;

    /**
     * Polls the condition, running 200 ms of looper time between checks, up to 75 times (about 15
     * s). It returns one last check, so a condition that turns true during the final run still
     * passes.
     */
    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 75 && !done.call(); i++) {
            StartLauncher.run(200);
        }
        return done.call();
    }

    private static List<String> texts(Activity activity) {
        return StartLauncher.shownTexts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(new File("stubs/server/data"));
        // The log is installed after the server starts and removed first in tearDown. It keeps the
        // "[server]" lines printed while it is System.out.
        log = ServerLog.start();
    }

    @After
    public void tearDown() {
        log.stop();
        server.stop(0);
        // Closing the chat session after each test keeps the next test from reusing this test's
        // connection.
        XmppSession.disconnect();
    }

    @Test
    public void chatShowsTheHistorySendsATypedMessageAndShowsAFriendsMessage() throws Exception {
        Activity main = StartLauncher.start();
        // The friend id is new on each run because the test later registers a chat-server account
        // under that name, and an existing account of the same name would make that fail.
        String friend = "p" + System.currentTimeMillis();
        // Navigator opens the friend's home screen. The started intent builds HomeInfoActivity,
        // and its secret-message button leads on to the chat screen the same way.
        Navigator.openHomeInfo(main, friend);
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeInfoActivity.class, next).setup().get();
        StartLauncher.run(2000);
        home.findViewById(R.id.homeinfo_btn_secret_msg).performClick();
        next = shadowOf(home).getNextStartedActivity();
        ActivityController<HomInfoSecretMsgActivity> controller =
                Robolectric.buildActivity(HomInfoSecretMsgActivity.class, next).setup();
        final HomInfoSecretMsgActivity chat = controller.get();
        assertTrue(texts(chat).toString(), waitFor(() -> texts(chat).contains("好啊，等我一下")));
        assertTrue(texts(chat).contains("一起来猜歌吧"));

        // the screen starts the push service last, which logs in to the chat server
        Intent push = null;
        // Drains every service start the chat screen made and keeps only the last one.
        for (Intent started; (started = shadowOf(chat).getNextStartedService()) != null;) {
            push = started;
        }
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test creates PushService
        // and delivers one start command. It then waits for the session to connect.
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
        assertTrue(waitFor(() -> XmppSession.getInstance().isConnected()));

        ((EditText) chat.findViewById(R.id.homeinfo_album_comment_edt)).setText("今晚一起PK");
        chat.findViewById(R.id.homeinfo_album_comment_submit).performClick();
        // the request may reach the server before the list has laid out the new message
        assertTrue(texts(chat).toString(), waitFor(() -> texts(chat).contains("今晚一起PK")
                && log.request("app.game.example/mobile/direct_msg/send.ngi") != null));
        // request returns the last logged line for that host and path, so the fields checked
        // belong to the newest send.
        String sent = log.request("app.game.example/mobile/direct_msg/send.ngi");
        assertTrue(sent, sent.contains("msg=今晚一起PK") && sent.contains("userid=" + friend));

        // A second client connects to the local chat server with security disabled, registers and
        // logs in as the friend, and sends a chat message addressed to 10086 on the chat domain
        // with the subject given below. The screen must then show that message's body.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "talk.chat.example");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection other = new XMPPConnection(config);
        other.connect();
        new AccountManager(other).createAccount(friend, "secret");
        other.login(friend, "secret");
        Message message = new Message("10086@talk.chat.example", Message.Type.chat);
        message.setSubject("1797120200@m4@icon@听歌的阿杰@1");
        message.setBody("好，八点见");
        other.sendPacket(message);
        try {
            assertTrue(texts(chat).toString(), waitFor(() -> texts(chat).contains("好，八点见")));
        } finally {
            other.disconnect();
            // The chat screen is taken through pause, stop and destroy in finally, so it is closed
            // even when the last wait fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aMessageSentAfterTheHistoryFailedToLoadIsShownAndSent() throws Exception {
        // The server from setUp is stopped and replaced by one with the chat-load-fail data ahead
        // of the default stubs, so the history load fails.
        server.stop(0);
        server = GameServer.start(new File("src/test/resources/data/chat-load-fail"), new File("stubs/server/data"));
        // The chat screen is built straight from an intent carrying userId and userName, with no
        // main or home screen before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomInfoSecretMsgActivity.class)
                .putExtra("userId", "20001").putExtra("userName", "唱歌的阿杰");
        final HomInfoSecretMsgActivity chat = Robolectric.buildActivity(HomInfoSecretMsgActivity.class, intent)
                .setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loading_fail_icon) != null));
        // the dialog's icon closes it and loads again; the user writes before that reply comes
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loading_fail_icon).performClick();
        ((EditText) chat.findViewById(R.id.homeinfo_album_comment_edt)).setText("今晚一起PK");
        chat.findViewById(R.id.homeinfo_album_comment_submit).performClick();
        assertTrue(texts(chat).toString(), waitFor(() -> texts(chat).contains("今晚一起PK")
                && log.request("app.game.example/mobile/direct_msg/send.ngi") != null));
        String sent = log.request("app.game.example/mobile/direct_msg/send.ngi");
        // The send must carry the userId from the intent, 20001, even though the history never
        // loaded.
        assertTrue(sent, sent.contains("msg=今晚一起PK") && sent.contains("userid=20001"));
    }
}
