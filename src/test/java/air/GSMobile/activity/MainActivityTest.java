/*
 * Checks the main screen's tabs, side menus, shop purchase, chat delivery and back key against the
 * stub game server, which is started before each test and stopped after it. Each test begins from
 * the main screen that StartLauncher.start returns. The shows helper clicks a tab, and optionally
 * a page inside its panel, then polls the panel's shown texts until an expected string appears.
 * The opened helper clicks views one at a time and records which activity each click started. The
 * shop test also reads cgw_prefs, and the chat test opens a second XMPP connection.
 */
package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;
import air.GSMobile.push.PushService;
import air.GSMobile.slidingview.SlidingView;
import air.GSMobile.xmpp.XmppSession;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Stub game server, started fresh for each test in start and stopped in stop.
     */
    private HttpServer server;
    /**
     * Main screen returned by StartLauncher.start, shared by both helpers.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        server = GameServer.start(new File("stubs/server/data"));
        main = StartLauncher.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * The tab is looked up inside the find panel, where the banner tabs are clicked, and a page of
     * 0 means the panel's default page stays in place. The loop runs StartLauncher.run(200) up to
     * 50 times and stops early once the text is seen. On failure, the assertion message lists the
     * texts that were seen.
     */
    private void shows(int panel, int tab, int page, String text) throws Exception {
        main.findViewById(R.id.fragment_main_find).findViewById(tab).performClick();
        if (page != 0) {
            main.findViewById(panel).findViewById(page).performClick();
        }
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 50 && !texts.contains(text); i++) {
            StartLauncher.run(200);
            texts = StartLauncher.shownTexts(main.findViewById(panel), new ArrayList<String>());
        }
        assertTrue(texts.toString(), texts.contains(text));
    }

    /** Clicks each view and names the screen that each click starts. */
    private String opened(View... views) throws Exception {
        List<String> names = new ArrayList<String>();
        for (View view : views) {
            // Drains intents started earlier, so the one read after the click belongs to that
            // click alone.
            while (shadowOf(main).getNextStartedActivity() != null) {
            }
            view.performClick();
            StartLauncher.run(100);
            Intent next = shadowOf(main).getNextStartedActivity();
            // A click that starts nothing adds null. Otherwise the short class name has .activity.
            // removed, so .activity.homeinfo.HomeInfoActivity becomes homeinfo.HomeInfoActivity,
            // while .radio.RadioActivity has no such part and stays as it is.
            names.add(next == null ? null : next.getComponent().getShortClassName().replace(".activity.", ""));
        }
        return names.toString();
    }

    @Test
    public void friendsTabShowsRecommendedThenMineLists() throws Exception {
        // Recommended friends are on the tab's first page; the mine page is then clicked to show
        // the user's own friends.
        shows(R.id.fragment_main_friends, R.id.banner_main_tab_friends, 0, "旋律小天后");
        shows(R.id.fragment_main_friends, R.id.banner_main_tab_friends, R.id.main_friends_tab_mine, "听歌的阿杰");
    }

    @Test
    public void shopTabShowsPlaylistsThenItems() throws Exception {
        shows(R.id.fragment_main_shop, R.id.banner_main_tab_shop, 0, "热门新歌");
        shows(R.id.fragment_main_shop, R.id.banner_main_tab_shop, R.id.main_shop_tab_item, "1200");
    }

    @Test
    public void twoShopPacksCreditTheirContentsTwice() throws Exception {
        shows(R.id.fragment_main_shop, R.id.banner_main_tab_shop, R.id.main_shop_tab_item, "新手礼包");
        ListView list = (ListView) main.findViewById(R.id.main_shop_item_listview_item);
        // After the row click, the list's texts include the pack contents 去错卡x2.
        list.getChildAt(0).performClick();
        assertTrue(StartLauncher.shownTexts(list, new ArrayList<String>()).contains("去错卡x2"));
        // The price view opens the exchange dialog, where the count 2 is typed before buying.
        list.getChildAt(0).findViewById(R.id.item_listview_shop_item_price).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_exchange_item_num)).setText("2");
        dialog.findViewById(R.id.dialog_exchange_item_btn_buy).performClick();
        SharedPreferences prefs = main.getSharedPreferences("cgw_prefs", 0);
        // Waits up to 50 runs while GOLD still reads 1200, the balance before the purchase.
        for (int i = 0; i < 50 && prefs.getInt("GOLD", 0) == 1200; i++) {
            StartLauncher.run(200);
        }
        // GOLD, I001 and I002 are compared together as one list string, so a failure shows all
        // three values at once.
        assertEquals("[1000, 7, 4]", Arrays.asList(prefs.getInt("GOLD", 0), prefs.getInt("I001", 0),
                prefs.getInt("I002", 0)).toString());
    }

    /** Needs the chat server of stubs/xmpp/prosody.cfg.lua on 127.0.0.1:5222 (.ci/run starts it). */
    @Test
    public void chatMessageReachesTheSecretList() throws Exception {
        shows(R.id.fragment_main_msg, R.id.banner_main_tab_msg, 0, "一起来猜歌吧");
        View list = main.findViewById(R.id.main_msg_secret_listview);
        List<String> before = StartLauncher.shownTexts(list, new ArrayList<String>());
        // the chat service that the main screen started once signed in (reloadFragments)
        Intent push = null;
        // Keeps only the last started service intent. Robolectric records started services without
        // running them, so the test starts this one by hand.
        for (Intent next; (next = shadowOf(main).getNextStartedService()) != null;) {
            push = next;
        }
        assertNotNull(push);
        // create followed by startCommand, with flags 0 and start id 1, runs the service's start
        // path directly.
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
        // Waits up to 50 runs for the XmppSession singleton to report a connection, then runs one
        // more round.
        for (int i = 0; i < 50 && !XmppSession.getInstance().isConnected(); i++) {
            StartLauncher.run(200);
        }
        StartLauncher.run(200);

        // A second client connects to the same chat server with TLS turned off, and logs in as
        // 20001 to send the message to 10086.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "talk.chat.example");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection friend = new XMPPConnection(config);
        friend.connect();
        try {
            new AccountManager(friend).createAccount("20001", "20001");
        } catch (XMPPException e) {
            // made by an earlier run of this server
        }
        friend.login("20001", "20001");
        Message chat = new Message("10086@talk.chat.example", Message.Type.chat);
        // The subject carries fields separated by @: the current Unix time in seconds, 42, a
        // URL-encoded picture link, a nickname and 3. The 3 is checked later in the list row.
        chat.setSubject(System.currentTimeMillis() / 1000 + "@42@http%3A%2F%2Fstatic.example%2Fp.png@听歌的阿杰@3");
        chat.setBody("今晚一起PK");
        friend.sendPacket(chat);
        shows(R.id.fragment_main_msg, R.id.banner_main_tab_msg, 0, "今晚一起PK");
        friend.disconnect();
        List<String> after = StartLauncher.shownTexts(list, new ArrayList<String>());
        // Compares the row texts after delivery: index 0 keeps its earlier text, index 2 is the
        // new body and index 3 is the trailing 3 of the subject, while index 1 must differ from
        // its earlier value.
        assertEquals(before.get(0) + " 今晚一起PK 3", after.get(0) + " " + after.get(2) + " " + after.get(3));
        assertTrue(after.toString(), !after.get(1).equals(before.get(1)));
    }

    @Test
    public void messagesTabShowsSecretCommentAndPraiseLists() throws Exception {
        shows(R.id.fragment_main_msg, R.id.banner_main_tab_msg, 0, "一起来猜歌吧");
        shows(R.id.fragment_main_msg, R.id.banner_main_tab_msg, R.id.main_message_comment, "照片真好看");
        shows(R.id.fragment_main_msg, R.id.banner_main_tab_msg, R.id.main_message_praise, "旋律小天后");
    }

    @Test
    public void leftMenuOpensItsScreens() throws Exception {
        main.findViewById(R.id.fragment_main_find).findViewById(R.id.banner_title_btn_left).performClick();
        View screen = main.getWindow().getDecorView();
        // Advances the looper in ten steps of 100 ms, drawing the whole decor view into a bitmap
        // after each step, before isLeftOpen is checked.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((SlidingView) main.findViewById(R.id.main_slidingview)).isLeftOpen());
        // the tab panels scroll away from the menu; a background of their own would stay over it
        for (int id : new int[] { R.id.fragment_main_find, R.id.fragment_main_friends, R.id.fragment_main_shop,
                R.id.fragment_main_msg }) {
            assertEquals(null, main.findViewById(id).getBackground());
        }
        View left = main.findViewById(R.id.fragment_main_left);
        List<View> buttons = new ArrayList<View>();
        for (int id : new int[] { R.id.main_left_btn_rank, R.id.main_left_btn_radio, R.id.main_left_btn_appwall,
                R.id.main_left_btn_setting, R.id.main_left_btn_feedback, R.id.main_left_btn_faq, R.id.main_left_btn_about }) {
            buttons.add(left.findViewById(id));
        }
        // RadioActivity's name keeps its leading dot because its class name has no .activity. part
        // to remove.
        assertEquals("[SingerRankActivity, .radio.RadioActivity, AppwallActivity, SettingActivity, FeedbackActivity,"
                + " WebViewActivity, AboutActivity]", opened(buttons.toArray(new View[0])));
    }

    @Test
    public void rightMenuOpensUserCardAndItsScreens() throws Exception {
        View right = main.findViewById(R.id.fragment_main_right);
        GridView grid = (GridView) right.findViewById(R.id.main_right_gridview);
        List<View> buttons = new ArrayList<View>();
        buttons.add(right.findViewById(R.id.main_right_personal_msg));
        // Each cell is built by calling the adapter's getView with a null convert view, so every
        // cell is clicked even if it is not laid out on screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            buttons.add(grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_gridview_right_txt));
        }
        assertEquals("[homeinfo.HomeInfoActivity, StorageNewActivity, CdkeyActivity, SignInActivity,"
                + " FreeGiftActivity, MessageCenterActivity]", opened(buttons.toArray(new View[0])));
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        // Back is consumed by onKeyDown and only shows the exit question, so the activity must not
        // be finishing afterwards.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(main.getString(R.string.dialog_exit_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!main.isFinishing());
    }
}
