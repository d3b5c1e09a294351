/*
 * Turns the text from the library callback a(Context, k) into a type 10 notification. The text is
 * split on '|' into title, description and action, and the action is saved as push_xinge_action
 * before the notification is sent. Empty text is ignored. The other overrides only build strings
 * or are empty.
 */
package air.GSMobile.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.e_2;
import com.tencent.android.tpush.i;
import com.tencent.android.tpush.k;

/**
 * 信鸽推送监听
 * 
 */
public class XGPushReceiver extends XGPushBaseReceiver {
	
	@Override
	public final void a(Context ctx, k msg) {
		new StringBuilder("信鸽推送   msg == ").append(msg);

		String content = msg.a();
		if (null != content && content.length() > 0) {
			String title = "";
			String desc = "";
			String action = "unknown";
			try {
				// split takes a regex, so the bar is escaped. "Hi|Come play|open" fills all three
				// parts. "Hi|Come" throws after title and desc are set, so action stays "unknown",
				// and PushManager's defaults cover any empty title or text.
				String[] array = content.split("\\|");
				title = array[0];
				desc = array[1];
				action = array[2];
			} catch (Exception e) {
				e.printStackTrace();
			}
			PushHelper.savePushValue(ctx, "push_xinge_action", action);
			PushHelper.sendPushNotification(ctx, 10, title, desc);
		}
	}
	
	@Override
	public final void a(e_2 msg) {
		new StringBuilder("信鸽推送被打开   msg == ").append(msg);
	}

	@Override
	public final void a(int errorCode, i deviceId) {
		// errorCode 0 is treated as success.
		if (errorCode == 0) {
			new StringBuilder().append(deviceId).append("注册成功");
		} else {
			new StringBuilder().append(deviceId).append("注册失败，错误码：")
					.append(errorCode);
		}
	}
	
	@Override
	public final void a(int errorCode, String tag) {
	}
	
	@Override
	public final void b(int errorCode, String tag) {
	}
	
}
