package air.GSMobile.activity.homeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HomeInfoActivityTest {

    @Test
    public void homePageShowsProfileOfAnotherUser() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeInfoActivity.class)
                    .putExtra("openId", "20001");
            Activity page = Robolectric.buildActivity(HomeInfoActivity.class, intent).setup().get();
            StartLauncher.run(2000);
            List<String> texts = StartLauncher.shownTexts(page.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(texts.toString(), texts.contains("唱歌的阿杰") && texts.contains("周杰伦的歌我都猜得出"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void deletingTheLastPhotoLeavesTheAlbumDialogOnTheOneLeft() throws Exception {
        HttpServer server = GameServer.start(new File("src/test/resources/data/photowall"), new File("stubs/server/data"));
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("cgw_prefs", 0).edit()
                    .putString("info_id", "10086").putBoolean("login_flag", true).commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeInfoActivity.class)
                    .putExtra("openId", "10086");
            Activity page = Robolectric.buildActivity(HomeInfoActivity.class, intent).setup().get();
            StartLauncher.run(2000);
            page.findViewById(R.id.homeinfo_pic).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            Activity wall = Robolectric.buildActivity(HomeInfoPhotoWallActivity.class, next).setup().get();
            GridView grid = (GridView) wall.findViewById(R.id.photo_wall);
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            StartLauncher.run(500);
            View album = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("2/2", ((TextView) album.findViewById(R.id.homeinfo_album_num)).getText().toString());
            album.findViewById(R.id.homeinfo_album_del).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StartLauncher.run(2000);
            assertEquals("1/1", ((TextView) album.findViewById(R.id.homeinfo_album_num)).getText().toString());
            assertEquals("赞(4)", ((TextView) album.findViewById(R.id.homeinfo_album_praise)).getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
