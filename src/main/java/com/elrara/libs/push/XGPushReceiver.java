/*
 * Receives Tencent XG push callbacks, and only text messages are acted on. Their content goes to
 * the PushMessageDispatcher instance for the context. The tag, register, unregister and
 * notification callbacks do nothing.
 */
package com.elrara.libs.push;

import android.content.Context;

import com.base.lib.core.util.LogUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGPushReceiver extends XGPushBaseReceiver {

    @Override
    public void onSetTagResult(Context context, int errorCode, String tag) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tag) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        handleTextMessage(context, message);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        // 反注册结果
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        // 注册结果
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // 通知点击结果
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        // 通知已展示结果
    }

    private void handleTextMessage(Context context, XGPushTextMessage message) {
        // A null context or message is logged as a warning and dropped instead of being
        // dispatched.
        if (context != null && message != null) {
            String msg = message.getContent();
            LogUtil.debug("XGPushReceiver", "receive xg push msg:\n" + msg);
            PushMessageDispatcher.getInstance(context).dispatch(msg);
        } else {
            LogUtil.warn("XGPushReceiver", "receive xg push msg: msg is null");
        }
    }
}
