/*
 * Tests the push path against the game server from stubs/server/data. One test hands a text
 * message to XGPushReceiver and checks the notification it posts. It then sends the notification's
 * content intent and follows the chain through PushService to StartActivity and on to
 * AnnouncementActivity. The other test starts the service with its action broadcast, fires the
 * scheduled alarm and keeps running the launcher until a notification appears. Robolectric does
 * not run started services by itself, so runStartedService builds and starts PushService with each
 * intent the app queued.
 */
package air.GSMobile.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.StartLauncher;
import air.GSMobile.activity.AnnouncementActivity;
import air.GSMobile.activity.StartActivity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.android.tpush.k;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(new File("stubs/server/data"));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs PushService with the intent the program last started it with, as the host would. */
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void xgTextMessageNotifiesAndItsClickOpensTheNamedScreen() throws Exception {
        // The notification's content text is asserted below to equal the middle '|' part of this
        // string.
        new XGPushReceiver().a(app, new k("公告|新版本上线了|announcement"));
        Notification notification = notifications().get(0);
        assertEquals("新版本上线了", shadowOf(notification).getContentText());

        // Sending the content intent only queues a service start; runStartedService then runs
        // PushService, which is expected to launch StartActivity.
        notification.contentIntent.send();
        runStartedService();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // The announcement screen is expected to be opened by the started main screen, not by the
        // service directly.
        Activity main = StartLauncher.start();
        assertEquals(AnnouncementActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alarmPollsTheServerAndNotifiesWhenTheAppIsNotInFront() throws Exception {
        // Played today, so the alarm asks the server rather than showing the three-day reminder.
        app.getSharedPreferences("cgw_prefs", 0).edit().putLong("today", System.currentTimeMillis()).commit();
        // The broadcast leads to a queued PushService start; running it is what leaves an alarm
        // scheduled for the next lines.
        app.sendBroadcast(new Intent("air.GSMobile.action.START"));
        StartLauncher.run(0);
        runStartedService();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        // Firing the alarm queues another service start, which the next runStartedService runs to
        // poll the server.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        runStartedService();
        // Up to 100 rounds of StartLauncher.run(100) wait for the server reply, stopping as soon
        // as any notification is posted.
        for (int i = 0; i < 100 && notifications().isEmpty(); i++) {
            StartLauncher.run(100);
        }
        assertEquals("新歌单上线了，快来猜猜看！", shadowOf(notifications().get(0)).getContentText());
    }
}
