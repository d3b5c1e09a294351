/*
 * Receives Xiaomi push SDK callbacks and hands them to PushMessageHelper. Pass-through messages
 * and notification clicks forward the string from message.c(), but only when both context and
 * message are non-null. A register result calls handleRegister only under a fixed condition, and
 * the arrival of a notification is only logged.
 */
package com.elrara.libs.push;

import android.content.Context;

import com.base.lib.core.util.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {
    private static final String TAG = MiPushReceiver.class.getSimpleName();
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtil.debug(TAG, "onReceivePassThroughMessage");
        // A null context or message is logged and dropped, so nothing reaches PushMessageHelper
        // for that callback.
        if (context != null && message != null) {
            String msg = message.c();
            LogUtil.debug(TAG, "recieve msg content:" + msg);
            PushMessageHelper.handlePassThrough(context, msg);

        } else {
            LogUtil.debug(TAG, "onReceivePassThroughMessage but context:" + context + ",message:" + message);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Same guard as the pass-through path; a click with a null context or message is logged
        // and not forwarded to handleClick.
        if (context != null && message != null) {
            String msg = message.c();
            LogUtil.debug(TAG, "onNotificationMessageClicked msg :" + msg);
            PushMessageHelper.handleClick(context, msg);
        } else {
            LogUtil.debug(TAG, "onNotificationMessageClicked but context:" + context + ",message:" + message);
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.debug(TAG, "onNotificationMessageArrived msg :" + message.c() + ",extra:" + message.i());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtil.debug(TAG, "onReceiveRegisterResult");
        // handleRegister runs only when message.a() equals "register" and message.c() is 0; any
        // other command or value is ignored.
        if ("register".equals(message.a())) {
            if (message.c() == 0) {
                PushMessageHelper.handleRegister(context);
            }
        }
    }
}
