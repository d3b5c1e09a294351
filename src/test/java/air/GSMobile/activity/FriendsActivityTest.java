package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    @Test
    public void listMyFriendsAndFilterBySex() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Committed before the screen is built, so it is there from the screen's first read.
            app.getSharedPreferences("cgw_prefs", 0).edit().putString("openid", "OPENID1").commit();
            Activity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
            StartLauncher.run(2000);
            List<String> texts = StartLauncher.shownTexts(friends.findViewById(R.id.friend_list_all), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("听歌的阿杰"));
            friends.findViewById(R.id.banner_title_btn_right).performClick();
            // The filter is a popup window; choosing men saves 1, and the -1 default shows when
            // the key was never written.
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_friends_screen_man).performClick();
            StartLauncher.run(2000);
            assertEquals(1, app.getSharedPreferences("cgw_prefs", 0).getInt("friendsactivity_sex_select", -1));
        } finally {
            server.stop(0);
        }
    }
}
