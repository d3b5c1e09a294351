/*
 * Shuts the app down, and holds a running flag that ResetFlagRunnable can clear.
 */
package air.GSMobile.share;

import air.GSMobile.database.DbManager;
import air.GSMobile.push.PushManager;

import android.app.Activity;

public final class ExitHelper {

	private static DbManager helper;
	private boolean running = false;
	/**
	 * Created with this instance as its owner; running it calls clearRunning.
	 */
	private Runnable resetTask = new ResetFlagRunnable(this);

	/**
	 * Closes the shared database helper and stops push before finishing the activity and killing
	 * the process.
	 */
	public static void exitApp(Activity activity) {
		if (helper == null) {
			helper = new DbManager(activity);
		}
		helper.close();
		PushManager pushManager = new PushManager(activity);
		pushManager.stop();
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void clearRunning() {
		this.running = false;
	}
}
