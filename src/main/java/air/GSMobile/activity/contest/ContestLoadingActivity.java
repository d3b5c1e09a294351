/*
 * Loading screen shown before a contest. onCreate picks work by AppState mode: mode 1 creates a
 * contest, mode 3 runs load type 8195 and mode 5 runs load type 8196, each on a worker thread that
 * posts its result back to handler. Song downloads report their percentage to handler, and
 * reaching 100 opens ContestActivity. Each failure opens a retry dialog served by
 * RetryDialogListener. The back key works only once onTimerTick has set canExit; a
 * LoadingTimerTask is scheduled 20 seconds after onCreate.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.R;
import air.GSMobile.activity.BaseActivity;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.contest.MusicDownloader;
import air.GSMobile.model.Song;
import air.GSMobile.share.DialogHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;

public class ContestLoadingActivity extends BaseActivity {
    private ImageView lightImage;
    private ImageView diskImage;
    private Timer timeoutTimer;
    /**
     * Frame animations taken from the disk and light image drawables in onCreate. They are started
     * by the pre-draw listeners and stopped in onStop.
     */
    AnimationDrawable lightAnimation;
    AnimationDrawable diskAnimation;
    /**
     * Gates the back key. It is false until onTimerTick runs and is reset to false in onStop.
     */
    boolean canExit = false;
    ContestApi contestLoader = null;
    /**
     * Replaced each time a song download starts: after contest creation, after a successful 8195
     * load, or on a music-load retry.
     */
    MusicDownloader downloader = null;
    TextView progressText;
    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper. Worker
     * tasks post here so that all UI work runs on that thread.
     */
    Handler handler = new ContestLoadingHandler(this);
    /**
     * Holds arg1 of the last MUSIC_LOAD_FAIL message. A retry passes it to the new MusicDownloader
     * and then resets it to 0.
     */
    int pendingValue = 0;
    /**
     * True while a retry dialog is open, so further failure messages do not stack a second dialog.
     * Either dialog button clears it.
     */
    boolean requesting = false;
    DialogHelper dataService;
    /**
     * Written by ContestLoadTask on a worker thread and read by ContestLoadResultTask after the
     * post. 0 means success, and -3 gets its own branch.
     */
    int loadResult = 0;
    /**
     * Start each animation from a pre-draw callback, once the image is laid out and about to draw.
     */
    ViewTreeObserver.OnPreDrawListener diskPreDrawListener = new DiskAnimationStarter(this);
    ViewTreeObserver.OnPreDrawListener lightPreDrawListener = new LightAnimationStarter(this);

    /**
     * Remembers the code of the failure that opened the dialog. The negative button retries that
     * step: MUSIC_LOAD_FAIL restarts the download, 8197 creates the contest again, and 8195 or
     * 8196 repeats that load. Any other code only dismisses. The positive button closes the
     * screen.
     */
    public final class RetryDialogListener implements DialogInterface.OnClickListener {
        private int mode;

        public RetryDialogListener(int mode) {
            this.mode = mode;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Cleared before acting, so a failure caused by the retry can open a new dialog.
            requesting = false;
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    switch (mode) {
                        case HandlerCode.MUSIC_LOAD_FAIL:
                            List history = air.GSMobile.model.AppState.getInstance().getSongs();
                            String[] urls = new String[history.size()];
                            for (int i = 0; i < history.size(); i++) {
                                urls[i] = ((Song) history.get(i)).getUrl();
                            }

                            downloader = new MusicDownloader(ContestLoadingActivity.this,
                                    handler, urls, pendingValue);
                            downloader.startLoading();
                            // Reset after use, so a later download that starts without a fresh
                            // failure message begins from 0.
                            pendingValue = 0;
                            break;
                        case 8197:
                            ContestLoadingActivity.this.startPrepare();
                            break;
                        case 8195:
                        case 8196:
                            ContestLoadingActivity.this.startLoad(mode);
                            break;
                    }
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    ContestLoadingActivity.this.finish();
                    break;
            }

        }
    }

    private void startPrepare() {
        new Thread(new ContestPrepareTask(this)).start();
    }

    final void startLoad(int loadType) {
        new Thread(new ContestLoadTask(this, loadType)).start();
    }

    /**
     * Opens the target screen and finishes this one, so the back key cannot return to the loading
     * screen. The intent is kept in the inherited intent field.
     */
    static void access$1300(ContestLoadingActivity activity, Class target) {
        activity.intent = new Intent(activity, target);
        activity.startActivity(activity.intent);
        activity.finish();
    }

    /**
     * 允许按返回键关闭
     */
    static void onTimerTick(ContestLoadingActivity activity) {
        activity.canExit = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_loading);
        this.contestLoader = new ContestApi(this);
        this.dataService = new DialogHelper(this);
        this.progressText = ((TextView) findViewById(R.id.contest_loading_txt_progress));
        this.diskImage = ((ImageView) findViewById(R.id.contest_loading_img_disk));
        this.lightImage = ((ImageView) findViewById(R.id.contest_loading_img_light));
        this.diskAnimation = ((AnimationDrawable) this.diskImage.getDrawable());
        this.lightAnimation = ((AnimationDrawable) this.lightImage.getDrawable());
        this.diskImage.getViewTreeObserver().addOnPreDrawListener(this.diskPreDrawListener);
        this.lightImage.getViewTreeObserver().addOnPreDrawListener(this.lightPreDrawListener);
        // Any mode other than 1, 3 or 5 starts no work; only the timer below is scheduled.
        switch (air.GSMobile.model.AppState.getInstance().getMode()) {
            case 1:
                this.progressText.setVisibility(View.VISIBLE);
                this.startPrepare();
                break;
            case 3:
                this.progressText.setVisibility(View.VISIBLE);
                this.startLoad(8195);
                break;
            case 5:
                this.progressText.setVisibility(View.GONE);
                this.startLoad(8196);
                break;
            default:
                break;
        }
        this.canExit = false;
        // java.util.Timer runs the task on its own background thread after 20000 ms. onStop
        // cancels the timer.
        this.timeoutTimer = new Timer();
        this.timeoutTimer.schedule(new LoadingTimerTask(this), 20000L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, whether or not finish runs, so the default
        // back action never applies on this screen.
        boolean b = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this.canExit) {
                    this.finish();
                }
                b = true;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        MtaStats.trackEvent(this, "activity_contest_loading");
        super.onResume();
    }

    @Override
    protected void onStop() {
        // The animation stops are guarded, so an exception there cannot skip cancelling the timer
        // below.
        try {
            this.diskAnimation.stop();
            this.lightAnimation.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
        }
        this.canExit = false;
        super.onStop();
    }
}
