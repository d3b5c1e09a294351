/*
 * Dispatches messages to the owning find screen by their what code, each mapped to one fragment
 * action; codes not listed are ignored.
 */
package air.GSMobile.fragment;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class MainFindHandler extends Handler {
    final MainFindFragment owner;

    MainFindHandler(MainFindFragment mainFindFragment) {
        owner = mainFindFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case HandlerCode.LOGIN_LOAD_SUCC:
                owner.onMessageUpdate();
                break;
            case HandlerCode.LOGIN_LOAD_FAIL:
                owner.showLoginFailTips();
                break;
            case HandlerCode.FIND_ADVERTS_LOAD_SUCC:
                // advertLoadFlag records the outcome, 1 for success and 0 for failure, before
                // loadAdverts runs, so that method can branch on it; both outcomes call the same
                // loader.
                owner.advertLoadFlag = 1;
                MainFindFragment.loadAdverts(owner);
                break;
            case HandlerCode.FIND_ADVERTS_LOAD_FAIL:
                owner.advertLoadFlag = 0;
                MainFindFragment.loadAdverts(owner);
                break;
            // These three codes resume the fragment's first, second and third actions in turn.
            case HandlerCode.FIND_CHALLENGE_FRIEND:
                owner.resumeFirstAction();
                break;
            case HandlerCode.START_FIND_EXTREMELY:
                owner.resumeSecondAction();
                break;
            case HandlerCode.START_FIND_SPEED:
                owner.resumeThirdAction();
                break;
        }
    }
}
