/*
 * Started service that turns a notification-click request into a launch of
 * PushJumpConfig.jumpHandleClass. A request counts only when its int extra "from" equals 1. The
 * launch passes the link, the type and a "from" value of "push", which PushJumpHandleActivity
 * checks for. The service stops itself after each command.
 */
package com.elrara.libs.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.base.lib.core.util.LogUtil;

public class PushJumpService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//开启PushJumpHandleActivity
		if (intent != null) {
			int from = intent.getIntExtra("from", 0);
			LogUtil.debug("PushJumpService", "onStartCommand--------------from = " + from);
			if (from == 1) {
				handleNotificationClick(intent);
			}

		}
		// Stopping by startId leaves the service running if a newer start request arrived in the
		// meantime.
		stopSelf(startId);
		return super.onStartCommand(intent, flags, startId);
	}

	private void handleNotificationClick(Intent intent) {
		int type = intent.getIntExtra("push_msg_type", -1);
		String link = intent.getStringExtra("push_msg_link");
		LogUtil.debug("PushJumpService", "onNotificationClick():type = " + type + " , link = " + link);
		if (PushJumpConfig.jumpHandleClass == null) {
			LogUtil.debug("PushJumpService", "push jump error,please init pushJumpHandleClass");
		} else {
			Intent jumpIntent = new Intent(this, PushJumpConfig.jumpHandleClass);
			// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP with
			// SINGLE_TOP reuses an existing instance, which then receives the intent through
			// onNewIntent.
			jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			jumpIntent.putExtra("link", link);
			jumpIntent.putExtra("from", "push");
			jumpIntent.putExtra("type", type);
			startActivity(jumpIntent);
		}
	}

	
}
