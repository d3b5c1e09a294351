/*
 * Checks the settings and about screens. Settings must show a cache size taken from files in the
 * app's cache directory and reset it to zero after two dialogs. About must show its version, open
 * the agreement page in WebViewActivity, and download the served update file before starting its
 * install intent.
 */
package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SettingAboutActivitiesTest {

    @Test
    public void settingShowsTheCacheSizeAndClearsItAfterConfirmation() throws Exception {
        // A 2048-byte file is written into the imgcache folder before the screen is built, so the
        // size shown at creation includes it: 2048 / 1024 = 2, shown as "2KB".
        File imgcache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "imgcache");
        imgcache.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(imgcache, "cover.png"));
        out.write(new byte[2048]);
        out.close();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        StartLauncher.run(500);
        TextView cacheSize = (TextView) setting.findViewById(R.id.setting_txt_cache_size);
        assertEquals("2KB", cacheSize.getText().toString());
        // The data-size label must read 0KB when the test has written nothing else.
        assertEquals("0KB", ((TextView) setting.findViewById(R.id.setting_txt_data_size)).getText().toString());
        // Clearing takes two dialogs. The positive button of the confirmation starts the clearing;
        // the positive button of the setting_cleared dialog closes it. Only after both is the
        // label expected to read 0KB.
        setting.findViewById(R.id.setting_layout_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartLauncher.run(500);
        AlertDialog cleared = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.setting_cleared), shadowOf(cleared).getMessage().toString());
        cleared.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartLauncher.run(500);
        assertEquals("0KB", cacheSize.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_txt_version_value)).getText().toString());
        // The agreement link starts an intent for WebViewActivity; building that screen from it
        // shows which URL its WebView loaded.
        about.findViewById(R.id.about_txt_link).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("http://www.app.example/agreement.htm",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aboutUpdateAnswerDownloadsTheServedFile() throws Exception {
        // The about-update data directory comes first, with the default stubs after it, to serve
        // an update answer.
        HttpServer server = GameServer.start(new File("src/test/resources/data/about-update"),
                new File("stubs/server/data"));
        try {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            about.findViewById(R.id.about_btn_check).performClick();
            // Polls in 200 ms steps up to 50 times, about 10 s, because the answer arrives after
            // an unknown number of looper runs. The assertion after the loop reports the failure
            // if the dialog never shows.
            for (int i = 0; i < 50 && !updateShown(); i++) {
                StartLauncher.run(200);
            }
            assertTrue(updateShown());
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_btn_ok).performClick();
            Intent install = null;
            // Pressing OK starts the download; this loop waits, again up to about 10 s, for the
            // install intent. That intent carries the package MIME type, and its data path names
            // the downloaded file, whose bytes must equal the served content.
            for (int i = 0; i < 50 && install == null; i++) {
                StartLauncher.run(200);
                install = shadowOf(about).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("update package 2.0.0\n",
                    new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * True when the latest dialog shows the served update note.
     */
    private static boolean updateShown() {
        return StartLauncher.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                new ArrayList<String>()).contains("新版本：修复已知问题");
    }
}
