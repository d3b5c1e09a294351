/*
 * Plays a friend challenge from the main screen through to its result page, and checks that a
 * missing song clip ends in the retry dialog on the loading screen. challengeTheFirstFriend walks
 * the find grid, the friend list, the network prompt and the playlist pages, handing each started
 * activity to next from ExtremelyContestActivityTest. It returns the loading screen. Both tests
 * run against the stub game server; the second passes a contest-missing-clip data directory ahead
 * of the stub data.
 */
package air.GSMobile.activity.contest;

import static air.GSMobile.activity.extremely.ExtremelyContestActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;
import air.GSMobile.activity.PlaylistActivity;
import air.GSMobile.model.AppState;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ContestActivityTest {

    /** From the Find tab, challenges the first friend on the first own playlist. */
    static ContestLoadingActivity challengeTheFirstFriend() throws Exception {
        Activity main = StartLauncher.start();
        GridView options = (GridView) main.findViewById(R.id.main_find_gridview_option);
        // Cell 3 of the find grid leads to the friend challenge list.
        options.getChildAt(3).findViewById(R.id.item_gridview_find_option_text).performClick();
        ChlgFriendsActivity friends = next(main, ChlgFriendsActivity.class);
        ListView opponents = ((PullToRefreshListView) friends.findViewById(R.id.chlg_friends_listview)).getRefreshableView();
        // Waits up to 100 runs for the first opponent row to exist before its button is clicked.
        for (int i = 0; i < 100 && opponents.getChildCount() == 0; i++) {
            StartLauncher.run(100);
        }
        opponents.getChildAt(0).findViewById(R.id.list_opp_button).performClick();
        // The network prompt's OK button must be clicked before the playlist screen is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_network_prompt_btn_ok).performClick();
        PlaylistActivity playlists = next(friends, PlaylistActivity.class);
        // The tabs come when the playlist categories have loaded, at once only when they are stored.
        for (int i = 0; i < 100 && playlists.findViewById(R.id.playlist_viewpager_listview) == null; i++) {
            StartLauncher.run(100);
        }
        ListView mine = ((PullToRefreshListView) playlists.findViewById(R.id.playlist_viewpager_listview)).getRefreshableView();
        for (int i = 0; i < 100 && mine.getChildCount() == 0; i++) {
            StartLauncher.run(100);
        }
        // Clicks position 0, the first own playlist, which starts the contest loading screen.
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        return next(playlists, ContestLoadingActivity.class);
    }

    @Test
    public void challengeAFriendOnAPlaylistAndSeeTheResultPage() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            // Every clip reports a 10000 ms duration with no preparation delay to the shadow media
            // player, so playback has media info to work with.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
            ContestActivity contest = next(challengeTheFirstFriend(), ContestActivity.class);
            // a volume key is taken by the screen alone, so the window does not change the volume again
            assertTrue(contest.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            // Answers five questions. Before each one, the test advances the looper 100 ms and
            // sleeps 30 ms, up to 300 times, until the first option becomes clickable.
            for (int question = 0; question < 5; question++) {
                for (int i = 0; i < 300 && !contest.optionButtons[0].isClickable(); i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(30);
                }
                // The right option's index is the answer of the AppState song at the screen's
                // currentIndex.
                contest.optionButtons[AppState.getInstance().getSongs().get(contest.currentIndex).getAnswer()].performClick();
            }
            ContestResultPageActivity result = next(contest, ContestResultPageActivity.class);
            List<String> texts = StartLauncher.shownTexts(result.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("挑战结果") && texts.contains("晴天") && texts.contains("周杰伦"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aMissingClipShowsTheRetryDialogOnTheLoadingScreen() throws Exception {
        HttpServer server = GameServer.start(new File("src/test/resources/data/contest-missing-clip"),
                new File("stubs/server/data"));
        try {
            ContestLoadingActivity loading = challengeTheFirstFriend();
            // Polls up to 50 runs for any alert dialog. If none appears, the failure message
            // includes the loading screen's progress text.
            for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                StartLauncher.run(200);
            }
            AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue("no retry dialog, loading shows " + loading.progressText.getText(), retry != null && retry.isShowing());
            assertEquals(loading.getString(R.string.dialog_loading_exception), shadowOf(retry).getMessage().toString());
        } finally {
            server.stop(0);
        }
    }
}
