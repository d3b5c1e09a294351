package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest {

    /**
     * The caller's extra "from" = 7 must come back in the result intent with result code 292. The
     * login only counts as done once openid and login_flag are both stored.
     */
    @Test
    public void qqLoginSavesTheSessionLoadsTheUserAndReturnsToTheCaller() throws Exception {
        System.setProperty("qq.openid", "OPENID10086");
        System.setProperty("qq.access_token", "TOKEN10086");
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    new android.content.Intent().putExtra("from", 7)).setup().get();
            login.findViewById(R.id.login_btn_qq).performClick();
            // Three seconds of looper time let the login requests answer and their callbacks run
            // on the main thread before the preferences are read.
            StartLauncher.run(3000);
            SharedPreferences prefs = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("cgw_prefs", 0);
            assertEquals("OPENID10086", prefs.getString("openid", ""));
            assertTrue(prefs.getBoolean("login_flag", false));
            assertTrue(login.isFinishing());
            assertEquals(292, shadowOf(login).getResultCode());
            assertEquals(7, shadowOf(login).getResultIntent().getIntExtra("from", -1));
        } finally {
            server.stop(0);
            // Clearing the properties in finally stops them from leaking into later tests in the
            // same JVM, even when an assertion above fails.
            System.clearProperty("qq.openid");
            System.clearProperty("qq.access_token");
        }
    }

    @Test
    public void loginExperienceIsToldAndALevelUpShowsAndCreditsItsAward() throws Exception {
        System.setProperty("qq.openid", "OPENID10086");
        System.setProperty("qq.access_token", "TOKEN10086");
        // The levelup data directory comes first, with the default stubs after it, to serve the
        // level-up case.
        HttpServer server = GameServer.start(new File("src/test/resources/data/levelup"), new File("stubs/server/data"));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.login_btn_qq).performClick();
            StartLauncher.run(3000);
            // The toast joins the login string, a full-width comma and the experience gained, 5.
            assertTrue(ShadowToast.showedToast(login.getString(R.string.login) + "，经验增加5"));
            // The level-up dialog's shown texts are read in view order: the heading, level 17, the
            // award heading, then count and item (2 cards), then amount and currency (150 gold).
            List<String> texts = StartLauncher.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    new ArrayList<String>());
            assertEquals(Arrays.asList(login.getString(R.string.had_upgrade), "17", "获得以下奖励", "2", "换题卡", "150",
                    login.getString(R.string.gold)), texts);
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0);
            // The expected value is written as the 1200 gold held before plus the 150 awarded, so
            // the award must be added to the balance, not replace it. Likewise, I002 expects the 2
            // held plus the 2 cards awarded.
            assertEquals(1200 + 150, prefs.getInt("GOLD", 0));
            assertEquals(2 + 2, prefs.getInt("I002", 0));
        } finally {
            server.stop(0);
            System.clearProperty("qq.openid");
            System.clearProperty("qq.access_token");
        }
    }

    /**
     * Marks the user as logged in directly in the preferences, so the cdkey screen can be tested
     * without running the login.
     */
    @Test
    public void cdkeyIsRedeemedForTheLoggedInUserAndItsRewardCredited() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0);
        prefs.edit().putBoolean("login_flag", true).putString("openid", "OPENID10086").commit();
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            CdkeyActivity cdkey = Robolectric.buildActivity(CdkeyActivity.class).setup().get();
            // An empty key must give the cdkey_null toast at once, with no looper run in between.
            cdkey.findViewById(R.id.cdkey_btn_comit).performClick();
            assertEquals(cdkey.getString(R.string.cdkey_null), ShadowToast.getTextOfLatestToast());
            ((EditText) cdkey.findViewById(R.id.cdkey_edt_key)).setText("ABCD-1234");
            cdkey.findViewById(R.id.cdkey_btn_comit).performClick();
            StartLauncher.run(2000);
            assertEquals("cdkey兑换成功," + cdkey.getString(R.string.gold) + "*100",
                    ShadowToast.getTextOfLatestToast());
            // This test writes no GOLD value, so the 100-gold reward alone gives 100.
            assertEquals(100, prefs.getInt("GOLD", 0));
        } finally {
            server.stop(0);
        }
    }

    /**
     * An empty message must give feedback_msg_null. A sent message must give submit_succ, raise
     * the stored feedback counter to 1 and finish the screen.
     */
    @Test
    public void feedbackIsSentCountedAndTheScreenClosed() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            feedback.findViewById(R.id.banner_title_btn_right).performClick();
            assertEquals(feedback.getString(R.string.feedback_msg_null), ShadowToast.getTextOfLatestToast());
            ((EditText) feedback.findViewById(R.id.feedback_txt_msg)).setText("歌曲太少了");
            feedback.findViewById(R.id.banner_title_btn_right).performClick();
            StartLauncher.run(2000);
            assertEquals(feedback.getString(R.string.submit_succ), ShadowToast.getTextOfLatestToast());
            assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0)
                    .getInt("feedback", 0));
            assertTrue(feedback.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
