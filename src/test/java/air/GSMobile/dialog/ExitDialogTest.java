/*
 * Drives the exit flow against the game server served from stubs/server/data. The main screen is
 * started, a back key press raises an alert dialog, and a click on its positive button must stop
 * PushService, finish the screen and kill the process. The server is stopped in the finally block,
 * so a failed assertion still releases it.
 */
package air.GSMobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.StartLauncher;
import air.GSMobile.push.PushService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void exitStopsThePushServiceAndFinishesTheMainScreen() throws Exception {
        HttpServer server = GameServer.start(new File("stubs/server/data"));
        try {
            Activity main = StartLauncher.start();
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // getLatestDialog returns the most recently shown dialog; the cast assumes that dialog
            // is the alert raised by the back press.
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("退出", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Gives the work queued by the click time to run before the stopped service, the
            // finishing state and the process kill are checked.
            StartLauncher.run(100);
            Intent stopped = shadowOf(main.getApplication()).getNextStoppedService();
            assertEquals(PushService.class.getName(), stopped.getComponent().getClassName());
            assertTrue(main.isFinishing());
            // ShadowProcess records the kill request instead of ending the JVM, so the test can
            // assert that the app asked to kill its own pid.
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            server.stop(0);
        }
    }
}
