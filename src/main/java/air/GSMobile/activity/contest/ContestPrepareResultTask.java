/*
 * Runs on the loading handler with the code returned by createContest. A nonzero code sends 8197,
 * which opens the retry dialog, and its retry calls startPrepare again. Zero starts a
 * MusicDownloader that reports its progress to the same handler.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.model.Song;
import air.GSMobile.contest.MusicDownloader;

import java.util.List;

final class ContestPrepareResultTask implements Runnable {
    final ContestPrepareTask prepareTask;
    private final int resultCode;

    ContestPrepareResultTask(ContestPrepareTask contestpreparetask, int resultCode) {
        prepareTask = contestpreparetask;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        if (resultCode != 0) {
            // 创建失败，停止操作，给用户弹窗提示
            prepareTask.activity.handler.sendEmptyMessage(8197);
        } else {
            // On success every song URL in list order is downloaded, starting from 0.
            List history = air.GSMobile.model.AppState.getInstance().getSongs();
            String[] urls = new String[history.size()];
            for (int i = 0; i < history.size(); i++) {
                urls[i] = ((Song) history.get(i)).getUrl();
            }

            prepareTask.activity.downloader = new MusicDownloader(prepareTask.activity,
                    prepareTask.activity.handler, urls, 0);
            prepareTask.activity.downloader.startLoading();
        }
    }
}
