/*
 * Runs on the loading handler after ContestLoadTask has stored loadResult. Depending on the code
 * it reports an error, starts the song download, restarts as a current-contest load, or sends 8194
 * to open the result page.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.model.Song;
import air.GSMobile.contest.MusicDownloader;

import java.util.List;

final class ContestLoadResultTask implements Runnable {
    final ContestLoadTask loadTask;
    private final int loadType;

    ContestLoadResultTask(ContestLoadTask loadtask, int loadType) {
        loadTask = loadtask;
        this.loadType = loadType;
    }

    @Override
    public final void run() {
        // Traced cases: result 0 with type 8195 downloads the songs; result 0 with type 8196 sends
        // 8194; -3 with type 8196 reloads as 8195. Any other nonzero result, or -3 with type 8195,
        // sends loadType itself, which the loading handler turns into a retry dialog.
        if (loadTask.activity.loadResult != 0
                && (loadTask.activity.loadResult != -3 || loadType == 8195)) {
            loadTask.activity.handler.sendEmptyMessage(loadType);
        } else if (loadType == 8195) {
            // 正在pk，需要另外去下载音乐
            List history = air.GSMobile.model.AppState.getInstance().getSongs();
            String[] urls = new String[history.size()];
            for (int i = 0; i < history.size(); i++) {
                urls[i] = ((Song) history.get(i)).getUrl();
            }

            loadTask.activity.downloader = new MusicDownloader(loadTask.activity,
                    loadTask.activity.handler, urls, 0);
            loadTask.activity.downloader.startLoading();
        } else if (loadTask.activity.loadResult == -3) {
            loadTask.activity.startLoad(8195);
        } else {
            loadTask.activity.handler.sendEmptyMessage(8194);
        }
    }
}
