/*
 * Drives the home-info screens under Robolectric against a local HTTP game server started from
 * stub data directories, then checks what the screens show and what requests reach the server.
 * Each server-backed test stops the server in a finally block, so it is stopped even when an
 * assertion fails. Tests that check outgoing requests also start ServerLog and read the captured
 * request text by path. Flows that move between screens read the intent each screen started and
 * build the next activity from it by hand.
 */
package air.GSMobile.activity.homeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.ServerLog;
import air.GSMobile.StartLauncher;
import air.GSMobile.share.Navigator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HomeInfoActivityTest {

    @Test
    public void homePageShowsProfileOfAnotherUser() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            // The page is built directly from an intent carrying the openId extra, so the nickname
            // and signature asserted below must come from the stub data served for user 20001.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeInfoActivity.class)
                    .putExtra("openId", "20001");
            Activity page = Robolectric.buildActivity(HomeInfoActivity.class, intent).setup().get();
            // Loading is asynchronous, so the test gives it a 2000 budget before walking the decor
            // view for shown text.
            StartLauncher.run(2000);
            List<String> texts = StartLauncher.shownTexts(page.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("唱歌的阿杰") && texts.contains("周杰伦的歌我都猜得出"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void deletingTheLastPhotoLeavesTheAlbumDialogOnTheOneLeft() throws Exception {
        // The photowall directory is passed ahead of the shared stubs, which gives this test its
        // own album data.
        HttpServer server = GameServer.start(new File("src/test/resources/data/photowall"), new File("stubs/server/data"));
        try {
            // Storing 10086 as the logged-in id with the login flag set makes the profile opened
            // below the current user's own. commit writes the values before the activity reads the
            // preferences.
            RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0).edit()
                    .putString("info_id", "10086").putBoolean("login_flag", true).commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeInfoActivity.class)
                    .putExtra("openId", "10086");
            Activity page = Robolectric.buildActivity(HomeInfoActivity.class, intent).setup().get();
            StartLauncher.run(2000);
            // Tapping the picture only records a started intent, so the photo wall activity is
            // built from that intent here.
            page.findViewById(R.id.homeinfo_pic).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            Activity wall = Robolectric.buildActivity(HomeInfoPhotoWallActivity.class, next).setup().get();
            GridView grid = (GridView) wall.findViewById(R.id.photo_wall);
            // Clicks position 1, the second photo, so the album dialog opens on it and its counter
            // reads 2/2.
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            StartLauncher.run(500);
            View album = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("2/2", ((TextView) album.findViewById(R.id.homeinfo_album_num)).getText().toString());
            // Deleting needs the positive button of the confirm AlertDialog. Afterwards the same
            // dialog view must move to the photo that is left, so the counter becomes 1/1 and the
            // praise label shows that photo's count of 4.
            album.findViewById(R.id.homeinfo_album_del).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StartLauncher.run(2000);
            assertEquals("1/1", ((TextView) album.findViewById(R.id.homeinfo_album_num)).getText().toString());
            assertEquals("赞(4)", ((TextView) album.findViewById(R.id.homeinfo_album_praise)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void editingTheOwnProfileSendsTheNewValues() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        ServerLog log = ServerLog.start();
        try {
            // The own profile is reached through the main screen's personal-message button rather
            // than from an intent built by hand.
            Activity main = StartLauncher.start();
            main.findViewById(R.id.main_right_personal_msg).performClick();
            ActivityController<HomeInfoActivity> own = Robolectric.buildActivity(HomeInfoActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            StartLauncher.run(2000);
            own.get().findViewById(R.id.homeinfo_update).performClick();
            Intent next = shadowOf(own.get()).getNextStartedActivity();
            // Pausing the profile, building the edit screen, then stopping the profile follows the
            // Android lifecycle order when one activity opens another, so the profile gets the
            // same callbacks it would get on a device.
            own.pause();
            HomeInfoUpdateActivity edit = Robolectric.buildActivity(HomeInfoUpdateActivity.class, next).setup().get();
            own.stop();
            ((EditText) edit.findViewById(R.id.homeinfo_update_name_edt)).setText("爱猜歌的阿杰");
            ((EditText) edit.findViewById(R.id.homeinfo_update_pkword_edt)).setText("来PK吧");
            edit.findViewById(R.id.banner_title_btn_right).performClick();
            // Saving is asynchronous. The loop polls in steps of 200 up to 50 times (10000 in all)
            // and leaves early once the edit screen finishes, and the finish is asserted below.
            for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
                StartLauncher.run(200);
            }
            String sent = log.request("app.game.example/user/update_home_info_mobile.ngi");
            assertTrue(sent, sent.contains("localName=爱猜歌的阿杰") && sent.contains("pkWords=来PK吧"));
            assertTrue(edit.isFinishing());
            // Bringing the profile back through restart, start and resume checks that returning to
            // it shows the own-page title together with the saved name and PK words.
            own.restart().start().resume();
            List<String> texts = StartLauncher.shownTexts(own.get().getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("我的主页") && texts.contains("爱猜歌的阿杰")
                    && texts.contains("来PK吧"));
        } finally {
            log.stop();
            server.stop(0);
        }
    }

    @Test
    public void followingAndSendingFlowersSendTheirRequestsAndUpdateThePage() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        ServerLog log = ServerLog.start();
        try {
            Activity main = StartLauncher.start();
            Navigator.openHomeInfo(main, "20001");
            // The profile for user 20001 is built from the intent that Navigator started on main.
            Activity page = Robolectric.buildActivity(HomeInfoActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            StartLauncher.run(2000);
            TextView fans = (TextView) page.findViewById(R.id.homeinfo_fans_num);
            assertEquals("7", fans.getText().toString());
            // On another user's page the same button follows that user. The loop waits until the
            // fan count stops reading 7, then the test checks the follow request and the new count
            // of 8, which is 7 plus one.
            page.findViewById(R.id.homeinfo_update).performClick();
            for (int i = 0; i < 50 && "7".equals(fans.getText().toString()); i++) {
                StartLauncher.run(200);
            }
            assertTrue(log.request("app.game.example/favorite/add_opponent.ngi").contains("opponent_id=20001"));
            assertEquals("8", fans.getText().toString());

            // Sending 2 flowers should raise charm from 66 to 68. The loop waits while the label
            // still reads 66, with the same budget of 50 steps of 200.
            page.findViewById(R.id.homeinfo_gift_txt).performClick();
            android.app.Dialog gift = ShadowDialog.getLatestDialog();
            ((EditText) gift.findViewById(R.id.dialog_send_gift_item_num)).setText("2");
            gift.findViewById(R.id.dialog_send_gift_item_btn_buy).performClick();
            TextView charm = (TextView) page.findViewById(R.id.item_view_homeinfo_msg2_charm);
            for (int i = 0; i < 50 && "66".equals(charm.getText().toString()); i++) {
                StartLauncher.run(200);
            }
            String sent = log.request("app.game.example/user/send_flower.ngi");
            assertTrue(sent, sent.contains("num=2") && sent.contains("userid=20001"));
            assertEquals("68", charm.getText().toString());
        } finally {
            log.stop();
            server.stop(0);
        }
    }

    @Test
    public void aFollowListThatFailsToLoadShowsTheFailedBanner() throws Exception {
        // The follow-list-fail directory comes ahead of the stubs so the list request fails. After
        // loading, the failed text must be shown and the loading layout hidden.
        HttpServer server = GameServer.start(new File("src/test/resources/data/follow-list-fail"), new File("stubs/server/data"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeInfoFollowListActivity.class)
                    .putExtra("userid", "20001").putExtra("name", "唱歌的阿杰");
            Activity follows = Robolectric.buildActivity(HomeInfoFollowListActivity.class, intent).setup().get();
            StartLauncher.run(2000);
            assertTrue("the banner still shows loading", follows.findViewById(R.id.banner_loadfail_txt).isShown()
                    && !follows.findViewById(R.id.banner_loading_layout).isShown());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void thePraiserListOpenedOfflineShowsTheFailedBannerAgainAfterATapToRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline, so this test starts no server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, HomeInfoAlbumPraiseListActivity.class).putExtra("albumId", "a1");
        Activity praisers = Robolectric.buildActivity(HomeInfoAlbumPraiseListActivity.class, intent).setup().get();
        // The banner is checked twice: once after the first load, and again after a tap on the
        // load layout to retry, which must end on the same failed banner rather than on the
        // loading state.
        for (int tap = 0; tap < 2; tap++) {
            assertTrue("the banner shows loading", praisers.findViewById(R.id.banner_loadfail_txt).isShown()
                    && !praisers.findViewById(R.id.banner_loading_layout).isShown());
            praisers.findViewById(R.id.homepage_follow_list_load_layout).performClick();
        }
    }
}
