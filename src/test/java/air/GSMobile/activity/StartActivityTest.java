/*
 * Starts the program through StartLauncher.start, as the host would, and checks the MainActivity
 * it reaches. With the default stubs, its find and right fragments show served text. With the
 * update data directory listed first, an update dialog is showing with the served title and note.
 */
package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startLeadsToMainActivityWhoseFindTabShowsWhatTheServerServed() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Activity main = StartLauncher.start();
            assertEquals(MainActivity.class, main.getClass());
            View find = main.findViewById(R.id.fragment_main_find);
            List<String> texts = StartLauncher.shownTexts(find, new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("新歌速递：本周热门单曲抢先猜"));
            assertTrue(StartLauncher.shownTexts(main.findViewById(R.id.fragment_main_right),
                    new ArrayList<String>()).contains("爱唱歌的小鱼"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void servedUpdateShowsItsDialogAtStart() throws Exception {
        HttpServer server = GameServer.start(new File("src/test/resources/data/update"), new File("stubs/server/data"));
        try {
            // The update dialog must already be showing when start returns, after the three
            // seconds of looper time it gives MainActivity.
            StartLauncher.start();
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update != null && update.isShowing());
            List<String> texts = StartLauncher.shownTexts(update.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("发现新版本") && texts.contains("1.1 版：新增歌单，修复已知问题"));
        } finally {
            server.stop(0);
        }
    }
}
