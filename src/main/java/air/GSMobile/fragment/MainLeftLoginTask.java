/*
 * Runnable that calls the award API with the held user name and password. It posts the outcome to
 * the fragment's handler under code 123, then dismisses the progress dialog.
 */
package air.GSMobile.fragment;

import air.GSMobile.freegift.ActivityApi;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

final class MainLeftLoginTask implements Runnable {
    final MainLeftFragment owner;
    private final String userName;
    private final String password;

    MainLeftLoginTask(MainLeftFragment mainLeftFragment, String name, String pwd) {
        owner = mainLeftFragment;
        this.userName = name;
        this.password = pwd;
    }

    @Override
    public final void run() {
        Object[] result = new ActivityApi(owner.getActivity()).awardTask(userName, password );
        // result[0] must be an Integer error code; only code 0 attaches result[1], which the
        // handler shows as toast text.
        int errorCode  = (Integer) result[0];
        Message msg = new Message();
        msg.what = 123;
        msg.arg1 = errorCode ;
        if (errorCode  == 0) {
            msg.obj = result[1];
        }
        owner.handler.sendMessage(msg);
        ProgressDialogHelper.dismiss();
    }
}
