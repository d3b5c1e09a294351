/*
 * Performs today's sign-in on a worker thread for SignInController.commitSign, reports the outcome
 * to the UI handler and dismisses the progress dialog.
 */
package air.GSMobile.core;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class SignTimeSyncTask implements Runnable {
    
    final SignInController controller;
    SignTimeSyncTask(SignInController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
		JSONObject resp = this.controller.signInModel.doSignIn();
		// A null response sends 1796.
		if (resp == null) {
			this.controller.uiHandler.sendEmptyMessage(1796);
		} else {
			try {
				int todayCode = resp.getJSONObject("data").optInt("code");
				// Code 0 sends 1795 with the server's "t" value turned into a year, month and day
				// array, and code 2 sends 1797. Other codes or unreadable JSON send nothing, and
				// the dialog is closed in every case.
				if (todayCode == 0) {
					long milliseconds = resp.getLong("t");
					int dateIntArray[] = SignInController.dateFromMillis(milliseconds);
					Message msg = new Message();
					msg.what = 1795;
					msg.obj = dateIntArray;
					this.controller.uiHandler.sendMessage(msg);
				} else if (todayCode == 2) {
					this.controller.uiHandler.sendEmptyMessage(1797);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ProgressDialogHelper.dismiss();
    }


}
