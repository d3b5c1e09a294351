/*
 * Base for the contest screens. onCreate copies the mode, opponent id and song list from the
 * shared AppState singleton, findViews binds the score banner widgets, and updateScore fills them.
 * updateScore dereferences fields that only findViews assigns, so subclasses call findViews before
 * any score update. In mode 1 the opponent's score and question row are replaced by a waiting
 * text.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.R;
import air.GSMobile.activity.BaseActivity;
import air.GSMobile.core.ChallengeManager;
import air.GSMobile.model.AppState;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class ContestBaseActivity extends BaseActivity {
    /**
     * Filled in onCreate from the opponent's id in AppState, not from the local player.
     */
    protected String userId;
    /**
     * 播放器
     */
    protected MediaPlayer player = null;
    /**
     * 当前问题序号
     */
    protected int questionIndex = 0;
    /**
     * 已用时间
     */
    protected int elapsedTime = 0;
    /**
     * 自己过关的数量
     */
    protected int answerCount = 0;
    /**
     * 问题的列表
     */
    protected List questionList = null;
    protected ChallengeManager challengeManager;
    /**
     * 游戏模式
     */
    protected int gameMode;
    /*
     * 游戏模式说明1：自由 3：接受 5：再玩
     */
    protected AppState contestInfo;
    /**
     * 界面上的控件
     */
    protected ImageView opponentIcon;
    protected ImageView myIcon;
    protected ImageView playlistIcon;
    protected TextView opponentName;
    protected TextView myName;
    protected TextView opponentScore;
    protected TextView myScore;
    protected TextView modeText;
    protected ProgressBar progressBar;
    protected TextView scoreLeftText;
    protected LinearLayout opponentQuestionLayout;
    protected LinearLayout myQuestionLayout;
    protected TextView waitingTextPlaceholder;
    /**
     * Five slots per player, indexed 0 to 4. The arrays are allocated here so that findViews can
     * assign into them.
     */
    protected TextView[] opponentQuestionNumbers = new TextView[5];
    protected ImageView bannerImage;
    protected ImageView avatarImage;
    protected ImageView starImage;
    protected ImageView resultImage;
    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView statusText;
    protected LinearLayout infoLayout;
    // 我的题号
    protected TextView[] myQuestionNumbers = new TextView[5];
    // 我的按钮
    protected Button[] optionButtons = new Button[4];

    /**
     * Set in onCreate from the audio system service.
     */
    protected AudioManager audioManager;

    /**
     * Call only after setContentView. findViewById returns null for any id missing from the
     * layout, and updateScore would then throw on those views. Only the banner views are bound
     * here; the other view fields stay null.
     */
    protected final void findViews() {
        this.opponentIcon = ((ImageView) findViewById(R.id.banner_contest_title_icon_opponent));
        this.myIcon = ((ImageView) findViewById(R.id.banner_contest_title_icon_mine));
        this.playlistIcon = ((ImageView) findViewById(R.id.banner_contest_title_icon_playlist));
        this.opponentName = ((TextView) findViewById(R.id.banner_contest_title_name_opponent));
        this.myName = ((TextView) findViewById(R.id.banner_contest_title_name_mine));
        this.opponentScore = ((TextView) findViewById(R.id.banner_contest_title_score_opponent));
        this.myScore = ((TextView) findViewById(R.id.banner_contest_title_score_mine));
        this.modeText = ((TextView) findViewById(R.id.banner_contest_title_mode));
        this.progressBar = ((ProgressBar) findViewById(R.id.contest_progressbar));
        this.scoreLeftText = ((TextView) findViewById(R.id.contest_txt_score_left));
        this.opponentQuestionLayout = ((LinearLayout) findViewById(R.id.banner_contest_title_layout_question_number_opponent));
        this.myQuestionLayout = ((LinearLayout) findViewById(R.id.banner_contest_title_layout_question_number_mine));
        // Views are stored by position, so index i of each array holds the view whose id ends in
        // i.
        this.opponentQuestionNumbers[0] = ((TextView) findViewById(R.id.banner_contest_title_question_number_opponent0));
        this.opponentQuestionNumbers[1] = ((TextView) findViewById(R.id.banner_contest_title_question_number_opponent1));
        this.opponentQuestionNumbers[2] = ((TextView) findViewById(R.id.banner_contest_title_question_number_opponent2));
        this.opponentQuestionNumbers[3] = ((TextView) findViewById(R.id.banner_contest_title_question_number_opponent3));
        this.opponentQuestionNumbers[4] = ((TextView) findViewById(R.id.banner_contest_title_question_number_opponent4));
        this.myQuestionNumbers[0] = ((TextView) findViewById(R.id.banner_contest_title_question_number_mine0));
        this.myQuestionNumbers[1] = ((TextView) findViewById(R.id.banner_contest_title_question_number_mine1));
        this.myQuestionNumbers[2] = ((TextView) findViewById(R.id.banner_contest_title_question_number_mine2));
        this.myQuestionNumbers[3] = ((TextView) findViewById(R.id.banner_contest_title_question_number_mine3));
        this.myQuestionNumbers[4] = ((TextView) findViewById(R.id.banner_contest_title_question_number_mine4));
        // Shown by updateScore in place of the opponent's score while gameMode is 1.
        this.waitingTextPlaceholder = ((TextView) findViewById(R.id.banner_contest_title_txt_waiting));
    }

    /**
     * The parameter myScore shadows the field, so this.myScore is the TextView and myScore the
     * int. Example: updateScore(7, 5) in mode 3 shows 5 for the player and 7 for the opponent. In
     * mode 1 it shows 5 and the waiting text, and 7 is ignored.
     */
    protected final void updateScore(int theirScore, int myScore) {
        this.myScore.setText(String.valueOf(myScore));
        // Visibility is set in both branches, so views hidden under one mode are shown again when
        // updateScore runs under another mode.
        if (this.gameMode == 1) {
            this.waitingTextPlaceholder.setVisibility(View.VISIBLE);
            this.opponentScore.setVisibility(View.GONE);
            this.opponentQuestionLayout.setVisibility(View.GONE);
        } else {
            this.waitingTextPlaceholder.setVisibility(View.GONE);
            this.opponentScore.setVisibility(View.VISIBLE);
            this.opponentQuestionLayout.setVisibility(View.VISIBLE);
            this.opponentScore.setText(String.valueOf(theirScore));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The values read below are copies taken once. A later change of mode in AppState is not
        // seen by gameMode, and a new opponent is not seen by userId.
        super.onCreate(savedInstanceState);
        this.audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        this.contestInfo = AppState.getInstance();
        this.gameMode = this.contestInfo.getMode();
        // getOpponent() must be non-null at this point, or onCreate throws.
        this.userId = this.contestInfo.getOpponent().id;
        this.questionList = this.contestInfo.getSongs();
    }
}
