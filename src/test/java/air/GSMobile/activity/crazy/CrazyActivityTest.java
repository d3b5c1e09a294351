/*
 * Covers the offline guess-song mode without a game server. Declining the login dialog starts
 * crazy play of type 0, and the first bundled song fills the title, the answer and the options. A
 * second test checks that the tip polling of GuessSongController stops posting to its handler once
 * its screen finishes.
 */
package air.GSMobile.activity.crazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;
import air.GSMobile.core.AppStartController;
import air.GSMobile.core.GuessSongController;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrazyActivityTest {

    @Test
    public void offlinePlayStartsWithTheFirstBundledSong() throws Exception {
        CrazyStartActivity start = Robolectric.buildActivity(CrazyStartActivity.class).setup().get();
        start.findViewById(R.id.crazy_start).performClick();
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines signing in; the intent started afterwards must carry
        // crazy_type 0.
        login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartLauncher.run(100);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("crazy_type", -1));

        // Choreographer frames are paused while the default songs are loaded and the guide flag is
        // cleared, before CrazyActivity is built from the recorded intent.
        ShadowChoreographer.setPaused(true);
        new AppStartController(start).loadDefaultCrazySongs();
        new GuessSongController(start, null).clearFlag("newguide_crazyactivity_enable_flag");
        CrazyActivity crazy = Robolectric.buildActivity(CrazyActivity.class, next).setup().get();
        assertEquals("第1首", ((TextView) crazy.findViewById(R.id.banner_title_text)).getText().toString());
        assertEquals("晴天的风", crazy.answer);
        // The 21 options include the four characters of 晴天的风, and the fifth answer box, index 4,
        // is gone because the answer has four characters.
        assertEquals(21, crazy.optionList.size());
        assertTrue(crazy.optionList.containsAll(Arrays.asList("晴", "天", "的", "风")));
        assertEquals(View.GONE, crazy.findViewById(R.id.crazy_txt_answer4).getVisibility());
    }

    @Test
    public void theTipsStopOnceTheScreenCloses() throws Exception {
        CrazyStartActivity start = Robolectric.buildActivity(CrazyStartActivity.class).setup().get();
        final int[] tips = {0};
        new GuessSongController(start, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                tips[0]++;
            }
        }).startPolling();
        // After 500 ms exactly one tip has reached the handler. After finish and another 2200 ms
        // the count is still 1.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tips[0]);
        start.finish();
        Thread.sleep(2200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tips[0]);
    }
}
