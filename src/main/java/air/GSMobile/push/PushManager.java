/*
 * Builds and posts notifications for the push flow and starts or stops PushService.
 * showNotification puts in default text for a null or empty title or message, posts one
 * notification per type and records a push_msg_show stats event. For type 5 it also stores the
 * current time as push_time_location, which PushHelper.shouldRemind uses to wait three days before
 * the next local reminder.
 */
package air.GSMobile.push;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import java.util.Properties;

/**
 * 展示通知到通知栏
 * 
 */
public final class PushManager {
	
	private NotificationManager notificationManager = null;
	private SharedPreferences preferences;
	private Context context;
	
	public PushManager(Context ctx) {
		this.context = ctx;
		notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public final void cancelAll(){
		notificationManager.cancelAll();
	}
	
	/**
	 * Starts PushService with flag 0, as PushBroadcastReceiver does.
	 */
	public final void start(){
		Intent i = new Intent("android.intent.action.RUN");
		i.setClass(context, PushService.class);
		i.putExtra("flag", 0);
		context.startService(i);
	}
	
	public final void stop(){
		context.stopService(new Intent(context, PushService.class));
	}
	
	public final void showNotification(int type, String mTitle, String Msg, Intent intent) {
		String title = "";
		if (mTitle == null || "".equals(mTitle)) {
			title = "猜歌王";
		} else {
			title = mTitle;
		}
		String msg = "";
		if (Msg == null || "".equals(Msg)) {
			msg = "亲，猜歌王的朋友们在呼唤你哦~";
		} else {
			msg = Msg;
		}
		// Each type gets its own notification id, so a new notification replaces the previous one
		// of the same type, while different types stay side by side.
		int id = 2130837749 + type;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setTicker(title);
		builder.setContentTitle(title);
		builder.setContentText(msg);
		builder.setSmallIcon(R.drawable.icon);
		// The request code is the type, so each type has its own PendingIntent; with flags 0, an
		// existing matching one is reused as it is.
		builder.setContentIntent(PendingIntent.getService(context, type, intent, 0));
		builder.setDefaults(Notification.DEFAULT_ALL);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, builder.build());
		
		Properties p = new Properties();
		p.put("type", String.valueOf(type));
		MtaStats.trackEvent(context, "push_msg_show", p);
		if(type == 5){
			if(preferences == null){
				preferences = context.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
			}
			preferences.edit().putLong("push_time_location", System.currentTimeMillis()).commit();
		}
	}

}
