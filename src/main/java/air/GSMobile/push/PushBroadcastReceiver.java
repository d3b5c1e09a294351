/*
 * Starts PushService with flag 0 when a matching broadcast arrives, which makes the service
 * schedule its repeating alarm. A null intent or null action does nothing.
 */
package air.GSMobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到解锁或启动广播后，启动推送服务
 * 
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			String action = intent.getAction();
			if(action!=null && (Intent.ACTION_USER_PRESENT.endsWith(action) 
					|| "air.GSMobile.action.START".equals(action))){
				Intent i = new Intent("android.intent.action.RUN");
				i.setClass(context, PushService.class); 
				// Flag 0 selects the startAlarm branch of PushService.onStartCommand.
				i.putExtra("flag", 0);
				context.startService(i);
			}
		}
	}

}
