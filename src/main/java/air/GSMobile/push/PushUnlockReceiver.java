/*
 * Listens for the ACTION_USER_PRESENT broadcast. When LockScreenChecker.isLocked returns true, it
 * posts a local notification through PushNotifier, with text built from string resources and empty
 * custom data.
 */
package air.GSMobile.push;

import air.GSMobile.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrara.libs.push.PushMessage;
import com.elrara.libs.push.PushNotifier;

public class PushUnlockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.endsWith(intent.getAction())) {
            if (LockScreenChecker.isLocked(context)) {
                PushMessage notification = new PushMessage();
                notification.setNotifyType(1);
                // The push_title text becomes both the content and the ticker, while push_gamer
                // supplies the title.
                String title = context.getString(R.string.push_title);
                notification.setTitle(context.getString(R.string.push_gamer));
                notification.setContent(title);
                notification.setTicker(title);
                notification.setCustomData("");
                PushNotifier.showNotification(context, notification);
            }
        }
    }
}
