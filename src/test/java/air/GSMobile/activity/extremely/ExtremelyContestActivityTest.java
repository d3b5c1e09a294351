/*
 * Runs the extremely mode from the main screen's find grid through a playlist, the start and
 * loading screens, two answers and the result page, under a German default locale. It also checks
 * that closing a playlist's load fail dialog goes back to the playlist screen. next advances the
 * main looper clock and sleeps until the watched screen records a start of the wanted class, and
 * ContestActivityTest reuses it. answer waits for the options to become clickable before picking
 * one.
 */
package air.GSMobile.activity.extremely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;
import air.GSMobile.activity.PlaylistActivity;
import air.GSMobile.model.QuizSong;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ExtremelyContestActivityTest {

    /** Runs the main looper, its clock and the worker threads until the screen starts one of cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // Runs at most 300 rounds, each 100 ms of looper time plus a 30 ms sleep. An intent of
        // another class is dropped, and the next round reads the following one without idling.
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(cls.getName())) {
                // The found intent builds the target through a full setup, so callers get a
                // resumed screen.
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
            if (intent == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
        }
        // The error names both screens, so a stalled flow shows where it stopped.
        throw new AssertionError(from.getClass().getSimpleName() + " did not open " + cls.getSimpleName());
    }

    /** Waits for the question to start, then picks its answer or a wrong option. */
    static void answer(ExtremelyContestActivity contest, boolean right) throws Exception {
        // Uses the same wait as next: up to 300 rounds of 100 ms looper time and a 30 ms sleep,
        // until option 0 is clickable.
        for (int i = 0; i < 300 && !contest.option0[0].isClickable(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        int answer = ((QuizSong) contest.songs.get(contest.curNum)).getAnswer();
        // A wrong pick is the next index modulo 4, so answer 3 gives option 0 and answer 1 gives
        // option 2.
        contest.option0[right ? answer : (answer + 1) % 4].performClick();
    }

    /** Runs under a German default locale, whose decimal separator is a comma. */
    @Test
    public void extremelyMatchEndsOnAWrongAnswerAndShowsTheServedRank() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        Locale locale = Locale.getDefault();
        // The default locale is switched to Germany and restored in finally, so later tests keep
        // their own.
        Locale.setDefault(Locale.GERMANY);
        try {
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
            Activity main = StartLauncher.start();
            GridView options = (GridView) main.findViewById(R.id.main_find_gridview_option);
            // Cell 5 of the find grid opens the playlist screen for this mode.
            options.getChildAt(5).findViewById(R.id.item_gridview_find_option_text).performClick();
            PlaylistActivity playlists = next(main, PlaylistActivity.class);
            // The tabs come when the playlist categories have loaded, at once only when they are stored.
            for (int i = 0; i < 100 && playlists.findViewById(R.id.playlist_viewpager_listview) == null; i++) {
                StartLauncher.run(100);
            }
            ListView mine = ((PullToRefreshListView) playlists.findViewById(R.id.playlist_viewpager_listview)).getRefreshableView();
            for (int i = 0; i < 100 && mine.getChildCount() == 0; i++) {
                StartLauncher.run(100);
            }
            mine.performItemClick(mine.getChildAt(0), 0, 0);
            ExtremelyStartActivity start = next(playlists, ExtremelyStartActivity.class);
            StartLauncher.run(1000);
            start.findViewById(R.id.extremely_start_txt_start_attack).performClick();
            // The network prompt's OK button starts the loading screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_network_prompt_btn_ok).performClick();

            // The loading screen is built first, and the contest screen is the one it then starts.
            ExtremelyContestActivity contest = next(next(start, ExtremelyLoadingActivity.class),
                    ExtremelyContestActivity.class);
            // a volume key is taken by the screen alone, so the window does not change the volume again
            assertTrue(contest.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            // One right answer followed by one wrong answer ends the match and starts the result
            // screen.
            answer(contest, true);
            answer(contest, false);
            ExtremelyResultActivity result = next(contest, ExtremelyResultActivity.class);
            // No alert dialog may still be showing once the result page is up.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof AlertDialog && dialog.isShowing());
            }
            List<String> texts = StartLauncher.shownTexts(result.getWindow().getDecorView(), new ArrayList<String>());
            // The result texts must include 07 and 273 exactly as written, even under the German
            // locale set above.
            assertTrue(texts.toString(), texts.contains("07") && texts.contains("273"));
        } finally {
            Locale.setDefault(locale);
            server.stop(0);
        }
    }

    @Test
    public void closingTheLoadFailDialogOfAPlaylistNotStoredGoesBackToThePlaylists() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtremelyStartActivity.class)
                    .putExtra("playlist_id", "601");
            // The start screen is opened directly on playlist 601, and the load fail dialog is
            // already showing once setup returns.
            ExtremelyStartActivity start = Robolectric.buildActivity(ExtremelyStartActivity.class, intent).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loading_fail_icon).performClick();
            StartLauncher.run(2000);
            // Tapping the fail icon finishes the start screen and starts PlaylistActivity.
            assertTrue(start.isFinishing());
            assertEquals(PlaylistActivity.class.getName(),
                    shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }
}
