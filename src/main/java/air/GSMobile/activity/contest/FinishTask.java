package air.GSMobile.activity.contest;

/**
 * Each run starts a new thread, so posting it twice sends the score twice.
 */
final class FinishTask implements Runnable {
    final ContestActivity activity;

    FinishTask(ContestActivity contestactivity) {
        activity = contestactivity;
    }

    @Override
    public final void run() {
        // Posted 800 ms after the last answer; the score is sent off the main thread and
        // ContestScoreTask posts its result back to the handler.
        new Thread(new ContestScoreTask(activity)).start();
    }
}
