package air.GSMobile.fragment;

import android.os.Handler;
import android.os.Message;

final class MainRightHandler extends Handler {
    final MainRightFragment owner;

    MainRightHandler(MainRightFragment mainRightFragment) {
        owner = mainRightFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Each message opens one screen, and unknown codes are ignored.
        switch (msg.what) {
            case 4233:
                owner.openStorage();
                break;
            case 4221:
                owner.openSignin();
                break;
            case 4272:
                owner.openFreeGift();
                break;
            case 4273:
                owner.openGiftExchange();
                break;
            default:
                break;
        }
    }
}
