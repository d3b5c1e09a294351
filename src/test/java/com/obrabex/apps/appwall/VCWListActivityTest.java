/*
 * Drives the app wall's list and detail screens under Robolectric against a local game server,
 * which is started from the stubs/server/data folder before each test and stopped after it. The
 * screens fill in only after setup returns, so each wait loop calls StartLauncher.run(100) until
 * the expected state shows, gives up after 100 rounds and leaves the assertion to fail. One test
 * follows a task from the list through its detail screen and download to the package installer.
 * The other opens the list from the main menu and claims a reward.
 */
package com.obrabex.apps.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class VCWListActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(new File("stubs/server/data"));
    }

    @After
    public void tearDown() {
        // Stops with no delay, so the next test can start its own server.
        server.stop(0);
    }

    private static VCWListActivity openList(Intent intent) throws Exception {
        VCWListActivity list = Robolectric.buildActivity(VCWListActivity.class, intent).setup().get();
        // Waits for at least two rows, because the reward test clicks the second one. After 100
        // rounds it returns anyway.
        for (int i = 0; i < 100 && list.listView.getChildCount() < 2; i++) {
            StartLauncher.run(100);
        }
        return list;
    }

    @Test
    public void taskDetailDownloadsTheAppAndOpensItsInstaller() throws Exception {
        VCWListActivity list = openList(null);
        list.listView.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        VCWDetailActivity detail = Robolectric.buildActivity(VCWDetailActivity.class, next).setup().get();
        // Polls until taskInfo is set, so the texts below are read only once the detail has
        // loaded.
        for (int i = 0; i < 100 && detail.taskInfo == null; i++) {
            StartLauncher.run(100);
        }
        List<String> texts = StartLauncher.shownTexts(detail.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("星空跑酷") && texts.contains("8.2M"));
        assertEquals("立即下载", detail.actionButton.getText().toString());

        detail.actionButton.performClick();
        Intent install = null;
        // The installer intent is started only once the download has finished, so each round
        // checks again for a started activity.
        for (int i = 0; i < 100 && install == null; i++) {
            StartLauncher.run(100);
            install = shadowOf(detail).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void claimingARewardFromTheMenuCreditsTheAward() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0);
        prefs.edit().putString("openid", "OPENID1").putString("access_token", "TOKEN1").commit();
        Activity main = StartLauncher.start();
        main.findViewById(R.id.main_left_btn_score_wall).performClick();
        VCWListActivity list = openList(shadowOf(main).getNextStartedActivity());
        // This is the gold before the claim. The loop below waits for it to change, and the check
        // expects exactly 30 more.
        int gold = prefs.getInt("GOLD", 0);
        ((ViewGroup) list.listView.getChildAt(1)).getChildAt(2).performClick();
        for (int i = 0; i < 100 && prefs.getInt("GOLD", 0) == gold; i++) {
            StartLauncher.run(100);
        }
        assertEquals(gold + 30, prefs.getInt("GOLD", 0));
        assertEquals("领取成功，获得30金币", ShadowToast.getTextOfLatestToast());
    }
}
