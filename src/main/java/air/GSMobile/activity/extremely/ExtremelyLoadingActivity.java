/*
 * Shows a loading screen with two frame animations while the songs for a contest are fetched, then
 * opens ExtremelyContestActivity with the same playlist id and contest type. onCreate reads the
 * extras, starts the animations, calls requestPlaylist and schedules a timer task. Progress and
 * failures come back as handler messages that handleLoadingMessage turns into progress text, a
 * retry dialog or the switch to the contest screen. Only one retry dialog shows at a time, and
 * RetryDialogListener either resets and leaves or repeats the step that failed. The back key
 * closes the screen only once finishable has been set, and onStop clears it again.
 */
package air.GSMobile.activity.extremely;

import air.GSMobile.R;
import air.GSMobile.activity.BaseActivity;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.ContestManager;
import air.GSMobile.share.DialogHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;

public class ExtremelyLoadingActivity extends BaseActivity {

    /** 进度文本 */
    TextView progressText;
    /** 播放动画的圆盘 */
    private ImageView diskImage;
    /** 播放动画的光效 */
    private ImageView lightImage;
    
    private ContestManager dataManager;
    private DialogHelper loader;
    private AnimationDrawable diskAnimation;
    private AnimationDrawable lightAnimation;

    /**
     * Percentage from the last MUSIC_LOAD_FAIL message. The retry for that failure passes it to
     * loadSongsByIndex and then sets it back to 0.
     */
    int progress = 0;
    /**
     * True while a retry dialog is open, so later failures don't open a second one. Either dialog
     * button clears it.
     */
    private boolean loading = false;
    private Timer timer;
    
    String playlistId = "";
    int contestType;
    /**
     * Set by allowBackFinish and cleared in onCreate and onStop. onKeyDown finishes on back only
     * while it is true.
     */
    boolean finishable = false;
    
    Handler handler = new LoadingHandler(this);
    
    /**
     * 开始请求预加载歌单
     */
    void requestPlaylist() {
        boolean isBindFriends = true;
        List recentFriends = CgwApplication.getInstance().getExtremelySongIds();
        // The list is the playlist's song pool: while it is empty the pool is fetched (its 4104
        // comes back here), then the contest songs are generated from it.
        if (recentFriends == null || recentFriends.size() <= 0)
        {
            isBindFriends = false;
        }

        if (isBindFriends){
            dataManager.genSongs(playlistId, handler, contestType);
        } else {
            dataManager.loadAllSongIds(playlistId, handler);
        }
    }
    
    /**
     * 弹出重试提示
     */
    void showErrorDialog(int msgWhat) {
        // Example: LOAD_ARENA_SONGS_FAIL opens the dialog and sets loading. A MUSIC_LOAD_FAIL that
        // arrives before a button is pressed gets no dialog of its own, though
        // handleLoadingMessage has already stored its arg1 in progress.
        if (!loading) {
            loader.showLoadingErrorDialog(1, new RetryDialogListener(msgWhat));
            loading = true;
        }
    }
    
    /**
     * 处理加载进度与错误消息
     */
    static void handleLoadingMessage(ExtremelyLoadingActivity activity, Message msg) {
        // Static and given the activity explicitly, so it reads and changes that activity's fields
        // directly. Unknown codes are ignored.
        switch (msg.what) {
        case HandlerCode.LOAD_ALL_SONG_IDS_SUCC:
            // Runs requestPlaylist again, which checks the application's song id list a second
            // time to choose its branch.
            activity.requestPlaylist();
            break;
        case HandlerCode.LOAD_ALL_SONG_IDS_FAIL:
        case HandlerCode.LOAD_ARENA_SONGS_FAIL:
        case HandlerCode.LOAD_EXTREMELY_SONGS_URL_FAIL:
            activity.showErrorDialog(msg.what);
            break;
        case HandlerCode.MUSIC_LOAD_SUCC:
            // arg1 is a percentage. Only the exact value 100 opens the contest screen, passing on
            // the same playlist_id and contest_type extras, and finish removes this screen from
            // the back stack.
            activity.progressText.setText(msg.arg1 + "%");
            if (msg.arg1 == 100) {
                activity.intent = new Intent(activity, ExtremelyContestActivity.class);
                activity.intent.putExtra("playlist_id", activity.playlistId);
                activity.intent.putExtra("contest_type", activity.contestType);
                activity.startActivity(activity.intent);
                activity.finish();
            }
            break;
        case HandlerCode.MUSIC_LOAD_FAIL:
            // Stored before the dialog opens so a negative-button retry can pass it to
            // loadSongsByIndex.
            activity.progress = msg.arg1;
            activity.showErrorDialog(msg.what);
            break;
        default:
            break;
        }
    }
    
