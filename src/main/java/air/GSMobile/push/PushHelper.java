/*
 * Static helpers shared by the push classes: they show notifications through PushManager, handle a
 * tapped notification by launching the app or reopening MainActivity, and read or write the
 * cgw_prefs preferences. A notification's content intent points back at PushService with flag 1,
 * and that service then calls handlePushIntent with the type from the extras. The
 * SharedPreferences object is cached statically from the first context passed in, so each method
 * that touches prefs calls initPrefs first.
 */
package air.GSMobile.push;

import air.GSMobile.activity.MainActivity;
import air.GSMobile.ads.MtaStats;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Properties;

public final class PushHelper {
	
	private static SharedPreferences prefs;
	
	public static long getPushInterval(Context ctx){
		initPrefs(ctx);
		// The value is in milliseconds; the default 300000 is five minutes.
		long result = prefs.getLong("pushInterval", 300000L);
		return result;
	}
	
	private static void reportPushClick(Context ctx, int type){
		Properties p = new Properties();
		p.put("type", String.valueOf(type));
		MtaStats.trackEvent(ctx, "push_msg_click", p);
	}
	
	public static void sendPushNotification(Context ctx, int type, String title, String desc){
		// Type 1 is dropped while any task of the app is running; every other type always
		// notifies.
		if(type != 1 || ! isAppInForeground(ctx)){
			Intent intent = new Intent("android.intent.action.RUN");
			intent.setClass(ctx, PushService.class); 
			intent.putExtra("flag", 1);
			intent.putExtra("type", type);
			PushManager pm = new PushManager(ctx);
			pm.showNotification(type, title, desc, intent);
		}
	}
	
	public static void handlePushIntent(Context ctx, Intent intent){
		if(ctx != null){
			int type = 0;
			// A null intent still launches the app and reports the click as type 0.
			if(intent == null){
				launchApp(ctx);
				reportPushClick(ctx, type);
			} else {
				type = intent.getIntExtra("type", 0);
				reportPushClick(ctx, type);
				// Type 10 comes from XGPushReceiver. When the app has no task, push_xinge_flag is
				// set to 1 and committed before the cold launch; otherwise the flag is removed and
				// MainActivity is reopened directly.
				if(type == 10){
					initPrefs(ctx);
					if(! isAppInForeground(ctx)){
						prefs.edit().putInt("push_xinge_flag", 1).commit();
						launchApp(ctx);
					} else {
						prefs.edit().remove("push_xinge_flag").commit();
						openMainActivity(ctx, 10);
					}
				} else {
					if(! isAppInForeground(ctx)) launchApp(ctx);
					else openMainActivity(ctx, type);
				}
			}
		}
	}
	
	public static void savePushValue(Context ctx, String prefName, String value){
		initPrefs(ctx);
		prefs.edit().putString(prefName, value).commit();
	}
	
	private static void openMainActivity(Context ctx, int type){
		Intent intent = new Intent(ctx, MainActivity.class);
		// NEW_TASK is needed because the caller can be a service context; CLEAR_TOP brings an
		// existing MainActivity to the top.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("push", "push");
		intent.putExtra("push_type", type);
		new StringBuilder("push************openMain type:").append(String.valueOf(type));
		ctx.startActivity(intent);
	}
	
	public static boolean shouldRemind(Context ctx){
		initPrefs(ctx);
		long now = System.currentTimeMillis();
		long today = prefs.getLong("today", 0);
		// Both the stored today value and push_time_location, which PushManager writes for type 5,
		// must be at least 259200000 ms (three days) old. Missing keys default to 0, so a fresh
		// install qualifies, while a reminder sent two days ago blocks the next one.
		boolean without3dayLocation = (now - prefs.getLong("push_time_location", 0)) >= 259200000;
		boolean without3dayPlay = (now - today) >= 259200000;
		return without3dayPlay && without3dayLocation;
	}
	
	private static void initPrefs(Context ctx){
		if(prefs == null){
			prefs = ctx.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
		}
	}
	
	private static void launchApp(Context ctx){
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		ctx.startActivity(launch);
	}
	
	private static boolean isAppInForeground(Context ctx){
		// Returns true if any of up to 100 running tasks has this package as its top or base
		// activity, so a task left in the background also counts.
		int taskCount = 100;
		boolean isForeground = false;
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskList = am.getRunningTasks(taskCount);
		if(taskList.size() > 0){
			String packageName = ctx.getPackageName();
			for(RunningTaskInfo task : taskList){
				if(task.topActivity.getPackageName().equals(packageName)
						|| task.baseActivity.getPackageName().equals(packageName)){
					isForeground = true;
					break;
				}
			}
		}
		return isForeground;
	}
	
}
