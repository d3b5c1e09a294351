package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GiftAndNoticeScreensTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(new File("stubs/server/data"));
        RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0).edit()
                .putString("openid", "OPENID1").putString("access_token", "TOKEN1").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void acceptAGiftThenRebateADemand() throws Exception {
        // MessageCenterActivity fills its list from the server, so two seconds of looper time let
        // the rows appear before they are read.
        Activity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        StartLauncher.run(2000);
        ListView list = (ListView) center.findViewById(R.id.message_center_list);
        List<String> texts = StartLauncher.shownTexts(list, new ArrayList<String>());
        assertTrue(texts.toString(), texts.toString().contains("爱唱歌的小鱼"));
        // The first row's action button is pressed twice. The first press must give a toast
        // starting with message_center_accept_succ; startsWith allows more text after it. The
        // second press, on the same row, must give exactly message_center_rebate_succ.
        list.getChildAt(0).findViewById(R.id.item_listview_message_centor_igb_action).performClick();
        StartLauncher.run(2000);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(center.getString(R.string.message_center_accept_succ)));
        list.getChildAt(0).findViewById(R.id.item_listview_message_centor_igb_action).performClick();
        StartLauncher.run(2000);
        assertEquals(center.getString(R.string.message_center_rebate_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeGiftGoesToTheFriendsPickedInQqAndItsDailyLimitHolds() throws Exception {
        // expires_in is set to now plus 86,400,000 ms, one day, so the stored expiry lies in the
        // future for the whole test.
        RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0).edit()
                .putLong("expires_in", System.currentTimeMillis() + 86400000L).commit();
        // The qq.openids property names two picked friends, F1 and F2; it is cleared in finally so
        // later tests do not see it.
        System.setProperty("qq.openids", "F1,F2");
        try {
            Activity gifts = Robolectric.buildActivity(FreeGiftActivity.class).setup().get();
            StartLauncher.run(2000);
            ListView list = (ListView) gifts.findViewById(R.id.freegift_list);
            List<String> texts = StartLauncher.shownTexts(list, new ArrayList<String>());
            // the third served gift is not to be shown
            assertEquals(texts.toString(), 2, list.getAdapter().getCount());
            assertTrue(texts.toString(), texts.contains("去错卡") && texts.contains("换题卡"));
            // The gold balance is read before sending, so the 20-gold reward is checked as a
            // difference whatever the starting balance was.
            int gold = RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0).getInt("GOLD", 0);
            list.getChildAt(0).findViewById(R.id.item_listview_freegift_igb_send).performClick();
            StartLauncher.run(2000);
            assertEquals("获得" + gifts.getString(R.string.gold) + "×20", ShadowToast.getTextOfLatestToast());
            assertEquals(gold + 20, RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0).getInt("GOLD", 0));
            // two friends a day may be given to, and both were
            list.getChildAt(0).findViewById(R.id.item_listview_freegift_igb_send).performClick();
            // No looper run comes before this check, so the limit toast must appear straight from
            // the click.
            assertEquals(gifts.getString(R.string.message_send_limit), ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("qq.openids");
        }
    }

    @Test
    public void activityCentreListsWhatTheServerServed() throws Exception {
        // The announcement list's adapter must hold all three entries the stubs serve.
        Activity notices = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        StartLauncher.run(2000);
        assertEquals(3, ((ListView) notices.findViewById(R.id.announcement_list)).getAdapter().getCount());
    }
}
