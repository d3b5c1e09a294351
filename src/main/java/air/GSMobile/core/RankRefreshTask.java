/*
 * Asks the server for the latest ranking period of one rank type and applies it to
 * SingerRankController. The returned wrapper becomes the controller's rankResult, the refresh time
 * is saved to preferences, and every chart type's viewed period is moved through updateRankPeriod.
 * The outcome reaches the handler as one of three codes.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.WeekFormatter;

import android.os.Handler;

import java.util.List;

final class RankRefreshTask implements Runnable {
        final SingerRankController rankController;
        /**
         * The value stored under "share_singer_rank_refresh_time" when refreshRank was called, or
         * 0 when none was stored.
         */
        private final int refreshTime;
        private final String rankType;
        private final Handler resultHandler;

        RankRefreshTask(SingerRankController controller, int refreshTime,
                String rankType, Handler resultHandler) {
            this.rankController = controller;
            this.refreshTime = refreshTime;
            this.rankType = rankType;
            this.resultHandler = resultHandler;
        }

        @Override
        public final void run() {
            // Locks the shared repository so this refresh and RankShareTask never make their
            // repository calls at the same time. A refresh started from inside RankShareTask waits
            // here until that task returns.
            synchronized (this.rankController.getRepository()) {
                WeekFormatter rankWrapper = this.rankController
                        .getRepository().fetchRefreshInfo(refreshTime,
                                rankType);
                if (rankWrapper != null) {
                    this.rankController.rankResult = rankWrapper;
                    int seconds = rankWrapper.getDataFreshTime();
                    // A refresh time of 0 sends the in-time code and leaves preferences and
                    // periods untouched, although rankResult has already been replaced.
                    if (seconds == 0) {
                        this.resultHandler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_BY_TAG_INTIME);
                    } else {
                        this.rankController.putPref(
                                "share_singer_rank_refresh_time", Integer
                                        .valueOf(rankWrapper.getDataFreshTime()));
                        // Passing the server's period moves types that were on the old newest
                        // period up to it. Types the user had moved further back stay where they
                        // are.
                        List rankList = this.rankController.getChartTypes();
                        this.rankController.updateRankPeriod(rankList,
                                rankWrapper.getPeriod());
                        this.resultHandler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_BY_TAG_SUCC);
                    }
                } else {
                    this.resultHandler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_BY_TAG_FAIL);
                }
            }
        }
    
}
