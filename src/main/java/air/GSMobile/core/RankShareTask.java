/*
 * Loads details for the top singers of one rank type. It reads their ids from the local database,
 * sends them as one comma-joined string together with the stored refresh time, and reports the
 * result to the handler. When the server answers -1001, it also starts a ranking refresh.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.freegift.ChartApi;

import android.os.Handler;

import java.util.ArrayList;

/**
 * 分享排行榜
 */
final class RankShareTask implements Runnable {
        private final String rankType;
        final SingerRankController controller;
        private final Handler handler;

        RankShareTask(SingerRankController controller, String rankType, Handler handler) {
            this.controller = controller;
            this.rankType = rankType;
            this.handler = handler;
        }

        @Override
        public final void run() {
            // The repository lock, shared with RankRefreshTask, is held for the whole exchange,
            // including the messages sent at the end.
            synchronized (controller.getRepository()) {
                ArrayList singerList = null;
                singerList = this.controller.database.getTopSingerIds(rankType);
                int size = singerList.size();
                // With no stored ids, only the end code is sent and no request is made.
                if (size <= 0) {
                    this.handler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_BY_IDS_END);
                    return;
                }
                // The stored refresh time, or 0 when none, is sent with the ids as the start
                // offset.
                int startOffset = this.controller.getIntPref("share_singer_rank_refresh_time", 0);
                SingerRankController rankController = this.controller;
                StringBuffer ids = new StringBuffer();
                int len = singerList.size();
                // Joins the ids with commas and no trailing separator; ids "a", "b", "c" give
                // "a,b,c".
                for (int i = 0; i < len; i++) {
                    ids.append((String) singerList.get(i));
                    if (i != len - 1) {
                        ids.append(",");
                    }
                }
                new StringBuilder("sids:").append(ids.toString());
                String idsStr = ids.toString();
                ChartApi repo = this.controller.getRepository();
                int statusCode = repo.fetchSingersByIds(idsStr, startOffset, rankType);
                if (statusCode == 0) {
                    this.handler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_BY_IDS_SUCC);
                } else if (statusCode == -1001) {
                    this.controller.refreshRank(rankType, this.handler);
                    this.handler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_OVERTIME);
                } else {
                    this.handler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_BY_IDS_FAIL);
                }
            }
        }
    
}
