/*
 * Walks the sign-in screen, reached from the main screen's right menu, against the stub game
 * server. The test checks the day grid and the streak, signs once, and then claims the first
 * reached milestone gift. Each step is checked through the latest toast and through the changed
 * I001, I002 and GOLD values in cgw_prefs.
 */
package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Test
    public void signInCreditsTheDayAndAReachedMilestoneIsClaimedOnce() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Activity main = StartLauncher.start();
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0);
            ArrayList<View> menu = new ArrayList<View>();
            // The menu entry is found by its text 签到 rather than by id. The sign-in screen is then
            // built from the intent that the click recorded.
            main.findViewById(R.id.fragment_main_right).findViewsWithText(menu, "签到", View.FIND_VIEWS_WITH_TEXT);
            menu.get(0).performClick();
            Activity signIn = Robolectric.buildActivity(SignInActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            StartLauncher.run(2000);
            // a volume key is taken by the screen alone, so the window does not change the volume again
            assertTrue(signIn.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            // days 1 to 7 are signed and show the signed mark instead of their number
            assertEquals("8", StartLauncher.shownTexts(signIn.findViewById(R.id.signin_grid_day),
                    new ArrayList<String>()).get(0));
            assertEquals("已连续签到7天", ((TextView) signIn.findViewById(R.id.signin_txt_signday)).getText().toString());

            // Signing raises the streak from 7 to 8 and adds 2 to I001.
            signIn.findViewById(R.id.signin_btn_sign).performClick();
            StartLauncher.run(2000);
            assertEquals(signIn.getString(R.string.prize_had_putto_storage), ShadowToast.getTextOfLatestToast());
            // Written as 3 + 2, for the held count and the count added by signing.
            assertEquals(3 + 2, prefs.getInt("I001", 0));
            assertEquals("已连续签到8天", ((TextView) signIn.findViewById(R.id.signin_txt_signday)).getText().toString());

            ListView gifts = (ListView) signIn.findViewById(R.id.signin_list_gift);
            List<String> day7 = StartLauncher.shownTexts(gifts.getChildAt(0), new ArrayList<String>());
            // The day-7 row lists its prizes separated by tabs and ending in a newline, exactly as
            // the expected string spells it.
            assertTrue(day7.toString(), day7.contains("金币x50\t换题卡x1\t\n"));
            gifts.getChildAt(0).findViewById(R.id.list_btn_getgift).performClick();
            StartLauncher.run(2000);
            assertEquals(signIn.getString(R.string.getprizesucc), ShadowToast.getTextOfLatestToast());
            // The day-7 gift of 50 coins and one more I002 is added on top of 1200 and 2.
            assertEquals(1200 + 50, prefs.getInt("GOLD", 0));
            assertEquals(2 + 1, prefs.getInt("I002", 0));
            // the claimed day leaves the list; day 14 is not reached yet
            assertEquals("14天", ((TextView) gifts.getChildAt(0).findViewById(R.id.list_txt_sign_daynum)).getText().toString());
            // The 14-day row's claim button must not be clickable, since that day has not been
            // reached.
            assertFalse(gifts.getChildAt(0).findViewById(R.id.list_btn_getgift).isClickable());
        } finally {
            server.stop(0);
        }
    }
}
