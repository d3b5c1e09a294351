package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    private Activity main;

    @Before
    public void start() throws Exception {
        server = GameServer.start(new File("stubs/server/data"));
        main = StartLauncher.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void shows(int panel, int tab, int page, String text) throws Exception {
        main.findViewById(R.id.fragment_main_find).findViewById(tab).performClick();
        if (page != 0) {
            main.findViewById(panel).findViewById(page).performClick();
        }
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 50 && !texts.contains(text); i++) {
            StartLauncher.run(200);
            texts = StartLauncher.shownTexts(main.findViewById(panel), new ArrayList<String>());
        }
        assertTrue(texts.toString(), texts.contains(text));
    }

    /** Clicks each view and names the screen that each click starts. */
    private String opened(View... views) throws Exception {
        List<String> names = new ArrayList<String>();
        for (View view : views) {
            while (shadowOf(main).getNextStartedActivity() != null) {
            }
            view.performClick();
            StartLauncher.run(100);
            Intent next = shadowOf(main).getNextStartedActivity();
            names.add(next == null ? null : next.getComponent().getShortClassName().replace(".activity.", ""));
        }
        return names.toString();
    }

    @Test
    public void friendsTabShowsRecommendedThenMineLists() throws Exception {
        shows(R.id.fragment_main_friends, R.id.banner_main_tab_friends, 0, "旋律小天后");
        shows(R.id.fragment_main_friends, R.id.banner_main_tab_friends, R.id.main_friends_tab_mine, "听歌的阿杰");
    }

    @Test
    public void shopTabShowsPlaylistsThenItems() throws Exception {
        shows(R.id.fragment_main_shop, R.id.banner_main_tab_shop, 0, "热门新歌");
        shows(R.id.fragment_main_shop, R.id.banner_main_tab_shop, R.id.main_shop_tab_item, "1200");
    }

    @Test
    public void messagesTabShowsSecretCommentAndPraiseLists() throws Exception {
        shows(R.id.fragment_main_msg, R.id.banner_main_tab_msg, 0, "一起来猜歌吧");
        shows(R.id.fragment_main_msg, R.id.banner_main_tab_msg, R.id.main_message_comment, "照片真好看");
        shows(R.id.fragment_main_msg, R.id.banner_main_tab_msg, R.id.main_message_praise, "旋律小天后");
    }

    @Test
    public void leftMenuOpensItsScreens() throws Exception {
        View left = main.findViewById(R.id.fragment_main_left);
        List<View> buttons = new ArrayList<View>();
        for (int id : new int[] { R.id.main_left_btn_rank, R.id.main_left_btn_radio, R.id.main_left_btn_appwall,
                R.id.main_left_btn_setting, R.id.main_left_btn_feedback, R.id.main_left_btn_faq, R.id.main_left_btn_about }) {
            buttons.add(left.findViewById(id));
        }
        assertEquals("[SingerRankActivity, .radio.RadioActivity, AppwallActivity, SettingActivity, FeedbackActivity,"
                + " WebViewActivity, AboutActivity]", opened(buttons.toArray(new View[0])));
    }

    @Test
    public void rightMenuOpensUserCardAndItsScreens() throws Exception {
        View right = main.findViewById(R.id.fragment_main_right);
        GridView grid = (GridView) right.findViewById(R.id.main_right_gridview);
        List<View> buttons = new ArrayList<View>();
        buttons.add(right.findViewById(R.id.main_right_personal_msg));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            buttons.add(grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_gridview_right_txt));
        }
        assertEquals("[homeinfo.HomeInfoActivity, StorageNewActivity, CdkeyActivity, SignInActivity,"
                + " FreeGiftActivity, MessageCenterActivity]", opened(buttons.toArray(new View[0])));
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(main.getString(R.string.dialog_exit_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!main.isFinishing());
    }
}
