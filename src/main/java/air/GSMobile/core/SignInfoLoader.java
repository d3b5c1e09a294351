/*
 * Loads the sign-in list and the sign-in settings on a worker thread for
 * SignInController.loadSignData, then posts both to the UI handler in one message.
 */
package air.GSMobile.core;

import air.GSMobile.model.ImageCache;

import android.os.Message;

import java.util.HashMap;

final class SignInfoLoader implements Runnable {
    
    final SignInController controller;
    SignInfoLoader(SignInController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ImageCache signList = controller.signInModel.getSignInList();
        HashMap cfgMap = controller.prizeModel.getSignInSettings();
        // If either part is missing, 1794 is sent. Otherwise 1793 carries an Object array holding
        // the list first and the settings map second.
        if (signList == null || cfgMap == null) {
            controller.uiHandler.sendEmptyMessage(1794);
        } else {
            Object data[] = {
                signList, cfgMap
            };
            Message msg = new Message();
            msg.what = 1793;
            msg.obj = data;
            controller.uiHandler.sendMessage(msg);
        }
    }
}
