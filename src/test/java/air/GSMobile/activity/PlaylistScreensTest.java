package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;
import air.GSMobile.model.PlayList;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PlaylistScreensTest {

    @Test
    public void searchPlaylistsByKeyword() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Activity search = Robolectric.buildActivity(PlaylistSearchActivity.class).setup().get();
            ((EditText) search.findViewById(R.id.playlist_search_edit)).setText("华语");
            search.findViewById(R.id.playlist_search_btn).performClick();
            StartLauncher.run(2000);
            // PullToRefreshListView wraps the list; getRefreshableView gives the inner ListView.
            // That adapter's items are PlayList objects, and item 0 must be the first search hit.
            ListView results = (ListView) ((PullToRefreshListView) search.findViewById(R.id.playlist_search_listview)).getRefreshableView();
            assertEquals("华语流行金曲", ((PlayList) results.getAdapter().getItem(0)).getName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void singerChartShowsTheServedSingersAndTakesAVote() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0);
        // Storing login_flag and openid beforehand means the vote is made as a logged-in user
        // without running the login screens.
        prefs.edit().putBoolean("login_flag", true).putString("openid", "OPENID10086").commit();
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        // screen is declared outside try so finally can tear the chart down only if it was built.
        // It stays null if start or the rank click fails first.
        ActivityController<SingerRankActivity> screen = null;
        try {
            Activity main = StartLauncher.start();
            main.findViewById(R.id.main_left_btn_rank).performClick();
            // The intent MainActivity started on the rank click is what builds SingerRankActivity,
            // carrying whatever extras MainActivity put in it.
            screen = Robolectric.buildActivity(SingerRankActivity.class, shadowOf(main).getNextStartedActivity());
            Activity rank = screen.setup().get();
            StartLauncher.run(2500);
            // The texts are joined with single spaces so one substring check covers their order:
            // the tab names, then each row's rank, name and score. The first row's three button
            // labels sit between its score and row 02.
            String texts = String.join(" ", StartLauncher.shownTexts(rank.getWindow().getDecorView(), new ArrayList<String>()));
            assertTrue(texts, texts.contains("人气歌手榜 港台歌手榜"));
            assertTrue(texts, texts.contains("01 林小雨 9860.0 QQ投票 微信投票 投票 02 陈安 8720.0 03 王一鸣 6450.0"));
            // findViewById returns the first vote button in the view tree, which belongs to the
            // first row.
            rank.findViewById(R.id.item_listview_singer_rank_btn_vote).performClick();
            Dialog vote = ShadowDialog.getLatestDialog();
            ((EditText) vote.findViewById(R.id.dialog_send_gift_item_num)).setText("5");
            vote.findViewById(R.id.dialog_send_gift_item_btn_buy).performClick();
            StartLauncher.run(2000);
            assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
            assertEquals(0, prefs.getInt("rest_flower_num", -1));
            assertEquals(10, prefs.getInt("own_flower_num", -1));
        } finally {
            if (screen != null) {
                screen.pause().stop().destroy(); // clears the chart's shared controller
            }
            server.stop(0);
        }
    }

    @Test
    public void choosePlaylistShowsTheServedCategories() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Activity choose = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
            // 2.5 seconds of looper time let the category request answer before the shown texts
            // are collected.
            StartLauncher.run(2500);
            List<String> texts = StartLauncher.shownTexts(choose.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("热门新歌"));
        } finally {
            server.stop(0);
        }
    }
}
