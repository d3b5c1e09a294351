/*
 * Drives the friends screen against the stub game server, with openid OPENID1 stored in cgw_prefs
 * before the screen is built. One test reads the shown friend list and picks the male filter from
 * the banner popup. The other checks which value of friendsactivity_sex_select stays stored when
 * loads fail, both before and after a load that succeeds.
 */
package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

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
        // The server is stopped in the finally block with zero delay, so a failed assertion does
        // not leave it running into the next test.
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("cgw_prefs", 0).edit().putString("openid", "OPENID1").commit();
            Activity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
            StartLauncher.run(2000);
            List<String> texts = StartLauncher.shownTexts(friends.findViewById(R.id.friend_list_all), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("听歌的阿杰"));
            friends.findViewById(R.id.banner_title_btn_right).performClick();
            // The right banner button opens the filter popup, and the male choice is found inside
            // the latest popup window's content view.
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_friends_screen_man).performClick();
            StartLauncher.run(2000);
            // After the male choice, 1 is stored; -1 is only the default returned when the key is
            // missing.
            assertEquals(1, app.getSharedPreferences("cgw_prefs", 0).getInt("friendsactivity_sex_select", -1));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedLoadKeepsTheFilterOfTheLastLoadedList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("cgw_prefs", 0);
        // Filter 2 is stored up front, so the test can tell whether a failed load changes it.
        prefs.edit().putString("openid", "OPENID1").putInt("friendsactivity_sex_select", 2).commit();
        // no game server yet: the first load fails
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        StartLauncher.run(2000);
        // With no server, the failed first load leaves the stored 2 in place.
        assertEquals(2, prefs.getInt("friendsactivity_sex_select", -1));
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            friends.findViewById(R.id.banner_title_btn_right).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_friends_screen_man).performClick();
            StartLauncher.run(2000);
        } finally {
            server.stop(0);
        }
        friends.requestFriends(); // a pull refresh, with the server gone
        StartLauncher.run(2000);
        // The stored value is the 1 of the last list that loaded, so the failed refresh neither
        // changes it nor returns it to 2.
        assertEquals(1, prefs.getInt("friendsactivity_sex_select", -1));
    }
}
