/*
 * Runs RadioActivity against the game server from stubs/server/data, with media players that
 * report a 180 s track. playingRadio accepts any network prompt and lets four seconds pass before
 * the checks. The tests then check the song name before and after skipping to the next song. They
 * also check that both share targets show a not-installed toast and close the share dialog. Each
 * test starts its own server and stops it in finally.
 */
package air.GSMobile.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

    /**
     * Advances the main looper's clock in 100 ms steps and also sleeps 100 ms per step, so posted
     * delays and background threads both get time. Integer division means a value under 100, such
     * as 50, runs no steps.
     */
    private static void run(long millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static RadioActivity playingRadio() throws InterruptedException {
        // Every data source reports a duration of 180000 ms and no preparation delay, so the
        // activity's players can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        // Clicks OK on each shown dialog that has the network prompt button and leaves other
        // dialogs alone.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.dialog_network_prompt_btn_ok) != null) {
                dialog.findViewById(R.id.dialog_network_prompt_btn_ok).performClick();
            }
        }
        run(4000);
        return radio;
    }

    @Test
    public void radioLoadsChannelsAndPlaysASong() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            RadioActivity radio = playingRadio();
            TextView name = (TextView) radio.findViewById(R.id.radio_music_name);
            assertEquals("晴天", name.getText().toString());
            // Pressing next must replace the shown name within two seconds of looper and real
            // time.
            radio.findViewById(R.id.radio_next).performClick();
            run(2000);
            assertEquals("小幸运", name.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void sharingTheSongToWeChatWithoutWeChatShowsItIsNotInstalled() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            RadioActivity radio = playingRadio();
            for (int target : new int[] { R.id.dialog_share_layout_weixin, R.id.dialog_share_layout_timeline }) {
                // Reset for each target, so the latest toast text comes only from this click.
                ShadowToast.reset();
                radio.findViewById(R.id.radio_share).performClick();
                Dialog share = ShadowDialog.getLatestDialog();
                share.findViewById(target).performClick();
                // Runs the click's queued main-thread work, so the toast and the dialog dismissal
                // happen before the assertions.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
                assertFalse(share.isShowing());
            }
        } finally {
            server.stop(0);
        }
    }
}