    /**
     * 允许按返回键关闭
     */
    static void allowBackFinish(ExtremelyLoadingActivity activity) {
        activity.finishable = true;
    }
    
    /**
     * 重试选择回调
     */
    public final class RetryDialogListener implements DialogInterface.OnClickListener {
        /**
         * The failure code that opened the dialog, used to pick which step to repeat.
         */
        private int messageWhat;
        
        public RetryDialogListener(int what) {
            messageWhat = what;
        }
        
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Cleared before the branch so a failure during the retry can open a new dialog.
            loading = false;
            // The positive button resets app state and leaves. The negative button dismisses the
            // dialog and repeats the failed step. Other buttons only clear the flag.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ContestManager.resetAppState();
                finish();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
                switch (messageWhat) {
                case HandlerCode.LOAD_ALL_SONG_IDS_FAIL:
                    requestPlaylist();
                    break;
                case HandlerCode.LOAD_ARENA_SONGS_FAIL:
                    dataManager.genSongs(playlistId, handler, contestType);
                    break;
                case HandlerCode.LOAD_EXTREMELY_SONGS_URL_FAIL:
                    // The URL and music retries use the fixed arguments 0 and 10.
                    dataManager.loadSongUrls(0, 10, handler);
                    break;
                case HandlerCode.MUSIC_LOAD_FAIL:
                    dataManager.loadSongsByIndex(0, 10, progress, handler);
                    // Reset after the call so a later retry starts from 0 unless a new failure
                    // stores another value.
                    progress = 0;
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_loading);

        dataManager = new ContestManager(this);
        loader = new DialogHelper(this);
        
        intent = getIntent();
        // getStringExtra returns null when the extra is missing, and that null is passed on to
        // ContestManager.
        playlistId = intent.getStringExtra("playlist_id");
        contestType = intent.getIntExtra("contest_type", 0);

        progressText = (TextView) findViewById(R.id.contest_loading_txt_progress);
        diskImage = (ImageView) findViewById(R.id.contest_loading_img_disk);
        lightImage = (ImageView) findViewById(R.id.contest_loading_img_light);

        // The casts need the layout's images to hold AnimationDrawable drawables. Anything else
        // throws ClassCastException here.
        diskAnimation = (AnimationDrawable) diskImage.getDrawable();
        lightAnimation = (AnimationDrawable) lightImage.getDrawable();

        diskAnimation.start();
        lightAnimation.start();

        requestPlaylist();
        // Back stays blocked until the scheduled task runs 20000 ms later or loading completes.
        finishable = false;
        timer = new Timer();
        timer.schedule(new LoadingTimerTask(this), 20000); // 20s
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, even while finishable is false, so the system never
        // handles it here.
        boolean result = true;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (finishable) {
                finish();
            }
            break;
        default:
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        MtaStats.trackEvent(this, "activity_extremely_loading");
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        // A failure to stop the animations is only printed, so the timer is still cancelled below.
        try {
            diskAnimation.stop();
            lightAnimation.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (timer != null) {
            timer.cancel();
        }
        // Back is blocked again after the screen returns, until finishable is set anew.
        finishable = false;
        super.onStop();
    }
}
