package air.GSMobile;

import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.activity.StartActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.GameServer;

/**
 * Starts the program in its host, as README's start command does (no test: surefire runs it only when
 * named): the game-server stand-in on -Dstart.data (default stubs/server/data), StartActivity, then
 * MainActivity as the host would start it; prints the texts the screen shows and writes
 * target/start.png and target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    /** Runs the main looper (and the threads that post to it) for the given time. */
    public static void run(long millis) throws InterruptedException {
        // Sleeps between idles so threads that post to the main looper get to run; the last idle
        // takes what they posted during the final sleep.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** StartActivity until it starts the next screen, then that screen, as the host starts them. */
    public static Activity start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // At most 100 rounds of about 100 ms; if nothing has started by then, next stays null and
        // the build below fails.
        for (int i = 0; i < 100 && next == null; i++) {
            run(100);
            next = shadowOf(start).getNextStartedActivity();
        }
        screenshot(start, "target/start.png");
        // Built with the started intent, so its extras reach the next screen as the host would
        // pass them.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        run(3000);
        return main;
    }

    /**
     * Depth-first in child order, so the list follows the layout; only shown TextViews with
     * non-empty text count, buttons and edit fields included.
     */
    public static List<String> shownTexts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    public static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void startTheProgram() throws Exception {
        com.sun.net.httpserver.HttpServer server = GameServer.start(new File(System.getProperty("start.data",
                "stubs/server/data")));
        try {
            Activity main = start();
            System.out.println("[screen] " + main.getClass().getSimpleName() + " shows: "
                    + shownTexts(main.getWindow().getDecorView(), new ArrayList<String>()));
            screenshot(main, "target/main.png");
        } finally {
            // In finally, so the server's port is freed even when a screen fails.
            server.stop(0);
        }
    }
}
