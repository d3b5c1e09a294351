/*
 * Two exit mechanisms. An instance keeps an isExit flag: doExitInOneSecond sets it to true and
 * schedules a reset to false 1500 ms later on a new background HandlerThread, so callers can check
 * isExit during that window. The static killProcess closes the database, cancels all pushed
 * notifications, finishes the activity and then kills the app's own process. The DbManager is kept
 * in a static field so it can be reused across calls.
 */
package air.GSMobile.util;

import air.GSMobile.database.DbManager;
import air.GSMobile.push.PushManager;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * ExitApp, exits the App and closes db and notification
 */
public class ExitApp {
    private static DbManager dbManager;
    private boolean isExit = false;

    public void doExitInOneSecond() {
        isExit = true;
        HandlerThread handlerThread = new HandlerThread("exitAppThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // Every call starts a new HandlerThread that posts the reset task.
        handler.postDelayed(task, 1500);
    }

    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }

    /**
     * kill the process and exit the App
     *
     * @param activity
     */
    public static void killProcess(Activity activity) {
        LogUtil.i("Exit the Cgw!");
        // Cleanup has to come before killProcess, since nothing runs after the process is killed.
        clearData(activity);
        clearNotification(activity);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * resets isExit to false
     */
    private Runnable task = new Runnable() {
        public void run() {
            setExit(false);
        }
    };

    /**
     * clear data
     */
    private static void clearData(Activity activity) {
        // The manager is created lazily from the first activity passed in, then reused by later
        // calls.
        if (dbManager == null) {
            dbManager = new DbManager(activity);
        }
        dbManager.close();
    }

    /**
     * clear Notification
     */
    private static void clearNotification(Activity activity) {
        PushManager notificationUtil = new PushManager(activity);
        notificationUtil.cancelAll();
    }
}
