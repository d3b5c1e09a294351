/*
 * Fetches one page of history rankings for a rank type on a worker thread. It posts the list, or a
 * failure code, to the handler passed to SingerRankController.loadRankPage.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

import java.util.List;

/**
 * 加载某一页的排行
 */
final class RankPageTask implements Runnable {
        final SingerRankController rankController;
        private final String rankType;
        private final int page;
        private final int pageSize;
        /**
         * Comes from the controller's viewed period for this rank type, not from a rank position,
         * and goes to fetchRankPage as its last argument.
         */
        private final int lastRank;
        private final Handler resultHandler;

        RankPageTask(SingerRankController controller, String rankType,
                int page, int lastRank, Handler resultHandler) {
            this.rankController = controller;
            this.rankType = rankType;
            this.page = page;
            // Every page is requested with a fixed size of 20.
            this.pageSize = 20;
            this.lastRank = lastRank;
            this.resultHandler = resultHandler;
        }

        @Override
        public final void run() {
            List rankList = this.rankController.getRepository().fetchRankPage(
                    rankType, this.page, this.pageSize, this.lastRank);
            // Only a null list counts as failure; an empty list is still sent as the success
            // message's object.
            if (rankList == null) {
                resultHandler.sendEmptyMessage(HandlerCode.GET_HISTORY_SINGER_RANK_BY_TAG_FAIL);
            } else {
                resultHandler.obtainMessage(HandlerCode.GET_HISTORY_SINGER_RANK_BY_TAG_SUCC, rankList).sendToTarget();
            }
        }
    
    
}
