/*
 * Background service that drives the push flow, choosing its work by the flag extra. Flag 0, or a
 * null intent after a sticky restart, schedules a repeating alarm that restarts the service with
 * flag 2. Flag 2 checks whether this app's activity is on top and, if it is not, either posts a
 * local reminder or asks the server for messages through PushCallback. Flag 1 handles a tapped
 * notification and flag 3 opens an XmppManager connection. START_STICKY asks the system to restart
 * the service if it is killed.
 */
package air.GSMobile.push;

import air.GSMobile.R;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.share.SettingsStore;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.xmpp.XmppManager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushService extends Service {
	
	private AlarmManager alarmManager;
	private Intent alarmIntent = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		alarmManager = null;
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null){
			startAlarm();
		} else {
			// A missing flag defaults to 0, so a bare start also schedules the alarm.
			int flag = intent.getIntExtra("flag", 0);
			int type = intent.getIntExtra("type", 999);
			new StringBuilder("push************onStartCommand type:").append(String.valueOf(type));
			switch(flag){
				case 0:
					startAlarm();
					break;
				case 1:
					PushHelper.handlePushIntent(this, intent);
					break;
				case 2:
					ActivityManager mActivityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
					boolean isForerground = false;
					List<RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
					// Only the top task is checked; the app counts as foreground only when that
					// task's top activity is in this package. No task at all means it is not.
					RunningTaskInfo info = rti.isEmpty() ? null : rti.get(0);
					String packageName = info == null ? null : info.topActivity.getPackageName();
					if(!TextUtils.isEmpty(packageName) && packageName.equals(this.getPackageName())){
						isForerground = true;
					}
					if(! isForerground){
						// A due local reminder comes before the server request; the server is
						// asked only when no reminder is due and the network is available.
						if(PushHelper.shouldRemind(this)){
							PushHelper.sendPushNotification(this, 5, GeneralUtils.pickRandomString(this, R.array.feeds_local_push_title), GeneralUtils.pickRandomString(this, R.array.feeds_local_push_desc));
						} else if(NetworkUtil.isNetworkAvailable(this)) {
							PushCallback callback = new PushCallback(this);
							Map<String, String> params = new HashMap<String, String>();
							// Each switch counts as off here when missing, and is sent as "1" or
							// "0".
							if(SettingsStore.getBoolean(this, "switch_push_challenge", false)){
								params.put("chlg", "1");
							} else {
								params.put("chlg", "0");
							}
							if(SettingsStore.getBoolean(this, "switch_push_album_comment", false)){
								params.put("comment", "1");
							} else {
								params.put("comment", "0");
							}
							if(SettingsStore.getBoolean(this, "switch_push_msg", false)){
								params.put("msg", "1");
							} else {
								params.put("msg", "0");
							}
							ApiRequest.requestUrl(this, "/push/msg_mobile_v2.ngi", params, callback);
						}
					}
					break;
			case 3:
				XmppManager xmppManager = new XmppManager(this);
				xmppManager.connect();
				break;
			}
		}
		return START_STICKY;
	}

	private void startAlarm(){
		// The null check stops repeated start commands on the same instance from rescheduling.
		// onDestroy clears alarmManager, so a new instance schedules again. Because request code 0
		// and the same intent are reused, setRepeating replaces the earlier alarm rather than
		// adding a second one.
		if(alarmManager == null){
			alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			alarmIntent = new Intent(PushService.this, PushService.class);
			alarmIntent.putExtra("flag", 2);
			PendingIntent sender = PendingIntent.getService(getApplicationContext(), 0,
					alarmIntent, 0);
			long pushInterval = PushHelper.getPushInterval(this);
			// The first alarm fires one interval from now and then repeats every interval; with
			// the 300000 ms default, that is every five minutes.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
					.currentTimeMillis() + pushInterval, pushInterval, sender);
			new StringBuilder("定时器首次生效时间：").append(new Date(System.currentTimeMillis() + pushInterval)).append(";定时器间隔：").append(pushInterval / 1000).append("秒");
		}
	}
}
