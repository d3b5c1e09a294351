package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;
import air.GSMobile.model.PlayList;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.app.Activity;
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
            ListView results = (ListView) ((PullToRefreshListView) search.findViewById(R.id.playlist_search_listview)).getRefreshableView();
            assertEquals("华语流行金曲", ((PlayList) results.getAdapter().getItem(0)).getName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void singerChartsShowTheServedTabs() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Activity rank = Robolectric.buildActivity(SingerRankActivity.class).setup().get();
            StartLauncher.run(2500);
            List<String> texts = StartLauncher.shownTexts(rank.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("人气歌手榜"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void choosePlaylistShowsTheServedCategories() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Activity choose = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
            StartLauncher.run(2500);
            List<String> texts = StartLauncher.shownTexts(choose.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("热门新歌"));
        } finally {
            server.stop(0);
        }
    }
}
