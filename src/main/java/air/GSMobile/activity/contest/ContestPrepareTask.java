package air.GSMobile.activity.contest;

final class ContestPrepareTask implements Runnable {
    final ContestLoadingActivity activity;

    ContestPrepareTask(ContestLoadingActivity contestloadingactivity) {
        activity = contestloadingactivity;
    }

    @Override
    public final void run() {
        // Creates the contest from the playlist's id and star level on a worker thread. The result is
        // posted to handler so it is handled on that thread.
        int createResult = activity.contestLoader.createContest(
                air.GSMobile.model.AppState.getInstance().getPlaylist().getPlaylistId(),
                air.GSMobile.model.AppState.getInstance().getPlaylist().getStars());
        activity.handler.post(new ContestPrepareResultTask(this, createResult));
    }
}
