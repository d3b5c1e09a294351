/*
 * Worker-thread job started by SignInController.submitDailyTask that syncs the daily task for one
 * sign date with a fixed count of 1. It sends no message and closes no dialog.
 */
package air.GSMobile.core;

final class RetroSignTask implements Runnable {
    
    final SignInController controller;
    private final String signDate;
    private final int retroCount;
    RetroSignTask(SignInController controller, String signDate) {
        this.controller = controller;
        this.signDate = signDate;
        this.retroCount = 1;
    }

    @Override
    public final void run() {
        controller.signInModel.syncDailyTask(signDate, retroCount);
    }


}
