/*
 * Worker-thread job started by SingerRankController.loadChartTypes when the stored chart types
 * cannot be used. It asks the repository to load them and reports success or failure to the given
 * handler.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

import android.os.Handler;

final class RankPeriodTask implements Runnable {
        final SingerRankController controller;
        private final Handler handler;
        RankPeriodTask(SingerRankController controller, Handler handler) {
            this.controller = controller;
            this.handler = handler;
        }

        @Override
        public final void run() {
            int code = controller.getRepository().loadChartTypes();
            // The loading dialog is closed before the handler is told the result; any non-zero
            // code counts as failure.
            ProgressDialogHelper.dismiss();
            if (code != 0) {
                this.handler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_PLUS_FAIL);
            } else {
                this.handler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_PLUS_SUCC);
            }
        }
    
    
}
