/*
 * Forwards every message it receives to the owning activity's onMessage, so subclasses handle
 * messages by overriding that hook.
 */
package air.GSMobile.base;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
    final ObrabexBaseActivity activity;

    ActivityHandler(ObrabexBaseActivity obrabexBaseActivity) {
        this.activity = obrabexBaseActivity;
    }

    public final void handleMessage(Message message) {
    	activity.onMessage(message);
    }
}
