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
        server.stop(0);
    }

    @Test
    public void buySapphiresEndsUnpaid() throws Exception {
        Activity recharge = Robolectric.buildActivity(NewRechargeActivity.class).setup().get();
        StartLauncher.run(4000);
        recharge.findViewById(R.id.buttonbar_pay_iapppay_v2).performClick();
        StartLauncher.run(2000);
        assertEquals(recharge.getString(R.string.iapppay_pay_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageShowsMyItems() throws Exception {
        StartLauncher.start();
        Activity storage = Robolectric.buildActivity(StorageNewActivity.class).setup().get();
        StartLauncher.run(2000);
        List<String> texts = StartLauncher.shownTexts(storage.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("去错卡") && texts.contains("3"));
    }

    @Test
    public void exchangeOfferWallPointsAsksFirstAndNeedsABalance() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0).edit().putBoolean("login_flag", true).commit();
        Activity wall = Robolectric.buildActivity(AppwallActivity.class).setup().get();
        wall.findViewById(R.id.appwall_txt_gold).performClick();
        assertEquals("音乐币不足，无法兑换", ShadowToast.getTextOfLatestToast());
        OffersManager.addPoints(wall, 50);
        wall.findViewById(R.id.appwall_txt_gold).performClick();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }
}
