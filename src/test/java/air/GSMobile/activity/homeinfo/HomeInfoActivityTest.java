package air.GSMobile.activity.homeinfo;

import static org.junit.Assert.assertTrue;

import air.GSMobile.StartLauncher;

import android.app.Activity;
import android.content.Intent;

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
}
