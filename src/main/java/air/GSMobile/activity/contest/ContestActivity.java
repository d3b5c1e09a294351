/*
 * Runs one five-question music contest. For each question it plays a downloaded clip, starts an
 * answer countdown and waits for a tap on one of the option buttons. It then scores the tap
 * against the song's answer and, when gameMode is not 1, against the opponent's stored pick. After
 * a short delay it moves to the next question. Control passes between prepareContest, startContest
 * and checkAnswer and through message codes on the shared handler, which the static handleMessage
 * dispatches. Those steps share currentIndex, the streak counters, the retryPending, finished and
 * replaying flags and the per-question result lists in contestInfo.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.config.ResourceIds;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.core.ChallengeManager;
import air.GSMobile.database.OpponentDb;
import air.GSMobile.model.Song;
import air.GSMobile.model.TimeRange;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.parse.ConfigParser;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.DownloadStorage;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ContestActivity extends ContestBaseActivity implements View.OnClickListener {

    /**
     * Resolves the local file for each question's clip under the "CgwDownload" folder, inside
     * playQuestionAudio.
     */
    private DownloadStorage fileManager;
    /**
     * Shows the loading-error dialogs for handler messages 12292 and 12293.
     */
    DialogHelper dialogManager = null;
    /**
     * Sends the final results, through submitResult and finishContest.
     */
    ContestApi resultSubmitter = null;
    /**
     * Starts at -1, so the first prepareContest advances to index 0. Any value above 4 means all
     * five questions are done.
     */
    int currentIndex = -1;
    /**
     * Set in startContest right after the clip starts. checkAnswer measures the answer time from
     * it.
     */
    long startTime = 0;
    /**
     * Set by submitAnswer once the index passes 4. From then on prepareContest returns at once.
     */
    boolean finished = false;
    /**
     * Set when the find-error icon is tapped, before the purchase result arrives. While it is
     * true, setItemsEnabled(true) leaves that icon alone. prepareContest clears it for each newly
     * shown question.
     */
    private boolean findErrorUsed = false;
    /**
     * Set on MUSIC_LOAD_SUCC so the next prepareContest shows the same index again instead of
     * advancing. startContest clears it.
     */
    boolean retryPending = false;
    /**
     * True only while the replay item plays the clip again. playQuestionAudio then keeps the
     * running countdown instead of restarting it.
     */
    private boolean replaying = false;

    /**
     * Only when this is true does the back key close the screen. Otherwise the back key is
     * consumed and nothing happens.
     */
    private boolean exitAllowed = false;
    /**
     * Loaded on first use in prepareContest, then reused for every later question.
     */
    private Animation optionEnterAnim = null;
    /**
     * The current answer countdown. resetTimer cancels it.
     */
    private CountDownTimer countDownTimer;
    ImageView animView;
    LinearLayout optionsLayout;
    private ImageView findErrorIcon;
    private ImageView replayIcon;
    private ImageView replaceIcon;
    private TextView findErrorCount;
    private TextView replayCount;
    private TextView replaceCount;
    /**
     * Current run of correct answers. A wrong answer resets it to 0. checkAnswer clamps it to 5
     * after scoring, and updateProgress uses it to preview the next score.
     */
    int myRightTimes = 0;
    /**
     * The opponent's run of correct answers, kept the same way for modes other than 1.
     */
    int opponentRightTimes = 0;
    /**
     * Index 0 to 3 of the option that is being checked, whether tapped or taken from a stored
     * result.
     */
    int selectedOption = 0;
    /**
     * Copied from userId in initData. It is the key for the opponent database and the home-screen
     * prefs at the end of the contest.
     */
    String contestId;
    /**
     * Opponent database. At the end of the contest it is updated, or the opponent is saved through
     * challengeManager.
     */
    OpponentDb manager;

    /**
     * Handles the dialog shown for message 12293. The negative button dismisses it and schedules
     * FinishTask in 800 ms. The positive button closes the activity.
     */
    private final class ContinueDialogListener implements
            DialogInterface.OnClickListener {
        private ContinueDialogListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    scheduleNextQuestion();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles the dialog shown for message 12292. The negative button sends the current answer
     * again through submitAnswer. The positive button closes the activity.
     */
    private final class RetryDialogListener implements
            DialogInterface.OnClickListener {
        private RetryDialogListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    submitAnswer();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shared by the three item icons. With no network it shows a toast and leaves everything
     * clickable. Otherwise it locks options and items first, so nothing can be tapped while the
     * purchase is pending. Handler messages 4145, 4146, 4148 and MUSIC_LOAD_FAIL re-enable them
     * through useItem, showLoadError or setItemsEnabled.
     */
    private final class ItemClickListener implements View.OnClickListener {
        private ItemClickListener() {
        }

        @Override
        public final void onClick(View v) {
            if (!NetworkUtil.isNetworkAvailable(ContestActivity.this)) {
                ToastUtil.showShortToast(ContestActivity.this, R.string.nw_exception);
            } else {
                setItemsEnabled(false);
                switch (v.getId()) {
                    case R.id.banner_item_icon_find_error:
                        // Set before the purchase result so that useItem's setItemsEnabled(true)
                        // does not refresh the find-error icon for this question.
                        findErrorUsed = true;
                        challengeManager.consumeItem("I001");
                        break;
                    case R.id.banner_item_icon_replay:
                        challengeManager.consumeItem("I003");
                        break;
                    case R.id.banner_item_icon_replace:
                        challengeManager.consumeItem("I002");
                        break;
                }
            }
        }
    }

    /**
     * Copies the song's option texts onto the buttons in order. Buttons beyond the options' length
     * keep their old text. Any exception, such as a bad index, a null list or more options than
     * buttons, is caught, and the first four buttons are then blanked.
     */
    private void showQuestion(int index) {
        try {
            List<Song> dataList = contestInfo.getSongs();
            String[] options = dataList.get(index).getOptions();
            for (int i = 0; i < options.length; i++) {
                optionButtons[i].setText(options[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            for (int i = 0; i < 4; i++) {
                optionButtons[i].setText("");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handed to ChallengeManager in onCreate, so that class and the tasks here post to the same
     * handler.
     */
    Handler handler = new ContestHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Records and shows one answer. It returns early when there are no songs or the index is past
     * the list. The time score is elapsed ms divided by 100, capped at 100. For example, 3450 ms
     * gives 34 and 12000 ms gives 120, which is capped to 100.
     */
    private void checkAnswer(View view) {
        List<Song> dataList = contestInfo.getSongs();
        if (dataList == null || currentIndex >= dataList.size()) {
            return;
        }
        // Stops the countdown before measuring, so it cannot keep ticking while the answer is
        // scored.
        resetTimer();
        long passTime = System.currentTimeMillis() - startTime;
        int timeScore = (int) (passTime / 100);
        timeScore = timeScore > 100 ? 100 : timeScore;

        contestInfo.getMineResults().get(currentIndex).setTime(timeScore);
        contestInfo.getMineResults().get(currentIndex).setOpt(selectedOption);

        int correctAnswer = dataList.get(currentIndex).getAnswer();
        // 显示正误标识
        optionButtons[correctAnswer].setBackgroundResource(R.drawable.contest_option_bg_right);
        if (selectedOption != correctAnswer) {
            view.setBackgroundResource(R.drawable.contest_option_bg_wrong);
            myQuestionNumbers[currentIndex].setBackgroundResource(R.drawable.contest_title_icon_wrong);
            myQuestionNumbers[currentIndex].setText("");
            CgwApplication.getInstance().getSoundManager().playSound(2, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            myRightTimes = 0;
            contestInfo.getMineResults().get(currentIndex).setCombos(0);
            contestInfo.getMineResults().get(currentIndex).setScore(0);

        } else {
            myRightTimes++;
            contestInfo.getMineResults().get(currentIndex).setCombos(myRightTimes);
            // The score for a correct answer comes from calculateScore using the stored time and
            // the new streak.
            int challengeWeight = ChallengeManager.calculateScore(contestInfo.getMineResults().get(currentIndex));
            contestInfo.getMineResults().get(currentIndex).setScore(challengeWeight);
            myQuestionNumbers[currentIndex].setBackgroundResource(R.drawable.contest_title_icon_right);
            myQuestionNumbers[currentIndex].setText("");
            CgwApplication.getInstance().getSoundManager().playSound(1, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // From the third correct answer in a row, each further correct answer adds one
            // playlist point. For example, a run of 3, 4, 5 adds 3 points.
            if (myRightTimes >= 3) {
                int level = contestInfo.getPlaylist().getPoints();
                contestInfo.getPlaylist().setPoints(level + 1);
            }
        }
        // Only outside mode 1 is the opponent's stored option judged and this question's result
        // submitted at once.
        if (gameMode != 1) {
            if (contestInfo.getOppResults().get(currentIndex).getOpt() != correctAnswer) {
                opponentRightTimes = 0;
                contestInfo.getOppResults().get(currentIndex).setCombos(0);
                contestInfo.getOppResults().get(currentIndex).setScore(0);
                opponentQuestionNumbers[currentIndex].setBackgroundResource(R.drawable.contest_title_icon_wrong);
                opponentQuestionNumbers[currentIndex].setText("");

            } else {
                opponentRightTimes++;
                contestInfo.getOppResults().get(currentIndex).setCombos(opponentRightTimes);
                opponentQuestionNumbers[currentIndex].setBackgroundResource(R.drawable.contest_title_icon_right);
                opponentQuestionNumbers[currentIndex].setText("");
            }
            submitAnswer();
        }
        // The opponent total sums only the questions up to this one, because subList's end is
        // exclusive, hence the +1. The own total sums the whole list.
        updateScore(GeneralUtils.totalScore(contestInfo.getOppResults().subList(0, currentIndex + 1)),
                GeneralUtils.totalScore(contestInfo.getMineResults()));
        Timer timer = new Timer();
        setItemsEnabled(false);
        long animDelay = 400;
        int animResId = 0;
        // No streak means no streak icon. Otherwise the streak is clamped to 5 and used as the
        // index into ResourceIds.iconIds. The clamp is written back, so a run of 7 shows
        // iconIds[5] and continues from 5.
        if (myRightTimes == 0) {
            animResId = 0;
        } else {
            myRightTimes = myRightTimes > 5 ? 5 : myRightTimes;
            animResId = ResourceIds.iconIds[myRightTimes];
        }
        // A streak icon lengthens the wait before the next question from 400 ms to 700 ms, so the
        // animation can show.
        if (animResId != 0) {

            animDelay = 700;
            animView.setVisibility(View.VISIBLE);
            animView.setImageResource(animResId);
            AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(
                    this, R.anim.right_times);
            animView.setAnimation(anim);
            anim.start();
        }
        // ContestNextQuestionTask runs on the java.util.Timer thread after the chosen delay.
        TimerTask timerTask = new ContestNextQuestionTask(this);
        timer.schedule(timerTask, animDelay);
    }

    /**
     * Runs after a purchase succeeds (message 4145). Find-error removes random wrong options and
     * stays greyed out for this question. Replay plays the clip again without restarting the
     * answer clock. Replace asks for a new question through replaceSong.
     */
    private void useItem(String itemId) {
        if ("I001".equals(itemId)) {
            setItemsEnabled(true);
            // Receives the option buttons and the correct answer index of the current song.
            ChallengeManager.disableRandomOptions(optionButtons, contestInfo.getSongs().get(currentIndex).getAnswer());
            findErrorIcon.setImageResource(R.drawable.item_find_error_disable);
            findErrorCount.setBackgroundResource(R.drawable.item_num_bg_disable);

            int intPref = challengeManager.getIntPref(itemId, 0);
            // Counts of 100 or more show as "N". For example, 5 shows "5" and 120 shows "N".
            String numText = intPref < 100 ? String.valueOf(intPref) : "N";
            findErrorCount.setText(numText);
            // This comes after setItemsEnabled(true) so the icon stays locked for the rest of the
            // question.
            findErrorIcon.setClickable(false);
        } else if ("I003".equals(itemId)) {
            setItemsEnabled(true);
            try {
                // Set before playing, so the countdown already running is kept.
                replaying = true;
                playQuestionAudio();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("I002".equals(itemId)) {
            // Unlike the other two items, nothing is re-enabled in this branch.
            challengeManager.replaceSong(contestInfo.getPlaylist().getPlaylistId(), contestInfo.getPlaylist().getStars(),
                    currentIndex);
        }
    }

    /**
     * Enabling refreshes each item from its stored count; find-error is skipped once it has been
     * used for this question. Each option button becomes clickable unless its tag is -1.
     * prepareContest sets every tag to 0 for a new question. Disabling locks all icons and all
     * buttons without conditions.
     */
    private void setItemsEnabled(boolean enable) {
        if (enable) {
            if (!findErrorUsed) {
                refreshFindErrorItem();
            }
            refreshReplayItem();
            refreshReplaceItem();
            for (int i = 0; i < optionButtons.length; i++) {
                if (((Integer) optionButtons[i].getTag()) != -1)
                    optionButtons[i].setClickable(enable);
            }
        } else {
            findErrorIcon.setClickable(false);
            replayIcon.setClickable(false);
            replaceIcon.setClickable(false);
            for (int i = 0; i < optionButtons.length; i++) {
                optionButtons[i].setClickable(false);
            }
        }
    }

    /**
     * A count above zero shows the active icon and makes it clickable. Zero shows the greyed icon,
     * which cannot be clicked. The count text follows the same "N" rule for 100 or more.
     */
    final void refreshFindErrorItem() {
        int count = challengeManager.getIntPref("I001", 0);
        String numText = count < 100 ? String.valueOf(count) : "N";

        if (count > 0) {
            findErrorIcon.setImageResource(R.drawable.item_find_error);
            findErrorCount.setBackgroundResource(R.drawable.item_num_bg);
            findErrorCount.setText(numText);
            findErrorIcon.setClickable(true);
        } else {
            findErrorIcon.setImageResource(R.drawable.item_find_error_disable);
            findErrorCount.setBackgroundResource(R.drawable.item_num_bg_disable);
            findErrorCount.setText(numText);
            findErrorIcon.setClickable(false);
        }
    }

    /**
     * Progress uses the 0 to 10000 scale set in resetTimer. It maps to a time of 100 -
     * progress/100, floored at 0. For example, 2500 gives 75 and 10000 gives 0. The preview score
     * uses the streak plus one.
     */
    final void updateProgress(int progress) {
        progressBar.setProgress(progress);
        int time = Math.max(100 - (progress / 100), 0);
        int score = ChallengeManager.calculateScore(new TimeRange(time, myRightTimes + 1));
        scoreLeftText.setText(String.valueOf(score));
    }

    /**
     * Same rule as the find-error item, read from pref "I003".
     */
    final void refreshReplayItem() {
        int count = challengeManager.getIntPref("I003", 0);
        String numText = count < 100 ? String.valueOf(count) : "N";

        if (count > 0) {
            replayIcon.setImageResource(R.drawable.item_replay);
            replayCount.setBackgroundResource(R.drawable.item_num_bg);
            replayCount.setText(numText);
            replayIcon.setClickable(true);
        } else {
            replayIcon.setImageResource(R.drawable.item_replay_disable);
            replayCount.setBackgroundResource(R.drawable.item_num_bg_disable);
            replayCount.setText(numText);
            replayIcon.setClickable(false);
        }
    }

    /**
     * Replace is offered only in gameMode 1 with a count above zero. In any other mode the greyed
     * icon shows the count.
     */
    final void refreshReplaceItem() {
        int count = challengeManager.getIntPref("I002", 0);
        String numText = count < 100 ? String.valueOf(count) : "N";

        boolean enableReplace = gameMode == 1 && count > 0;
        if (enableReplace) {
            replaceIcon.setImageResource(R.drawable.item_replace);
            replaceCount.setBackgroundResource(R.drawable.item_num_bg);
            replaceCount.setText(numText);
            replaceIcon.setClickable(true);
        } else {
            replaceIcon.setImageResource(R.drawable.item_replace_disable);
            replaceCount.setBackgroundResource(R.drawable.item_num_bg_disable);
            replaceCount.setText(numText);
            replaceIcon.setClickable(false);
        }
    }

    /**
     * Runs on message 4146. It unlocks items and options and shows the error toast.
     */
    final void showLoadError() {
        setItemsEnabled(true);
        ToastUtil.showShortToast(this, R.string.error);
    }

    /**
     * Static, so the handler can pass in the activity. Each msg.what selects one step of the
     * contest flow.
     */
    static void handleMessage(ContestActivity context, Message msg) {

        switch (msg.what) {
            case 12289:
                context.prepareContest();
                break;
            case 4146:
                context.showLoadError();
                break;
            case HandlerCode.MUSIC_LOAD_SUCC:
                ProgressDialogHelper.dismiss();
                // With retryPending set, the prepareContest below keeps currentIndex and shows the
                // same question again.
                context.retryPending = true;
                context.setItemsEnabled(true);
                // falls through: the current question is prepared again
            case 12294:
                context.prepareContest();
                break;
            case 20481:
                // arg1 carries countdown progress on the 0 to 10000 scale.
                context.updateProgress(msg.arg1);
                break;
            case 20482:
                context.updateProgress(0);
                break;
            case 4145:
                Bundle bundle = msg.getData();
                // Only the item id decides which effect useItem applies.
                String itemId = bundle.getString("itemId");
                int itemNum = bundle.getInt("itemNum");
                context.useItem(itemId);
                break;
            case HandlerCode.MUSIC_LOAD_FAIL:
                context.setItemsEnabled(true);
                ProgressDialogHelper.dismiss();
                ToastUtil.showShortToast(context, R.string.error);
                break;
            case 4148:
                context.setItemsEnabled(true);
                ToastUtil.showShortToast(context, R.string.error);
                break;
            case 12292:
                context.dialogManager.showLoadingErrorDialog(1, context.new RetryDialogListener());
                break;
            case 12293:
                context.dialogManager.showLoadingErrorDialog(1, context.new ContinueDialogListener());
                break;
            case 12290:
                // Shows the end logo animation, then schedules FinishTask after 800 ms.
                context.animView.setVisibility(View.VISIBLE);
                context.animView.setImageResource(R.drawable.chlg_logo_end);
                AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(
                        context, R.anim.contest_end);
                context.animView.setAnimation(anim);
                anim.start();
                context.scheduleNextQuestion();
                break;
            case 12291:
                // End of the contest: frees the media player before leaving the screen.
                if (context.player != null)
                    context.player.release();

                int staminaPoint = context.challengeManager.getIntPref("info_stamina", 0);
                // Only mode 1 takes one stamina point.
                if (context.gameMode == 1) {
                    context.challengeManager.putPref("info_stamina", staminaPoint - 1);
                }
                // Status stored for this contest is 2 in mode 1 and 1 otherwise. An existing
                // opponent row is updated; otherwise the opponent is saved with that status.
                int mode = context.gameMode == 1 ? 2 : 1;
                if (context.manager.getAllIds().contains(context.contestId)) {
                    context.manager.setStatus(context.contestId, mode);
                } else {
                    context.contestInfo.getOpponent().status = mode;
                    List list = new ArrayList();
                    list.add(context.contestInfo.getOpponent());

                    context.challengeManager.saveOpponents(list);
                }
                // Both prefs store "contestId,mode". For example, contest 42 in mode 1 gives
                // "42,2".
                context.challengeManager.putPref("homeinfo_contest_btn", context.contestId + "," + mode);
                context.challengeManager.putPref("homeinfo_contest_list_flag", context.contestId + "," + mode);
                context.challengeManager.clearDownloadCache();
                context.challengeManager.updatePlaylistScore(context.contestInfo.getPlaylist());
                // The opponent total goes into the error count and the own total into the launch
                // count before the result page opens.
                context.contestInfo.setErrorCount(GeneralUtils.totalScore(context.contestInfo.getOppResults()));
                context.contestInfo.setLaunchCount(GeneralUtils.totalScore(context.contestInfo.getMineResults()));
                context.intent = new Intent(context, ContestResultPageActivity.class);
                context.startActivity(context.intent);
                context.finish();
                break;
        }
    }

    /**
     * Begins answering one question. The clip starts first, then startTime is taken, so loading
     * time does not count toward the answer time. All option buttons become clickable and the item
     * icons are refreshed.
     */
    static void startContest(ContestActivity context) {
        context.playQuestionAudio();// 播放声音
        context.startTime = System.currentTimeMillis();
        if (context.contestInfo.getSongs().get(context.currentIndex).getMode() == 0) {
            context.modeText.setText(R.string.contest_mode_guess_singer); // 猜歌手
        } else {
            context.modeText.setText(R.string.contest_mode_guess_name); // 猜歌名
        }
        context.animView.setVisibility(View.GONE);
        for (int i = 0; i < context.optionButtons.length; i++) {
            context.optionButtons[i].setClickable(true);
        }
        context.refreshFindErrorItem();
        context.retryPending = false;
        context.refreshReplayItem();
        context.refreshReplaceItem();
    }

    /**
     * Advances to the next question unless retryPending asks to show the same one again. Past
     * index 4, it schedules FinishTask. Otherwise, if either result entry for this index has time
     * -1, the question is shown with the entry animation. If both have times, the stored own
     * option goes straight to checkAnswer, with no audio.
     */
    final void prepareContest() {
        if (finished) {
            return;
        }
        animView.setVisibility(View.GONE);

        if (!retryPending) {
            challengeManager.playExitAnimation(optionsLayout);
            currentIndex++;
        }

        if (currentIndex > 4) {
            scheduleNextQuestion();
        } else {
            int myResult = contestInfo.getOppResults().get(currentIndex).getTime();
            int opponentResult = contestInfo.getMineResults().get(currentIndex).getTime();
            int selected = contestInfo.getMineResults().get(currentIndex).getOpt();
            if (myResult == -1 || opponentResult == -1) {
                findErrorUsed = false;
                showQuestion(currentIndex);
                for (int index = 0; index < optionButtons.length; index++) {
                    // Resets each button's look and sets its tag to 0, so setItemsEnabled treats
                    // all four as live again.
                    optionButtons[index].setBackgroundResource(R.drawable.contest_bg_options_selector);
                    optionButtons[index].setTag(0);
                }
                if (optionEnterAnim == null) {
                    // Created once and repeats without end. ContestEventListener receives this
                    // activity.
                    optionEnterAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.contest_opt_enter);
                    optionEnterAnim.setRepeatMode(Animation.RESTART);
                    optionEnterAnim.setRepeatCount(Animation.INFINITE);
                    optionEnterAnim.setAnimationListener(new ContestEventListener(this));
                }
                optionsLayout.startAnimation(optionEnterAnim);
            } else {
                selectedOption = selected;
                checkAnswer(optionButtons[selected]);
            }
        }
    }

    /**
     * Plays the current song from its local file, named by the last part of its URL. For example,
     * ".../a/song.mp3" gives "song.mp3", and a URL with no slash is used whole. The player is
     * reset before each clip. Any failure is printed and swallowed, and the countdown is then not
     * started.
     */
    final void playQuestionAudio() {
        String url = contestInfo.getSongs().get(currentIndex).getUrl();
        url = url.substring(url.lastIndexOf("/") + 1);
        File file = fileManager.prepareDownloadFile("CgwDownload", url);

        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            player.reset();
            FileInputStream in = new FileInputStream(file);
            player.setDataSource(in.getFD());
            player.prepare();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.start();
            in.close();
            if (!replaying) {
                // The old countdown is cancelled before a new one starts, so only one ever runs.
                resetTimer();
                // 作答计时控制
                countDownTimer = new ContestCountdownTimer(this);
                countDownTimer.start();
            }
            replaying = false;
            new StringBuilder("curPlayer.length=").append(player.getDuration()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Past index 4, it marks the contest finished and posts 12292. Otherwise it sends the current
     * answer on a new thread, with right = 1 when the score is nonzero. For example, time 34 and
     * option 2 give {"time":34,"opt":2}.
     */
    private void submitAnswer() {
        int right = 0;
        if (currentIndex > 4) {
            finished = true;
            handler.sendEmptyMessage(12292);
        } else {
            TimeRange range = contestInfo.getMineResults().get(currentIndex);
            int challengeWeight = range.getScore();
            if (challengeWeight != 0) {
                right = 1;
            }
            String choicejson = "";
            try {
                choicejson = new JSONStringer().object().key("time").value(range.getTime()).key("opt").value(
                        range.getOpt()).endObject().toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            new Thread(new ContestAnswerTask(this, challengeWeight, right, choicejson)).start();
        }
    }

    /**
     * FinishTask runs on the handler after 800 ms.
     */
    final void scheduleNextQuestion() {
        handler.postDelayed(new FinishTask(this), 800);
    }

    /**
     * Sends the whole contest. It sends the own total, a one-element JSON array holding the
     * opponent id, name and icon, and the songs and own results as JSON. A JSONException leaves
     * any string not yet built empty. The return value is the code from submitChallenge.
     */
    final int submitResult() {
        int score = GeneralUtils.totalScore(contestInfo.getMineResults());
        String mode = "", challenge = "", choices = "", times = "";
        try {
            String id = contestId;
            challenge = contestInfo.getOpponent().name;
            String goals = contestInfo.getOpponent().icon;
            JSONArray modes = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("id", id);
            item.put("name", challenge);
            item.put("icon", goals);
            modes.put(item);
            mode = modes.toString();
            choices = ConfigParser.songsToJson(contestInfo.getSongs());
            times = ConfigParser.resultsToJson(contestInfo.getMineResults());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code = resultSubmitter.submitChallenge(contestInfo.getOpponent(), contestInfo.getPlaylist(), score, mode,
                choices, times);
        return code;
    }

    /**
     * Sends the final score and playlist points. When result[0] is 0, result[1] picks a toast: 1
     * for failure and 3 for success. Other values show no toast. result[0] is returned.
     */
    static int finishContest(ContestActivity activity) {
        final int score = GeneralUtils.totalScore(activity.contestInfo.getMineResults());
        final int[] result = activity.resultSubmitter.finishContest(activity.contestInfo.getOpponent(), score,
                activity.contestInfo.getPlaylist().getPoints());
        if (result[0] == 0) {
            switch (result[1]) {
                case 1:
                    ToastUtil.showShortToast(activity, R.string.contest_tips_fail);
                    break;
                case 3:
                    ToastUtil.showShortToast(activity, R.string.contest_tips_succ);
                    break;
            }
        }
        return result[0];
    }

    /**
     * Fixes the progress bar max at 10000, the scale that updateProgress divides by 100.
     */
    private void resetTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        progressBar.setMax(10000);
    }

    /**
     * Locks every option first, so a second tap cannot check the same question twice. An unknown
     * id keeps the previous selectedOption. The tapped view is passed on, so checkAnswer can mark
     * it wrong.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].setClickable(false);
        }
        switch (v.getId()) {
            case R.id.banner_contest_options_opt0:
                selectedOption = 0;
                break;
            case R.id.banner_contest_options_opt1:
                selectedOption = 1;
                break;
            case R.id.banner_contest_options_opt2:
                selectedOption = 2;
                break;
            case R.id.banner_contest_options_opt3:
                selectedOption = 3;
                break;
            default:
                break;
        }
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkAnswer(v);
    }

    /**
     * Binds the banner views and takes the opponent id from the opponent read in the base onCreate.
     */
    protected void initData() {
        findViews();
        contestId = userId;
        manager = new OpponentDb(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers and challengeManager are created before initData and before anything that reads
        // prefs.
        setContentView(R.layout.activity_contest);
        fileManager = new DownloadStorage(this, 2);
        dialogManager = new DialogHelper(this);
        challengeManager = new ChallengeManager(this, handler);
        resultSubmitter = new ContestApi(this);

        initData();// 初始化数值和数据
        ImageHelper.loadPortrait(this, opponentIcon, contestInfo.getOpponent().icon);

        ImageHelper.loadPortrait(this, myIcon, challengeManager.getStringPref("info_icon", ""));
        ImageHelper.loadSizedImage(this, playlistIcon, contestInfo.getPlaylist().getImageUrl(),
                R.drawable.default_playlist_sqare, 250, 250);
        opponentName.setText(contestInfo.getOpponent().name);

        myName.setText(challengeManager.getStringPref("info_name", ""));
        updateScore(0, 0);// 重置
        // 初始化悬浮列表
        optionButtons[0] = (Button) findViewById(R.id.banner_contest_options_opt0);
        optionButtons[1] = (Button) findViewById(R.id.banner_contest_options_opt1);
        optionButtons[2] = (Button) findViewById(R.id.banner_contest_options_opt2);
        optionButtons[3] = (Button) findViewById(R.id.banner_contest_options_opt3);
        optionButtons[0].setOnClickListener(this);
        optionButtons[1].setOnClickListener(this);
        optionButtons[2].setOnClickListener(this);
        optionButtons[3].setOnClickListener(this);
        optionsLayout = (LinearLayout) findViewById(R.id.banner_contest_options_layout);
        animView = (ImageView) findViewById(R.id.banner_contest_options_anim);
        // 道具初始化
        findErrorIcon = (ImageView) findViewById(R.id.banner_item_icon_find_error);
        replayIcon = (ImageView) findViewById(R.id.banner_item_icon_replay);
        replaceIcon = (ImageView) findViewById(R.id.banner_item_icon_replace);
        findErrorCount = (TextView) findViewById(R.id.banner_item_num_find_error);
        replayCount = (TextView) findViewById(R.id.banner_item_num_replay);
        replaceCount = (TextView) findViewById(R.id.banner_item_num_replace);

        findErrorIcon.setOnClickListener(new ItemClickListener());
        replayIcon.setOnClickListener(new ItemClickListener());
        replaceIcon.setOnClickListener(new ItemClickListener());
        refreshFindErrorItem();
        refreshReplayItem();
        refreshReplaceItem();
        for (int i = 0; i < contestInfo.getOppResults().size(); i++) {
            TimeRange result = contestInfo.getOppResults().get(i);
            new StringBuilder("result(").append(i).append(")=").append(result.getScore()).toString();
        }
        // With currentIndex still -1, this shows question 0.
        prepareContest();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown, so it does not keep running after the activity is destroyed.
        resetTimer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (exitAllowed)
                    finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
