/*
 * Maps side-panel message codes to the owning fragment's actions: storage, sign-in, free gift, and
 * the message-center code, which here opens gift exchange. Codes not listed fall to default and
 * are ignored.
 */
package air.GSMobile.fragment;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class MainRightHandler extends Handler {
    final MainRightFragment owner;

    MainRightHandler(MainRightFragment mainRightFragment) {
        owner = mainRightFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case HandlerCode.RIGHT_STORAGE:
                owner.openStorage();
                break;
            case HandlerCode.CLICK_SIGNIN:
                owner.openSignin();
                break;
            case HandlerCode.RIGHT_FREEGIFT:
                owner.openFreeGift();
                break;
            case HandlerCode.RIGHT_MESSAGE_CENTER:
                owner.openGiftExchange();
                break;
            default:
                break;
        }
    }
}
