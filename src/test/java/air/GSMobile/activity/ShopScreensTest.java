/*
 * Exercises the recharge, storage and offer wall screens against the stub game server. Each test
 * starts the server fresh and stores openid OPENID1 and access_token TOKEN1 in cgw_prefs. The
 * recharge test expects the pay cancel toast. The storage test checks the item list before and
 * after the activity is recreated. The offer wall test turns points into coins through a
 * confirmation dialog.
 */
package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.app.AlertDialog;

import com.baidu.mobads.appoffers.OffersManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(new File("stubs/server/data"));
        RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0).edit()
                .putString("openid", "OPENID1").putString("access_token", "TOKEN1").commit();
    }

    @After
    public void tearDown() {
        // Stopping with zero delay frees the server before the next test's setUp starts a new one.
        server.stop(0);
    }

    @Test
    public void buySapphiresEndsUnpaid() throws Exception {
        // The recharge screen gets a StartLauncher.run(4000) before its pay button is clicked.
        Activity recharge = Robolectric.buildActivity(NewRechargeActivity.class).setup().get();
        StartLauncher.run(4000);
        recharge.findViewById(R.id.buttonbar_pay_iapppay_v2).performClick();
        StartLauncher.run(2000);
        // The latest toast must be the pay cancel string, which marks a payment that was not
        // completed.
        assertEquals(recharge.getString(R.string.iapppay_pay_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageShowsMyItems() throws Exception {
        StartLauncher.start();
        ActivityController<StorageNewActivity> controller = Robolectric.buildActivity(StorageNewActivity.class).setup();
        StartLauncher.run(2000);
        // Each check looks for both the item name 去错卡 and the count 3 among the texts under the
        // decor view.
        List<String> texts = StartLauncher.shownTexts(controller.get().getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("去错卡") && texts.contains("3"));
        // the system rebuilds the screen after a restart of its process
        controller.recreate();
        // The recreated activity is read through the same controller, because get now returns the
        // new instance.
        StartLauncher.run(2000);
        texts = StartLauncher.shownTexts(controller.get().getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("去错卡") && texts.contains("3"));
    }

    @Test
    public void exchangeOfferWallPointsAsksFirstThenCreditsTheCoins() throws Exception {
        // Signed in, with the start's loads done (they would set GOLD to the served user's).
        RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0).edit().putBoolean("login_flag", true)
                .putInt("load_flag_entry", 1).putInt("load_flag_user", 1).putInt("load_flag_discover", 1).commit();
        Activity wall = Robolectric.buildActivity(AppwallActivity.class).setup().get();
        wall.findViewById(R.id.appwall_txt_gold).performClick();
        // With zero points, the first click only shows the toast saying there are not enough coins
        // to exchange.
        assertEquals("音乐币不足，无法兑换", ShadowToast.getTextOfLatestToast());
        // The 120 points become 12 coins, ten points per coin, as the success toast and the GOLD
        // value later show.
        OffersManager.addPoints(wall, 120);
        wall.findViewById(R.id.appwall_txt_gold).performClick();
        // With points available, the click opens a confirmation dialog, and the exchange starts
        // only on its positive button.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits up to 100 runs for the points to be spent.
        for (int i = 0; i < 100 && OffersManager.getPoints(wall) > 0; i++) {
            StartLauncher.run(100);
        }
        assertEquals("兑换成功，获得12音乐币", ShadowToast.getTextOfLatestToast());
        assertEquals(0, OffersManager.getPoints(wall));
        assertEquals(12, wall.getSharedPreferences("cgw_prefs", 0).getInt("GOLD", 0));
    }
}
