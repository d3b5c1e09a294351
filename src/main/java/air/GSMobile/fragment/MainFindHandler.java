package air.GSMobile.fragment;

import android.os.Handler;
import android.os.Message;

final class MainFindHandler extends Handler {
    final MainFindFragment owner;

    MainFindHandler(MainFindFragment mainFindFragment) {
        owner = mainFindFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Both advert results set advertLoadFlag, 1 for 4222 and 0 for 4223, before the same
        // update runs. The update reads the flag, so this order matters.
        switch (msg.what) {
            case 4212:
                owner.onMessageUpdate();
                break;
            case 4213:
                owner.showLoginFailTips();
                break;
            case 4222:
                owner.advertLoadFlag = 1;
                MainFindFragment.loadAdverts(owner);
                break;
            case 4223:
                owner.advertLoadFlag = 0;
                MainFindFragment.loadAdverts(owner);
                break;
            case 4220:
                owner.resumeFirstAction();
                break;
            case 4228:
                owner.resumeSecondAction();
                break;
            case 4229:
                owner.resumeThirdAction();
                break;
        }
    }
}
