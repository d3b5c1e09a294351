/*
 * Runs a contest load off the main thread. Type 8195 calls loadCurrentContest and any other type
 * calls fetchPreviousContest, both for the opponent's id. The code is stored in loadResult before
 * ContestLoadResultTask is posted, and that task reads it back on the handler thread.
 */
package air.GSMobile.activity.contest;

final class ContestLoadTask implements Runnable {
    final ContestLoadingActivity activity;
    private final int loadType;

    ContestLoadTask(ContestLoadingActivity contestloadingactivity, int loadType) {
        activity = contestloadingactivity;
        this.loadType = loadType;
    }

    @Override
    public final void run() {
        String userId = air.GSMobile.model.AppState.getInstance().getOpponent().id;
        if (loadType == 8195) {
            activity.loadResult = activity.contestLoader.loadCurrentContest(activity, userId);
        } else {
            activity.loadResult = activity.contestLoader.fetchPreviousContest(activity, userId);
        }
        activity.handler.post(new ContestLoadResultTask(this, loadType));
    }
}
