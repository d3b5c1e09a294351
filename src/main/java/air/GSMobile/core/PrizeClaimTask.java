/*
 * Worker-thread job started by SignInController.getPrize: it claims one sign-in prize, tells the
 * UI handler the outcome and dismisses the progress dialog.
 */
package air.GSMobile.core;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

final class PrizeClaimTask implements Runnable {
    
    final SignInController controller;
    private final int prizeId;
    PrizeClaimTask(SignInController controller, int prizeId) {
        this.controller = controller;
        this.prizeId = prizeId;
    }

    @Override
    public final void run() {
   	int prizeCode = this.controller.signInModel.claimSignInReward(String.valueOf(this.prizeId));
		// Only code 0 is success, sending 2049 with the prize id in arg1; any other code sends
		// 2050 with no data.
		if (prizeCode == 0) {
			Message msg = new Message();
			msg.what = 2049;
			msg.arg1 = this.prizeId;
			this.controller.uiHandler.sendMessage(msg);
		} else {
			this.controller.uiHandler
					.sendEmptyMessage(2050);
		}
		ProgressDialogHelper.dismiss();
    }


}
