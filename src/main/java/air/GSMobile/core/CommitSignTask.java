/*
 * Runs on the worker thread started by SignInController.makeUpSign and submits a make-up sign-in
 * for one date. It maps the server's result code to a message for the controller's UI handler,
 * then dismisses the progress dialog that makeUpSign showed.
 */
package air.GSMobile.core;

import air.GSMobile.share.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class CommitSignTask implements Runnable {
    
    final SignInController controller;
    private final String signDate;
    CommitSignTask(SignInController controller, String signDate) {
        this.controller = controller;
        this.signDate = signDate;
    }

    @Override
    public final void run() {
		JSONObject resp = null;
		// Every path through the body ends in a break, so the request is made exactly once.
		do {
			resp = this.controller.signInModel.doSignInDay(this.signDate);
			// A null response sends 1799.
			if (resp == null) {
				this.controller.uiHandler.sendEmptyMessage(1799);
				break;
			} else {
				try {
					// Result codes 0, 1, 2 and 9 send 1798, 1800, 1802 and 1803. Any other code,
					// or a reply without a "data" object, sends nothing, but the dialog is still
					// dismissed.
					switch (resp.getJSONObject("data").optInt("code")) {
						case 0:
							this.controller.uiHandler.sendEmptyMessage(1798);
							break;
						case 1:
							this.controller.uiHandler.sendEmptyMessage(1800);
							break;
						case 2:
							this.controller.uiHandler.sendEmptyMessage(1802);
							break;
						case 9:
							this.controller.uiHandler.sendEmptyMessage(1803);
							break;
					}
					break;
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
		} while (true);
		ProgressDialogHelper.dismiss();
	}

}
