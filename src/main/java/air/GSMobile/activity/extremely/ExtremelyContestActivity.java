/*
 * Runs one timed song quiz over a song list prepared elsewhere in the application. Each question
 * plays a downloaded clip and shows four options. The elapsed time and score of each answer are
 * recorded as an AnswerRecord. nextQuestion, startQuestion and onClick form the question loop, and
 * mHandler carries download, item and countdown results into handleContestMessage, which changes
 * the same curNum, songs, populated and finished state. Once finished is set, endContest plays the
 * end animation, and the records are then submitted with a signed parameter map before
 * ExtremelyResultActivity opens.
 */
package air.GSMobile.activity.extremely;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.ChallengeManager;
import air.GSMobile.core.ContestManager;
import air.GSMobile.activity.BaseActivity;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.config.ResourceIds;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.model.AnswerRecord;
import air.GSMobile.model.PlayList;
import air.GSMobile.model.QuizSong;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.net.SignUtil;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Receives taps on the four answer buttons; the three item icons go through ItemClickListener
 * instead.
 */
public class ExtremelyContestActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * 内容管理器
	 */
	ContestManager contestManager;
	
	/**
	 * Challenge Manager
	 */
	ChallengeManager challengeManager;
	
	/**
	 * dialog loader
	 */
	DialogHelper loader;
	
	/**
	 * PlayList ID
	 */
	String playlistId;
	
	/**
	 * 乐单名称
	 */
	private TextView titleText;
	
	/**
	 * 乐单封面
	 */
	private ImageView activityIcon;
	
	/**
	 * 得分
	 */
	private TextView txtScore;
	
	/**
	 * 连对数量
	 */
	private TextView txtCorrects;
	
	/**
	 * 选项
	 */
	private LinearLayout contestOptions;
	
	/**
	 * 逆乐功能
	 */
	ImageView itemFindErrorIcon;
	
	/**
	 * 重播，再来功能
	 */
	private ImageView itemReplayIcon;
	
	/**
	 * Icon for item I002, which removes the current song and shows the next one in its place.
	 */
	private ImageView itemReplaceIcon;
	
	/**
	 * 逆乐功能数量
	 */
	TextView itemFindErrorCount;
	
	/**
	 * 重播，再来功能使用数量
	 */
	private TextView itemReplayCount;
	
	/**
	 * Count label for item I002; a stored count of 100 or more is shown as N.
	 */
	private TextView itemReplaceCount;
	
	/**
	 * 竞技类型，1为极速模式
	 */
	int contestType;

	/**
	 * 竞技时间
	 */
	TextView txtSpeedTime;

	/**
	 * Speed进度
	 */
	ProgressBar progressBarSpeed;

	/**
	 * 题目进度
	 */
	private TextView[] proTextViews = new TextView[5];

	/**
	 * 问题自动进度长条
	 */
	RelativeLayout[] proProgressBars = new RelativeLayout[5];

	/**
	 * 问题自动进度钟表
	 */
	ImageView[] proClockBars = new ImageView[5];

	/**
	 * 题目类型提示
	 */
	TextView[] proSecBars = new TextView[5];

	/**
	 * 选项动画
	 */
	ImageView optionsAnim;
	/**
	 * 选项A:B:C:
	 */
	Button[] option0 = new Button[4];

	/**
	 * 乐单进度长条id
	 */
	private int[] proIdsTxt = new int[] { R.id.contest_pro_bg0,
			R.id.contest_pro_bg1, R.id.contest_pro_bg2, R.id.contest_pro_bg3,
			R.id.contest_pro_bg4 };

	/**
	 * 问题自动进度钟表id
	 */
	private int[] proIds = new int[] { R.id.contest_pro0, R.id.contest_pro1,
			R.id.contest_pro2, R.id.contest_pro3, R.id.contest_pro4 };

	/**
	 * 题目类型提示id
	 */
	private int[] proIdsTxts = new int[] { R.id.contest_proTxt0,
			R.id.contest_proTxt1, R.id.contest_proTxt2, R.id.contest_proTxt3,
			R.id.contest_proTxt4 };

	/**
	 * 问题自动进度长条ID
	 */
	private int[] proBarIds = new int[] { R.id.bg_contest_pro0,
			R.id.bg_contest_pro1, R.id.bg_contest_pro2, R.id.bg_contest_pro3,
			R.id.bg_contest_pro4 };
	/**
	 * Clock animation of the current question; startQuestion sets its duration to the clip length
	 * before each start.
	 */
	Animation progressAnim;
	
	/**
	 * 当前的问题号
	 */
	int curNum = -1;

	/**
	 * Media player
	 */
	MediaPlayer player = null;

	/**
	 * 选项 0-3
	 */
	private int selected = 0;

	/**
	 * 开始时间
	 */
	long startTime = 0;
	
	/**
	 * Set as soon as the find-error item is requested. While it is set, setOptionsClickable(true)
	 * leaves that icon alone for the rest of the question, and nextQuestion clears it.
	 */
	private boolean isFindErrorUsed = false;
	
	/**
	 * Used for the answer sound volume and for the volume keys handled in onKeyDown.
	 */
	private AudioManager audioManager;

	/**
	 * 是否使用了换题功能
	 */
	boolean isReplayed = false;

	/**
	 * The Back key finishes the activity only while this is true; otherwise the key press is
	 * consumed.
	 */
	private boolean quit = false;

	/**
	 * 选项进入动作
	 */
	private Animation animOptions = null;
	
	/**
	 * 乐单信息
	 */
	private PlayList playListInfo = null;

	/**
	 * 曲目数量
	 */
	int songSum = 0;
	
	/**
	 * 曲目列表
	 */
	List songs = null;
	

	/**
	 * 用户竞技的曲目记录
	 */
	List extremelyResults = null;
	
	/**
	 * 乐曲文件
	 */
	private File audioFile = null;
	
	/**
	 * 题目数量上限
	 */
	private int quantityLimit = 100;

	/**
	 * 连对问题数量
	 */
	private int streakAnswers = 0;

	/**
	 * 连对问题最大数量
	 */
	private int streakAnswersMax = 0;

	/**
	 * 正确配对问题数量
	 */
	private int correctAnswers = 0;

	/**
	 * 已出题数量
	 */
	int answered = 0;

	/**
	 * 抓取数据状态
	 */
	int populated = 0;

	/**
	 * loading dialog flag
	 */
	private int loadingFlag = 0;
	
	/**
	 * 比赛已经结束
	 */
	int finished = 0;
	
	/**
	 * handler
	 */
	Handler mHandler = new ContestMessageHandler(this);

	/**
	 * 初始化
	 */
	protected void initViews() {
		
		titleText = (TextView) findViewById(R.id.banner_title_text);
		// playListInfo must already be loaded, which is why onCreate fetches it before calling
		// this method.
		titleText.setText(playListInfo.getName());
		
		findViewById(R.id.banner_title_btn_left).setVisibility(View.GONE);
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
		activityIcon = (ImageView) findViewById(R.id.extremely_contest_icon);
		txtScore = (TextView) findViewById(R.id.extremely_contest_txt_score);
		txtCorrects = (TextView) findViewById(R.id.extremely_contest_txt_corrects);
		ImageHelper.loadSizedImage(this, activityIcon, playListInfo.getImageUrl(), R.drawable.default_playlist_sqare, 250, 250);
		
		txtScore.setText("0");
		txtCorrects.setText("0");
		
		// Question n always uses slot n % 5 of these five views, and nextQuestion clears all five
		// whenever n is a multiple of 5.
		for(int i = 0; i < 5; i ++) {
			proTextViews[i] = (TextView) this.findViewById(proIdsTxt[i]);
			proTextViews[i].setText("");
			proProgressBars[i] = (RelativeLayout) this.findViewById(proBarIds[i]);
			proClockBars[i] = (ImageView) this.findViewById(proIds[i]);
			proSecBars[i] = (TextView) this.findViewById(proIdsTxts[i]);
		}

		option0[0] = (Button) findViewById(R.id.banner_contest_options_opt0);
		option0[1] = (Button) findViewById(R.id.banner_contest_options_opt1);
		option0[2] = (Button) findViewById(R.id.banner_contest_options_opt2);
		option0[3] = (Button) findViewById(R.id.banner_contest_options_opt3);
		// The buttons report to this activity's onClick, which tells them apart by view id.
		option0[0].setOnClickListener(this);
		option0[1].setOnClickListener(this);
		option0[2].setOnClickListener(this);
		option0[3].setOnClickListener(this);
		
		contestOptions = (LinearLayout) findViewById(R.id.banner_contest_options_layout);
		optionsAnim = (ImageView) findViewById(R.id.banner_contest_options_anim);
		
		// 逆乐功能
		itemFindErrorIcon = (ImageView) findViewById(R.id.banner_item_icon_find_error);
		itemReplayIcon = (ImageView) findViewById(R.id.banner_item_icon_replay);
		itemReplaceIcon = (ImageView) findViewById(R.id.banner_item_icon_replace);
		itemFindErrorCount = (TextView) findViewById(R.id.banner_item_num_find_error);
		itemReplayCount = (TextView) findViewById(R.id.banner_item_num_replay);
		itemReplaceCount = (TextView) findViewById(R.id.banner_item_num_replace);
		
		// One listener serves all three icons and picks the item by view id.
		ItemClickListener itemClickListener = new ItemClickListener();
		itemFindErrorIcon.setOnClickListener(itemClickListener);
		itemReplayIcon.setOnClickListener(itemClickListener);
		itemReplaceIcon.setOnClickListener(itemClickListener);
		
		// Each icon starts enabled or greyed according to its stored item count.
		refreshFindErrorItem();
		refreshReplayItem();
		refreshReplaceItem();
		
		// Type 1 shows a countdown bar that counts tenths of a second, so a stored value of 60
		// gives a maximum of 600.
		if (contestType == 1) {
			findViewById(R.id.extremely_contest_txt_life).setVisibility(View.GONE);
			txtSpeedTime = (TextView) findViewById(R.id.extremely_contest_speed_txt_time);
			progressBarSpeed = (ProgressBar) findViewById(R.id.extremely_contest_progressbar_speed);
			int speedTime = contestManager.getIntPref("extremely_count_down", 60) * 10;
			progressBarSpeed.setMax(speedTime);
		}
		else {
			findViewById(R.id.extremely_contest_layout_speed).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Fills the buttons from the current song. More than four options would overflow option0, and
	 * buttons past options.length keep their old text.
	 */
	private void showOptions(int currentNum) {
		String[] options = ((QuizSong)songs.get(currentNum)).getOptions();
		for(int i=0;i<options.length;i++){
			option0[i].setText(options[i]);
		}
	}
	
	/**
	 * 处理加载曲目、道具使用、倒计时等消息
	 */
	final void handleContestMessage(Message message) {
		switch (message.what) {

			// While the contest runs and no blocking reload is pending, the same block (start
			// arg1, count arg2) is requested again. Once a blocking reload from startQuestion
			// fails, the progress dialog is replaced by the retry dialog.
			case HandlerCode.LOAD_EXTREMELY_SONGS_URL_FAIL:
				if (finished != 1 && populated == 0) {
					contestManager.loadSongUrls(message.arg1, message.arg2, mHandler);
					break;
				}
				if (populated == 1) {
					ProgressDialogHelper.dismiss();
					requestSongs();
				}
				break;

			// An arg1 of 100 means the download finished, and it only matters while startQuestion
			// waits on it. curNum is stepped back because nextQuestion steps it forward again: 7
			// becomes 6 and then 7. isReplayed is cleared so that step happens.
			case HandlerCode.MUSIC_LOAD_SUCC:
				if (message.arg1 == 100 && populated == 1) {
					ProgressDialogHelper.dismiss();
					populated = 0;
					isReplayed = false;
					curNum--;
					nextQuestion();
				}
				break;

			case HandlerCode.MUSIC_LOAD_FAIL:
				if (populated == 1) {
					ProgressDialogHelper.dismiss();
					requestSongs();
				}
				break;

			case HandlerCode.CONSUME_ITEM_SUCC: {
				Bundle data = message.getData();
				String itemId = data.getString("itemId");
				data.getInt("itemNum");
				// Find-error: the options are re-enabled first. Because isFindErrorUsed is set,
				// that refresh skips this icon. ChallengeManager then disables some options other
				// than the answer index, and the icon stays greyed for this question even if items
				// remain.
				if ("I001".equals(itemId)) {
					setOptionsClickable(true);
					ChallengeManager.disableRandomOptions(option0, ((QuizSong)songs.get(curNum)).getAnswer());
					itemFindErrorIcon.setImageResource(R.drawable.item_find_error_disable);
					itemFindErrorCount.setBackgroundResource(R.drawable.item_num_bg_disable);
					int count = challengeManager.getIntPref(itemId, 0);
					String countStr = (count < 100) ? String.valueOf(count) : "N";
					itemFindErrorCount.setText(countStr);
					itemFindErrorIcon.setClickable(false);
					break;
				}
				// Replay restarts the same clip without touching startTime, so the answer time
				// still counts from the first play.
				if ("I003".equals(itemId)) {
					setOptionsClickable(true);
					try {
						playSong();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				// Replace removes the current song from both lists, so index curNum now holds the
				// next song. With 20 songs and curNum 3, songSum becomes 19 and index 3 holds the
				// former fourth song. isReplayed keeps nextQuestion from advancing curNum.
				if ("I002".equals(itemId)) {
					songs.remove(curNum);
					songSum = songs.size();
					List songData = CgwApplication.getInstance().getExtremelySongIds();
					if (songData != null && songData.size() > curNum) {
						songData.remove(curNum);
					}
					isReplayed = true;
					if (player != null && player.isPlaying()) {
						player.stop();
					}
					nextQuestion();
				}
				break;
			}

			// A failed item request only unlocks input; the item icons are refreshed from the
			// stored counts.
			case HandlerCode.CONSUME_ITEM_FAIL:
				setOptionsClickable(true);
				ToastUtil.showShortToast((Context) this, R.string.error);
				break;

			case HandlerCode.EXTREMELY_TIME_OUT:
				endContest();
				break;

			// Progress is in tenths of a second: 453 is shown as 45.3s.
			case HandlerCode.SPEED_CONTEST_COUNTDOWN: {
				int progress = message.arg1;
				progressBarSpeed.setProgress(progress);
				txtSpeedTime.setText(new StringBuilder(String.valueOf(progress / 10)).append(".")
						.append(progress % 10).append("s").toString());
				break;
			}

			case 12289:
				nextQuestion();
				break;

			case 12290:
				endContest();
				break;

			default: break;

		}
	}
	
	/**
	 * 跳转结果页
	 */
	void startResultActivity(JSONObject result) {

		// If result is null or a part is missing, these defaults are sent: rank, score and both
		// highs are 0 and both costs are 1. A cost object that lacks a key gives 0 through optInt.
		int rank = 0, score = 0;
		int historyHigh = 0, weeklyHigh = 0;
		int costItem = 1, costGold = 1;
		
		if ( result != null ) {
			rank = result.optInt("rank");
			score = result.optInt("score");
		}
		if ( result != null && result.optJSONObject("scoreRecord") != null ) {
			historyHigh = result.optJSONObject("scoreRecord").optInt("history");
			weeklyHigh = result.optJSONObject("scoreRecord").optInt("week");
		}
		if ( result != null && result.optJSONObject("cost") != null ) {
			costItem = result.optJSONObject("cost").optInt("I004");
			costGold = result.optJSONObject("cost").optInt("GOLD");
		}
		
		// intent is a field inherited from BaseActivity and is reused here.
		intent = new Intent(ExtremelyContestActivity.this,
				ExtremelyResultActivity.class);
		intent.putExtra("contest_type", contestType);
		intent.putExtra("playlist_id", playlistId);
		intent.putExtra("combos", streakAnswersMax);
		intent.putExtra("corrects", correctAnswers);
		intent.putExtra("score", score);
		intent.putExtra("history", historyHigh);
		intent.putExtra("weekly", weeklyHigh);
		intent.putExtra("position", rank);
		intent.putExtra("costItem", costItem);
		intent.putExtra("costGold", costGold);
		startActivity(intent);
		// Finishing the activity means Back from the result page does not return to an ended
		// contest.
		finish();

	}
	
	/**
	 * Handles the dialog from showSubmitDialog. The negative button submits again, or opens the
	 * results directly when there is nothing to submit. The positive button closes the contest
	 * without results.
	 */
	private final class SubmitDialogListener implements DialogInterface.OnClickListener {
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			switch (which) {
			
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.cancel();
					if (playlistId == null || extremelyResults == null || extremelyResults.size() == 0) {
						startResultActivity(null);
						return;
					}
					else {
						new StringBuilder("extremelySubmit > results.size() = ").append(extremelyResults.size());
						ProgressDialogHelper.showWithMessageRes(ExtremelyContestActivity.this, R.string.loading_submit);
						ContestJsonCallback callback = new ContestJsonCallback(
								ExtremelyContestActivity.this);
						// Type 1 posts to the speed endpoint and every other type to the extremely
						// endpoint, matching onAnimationFinished.
						String url = (contestType == 1) ? "/activities/playlist_speed_match/submit_v3.ngi"
								: "/activities/playlist_extremely_match/submit_v3.ngi";
						Map paramsMap = buildSubmitParams();
						ApiRequest.request(ExtremelyContestActivity.this, url, paramsMap, callback);
					}
					
					break;
	
				case DialogInterface.BUTTON_POSITIVE:
					finish();
					break;
	
				default: break;
			
			}
		}
		
	}

	/**
	 * Enabling refreshes the item icons from their counts and re-enables only the buttons whose
	 * tag is not -1. Disabling locks all three icons and all four buttons. Each tag must be an
	 * Integer; nextQuestion sets it to 0 for every question.
	 */
	private void setOptionsClickable(boolean clickable) {
		if (clickable) {
			if (!isFindErrorUsed) refreshFindErrorItem();
			refreshReplayItem();
			refreshReplaceItem();
			for (int idx = 0; idx < option0.length; idx++) {
				Object flagObj = option0[idx].getTag();
				if (((Integer) flagObj).intValue() != -1)
					option0[idx].setClickable(clickable);
		   }
		}
		else {
			itemFindErrorIcon.setClickable(clickable);
			itemReplayIcon.setClickable(clickable);
			itemReplaceIcon.setClickable(clickable);
			for (int idx = 0; idx < option0.length; idx++) {
				option0[idx].setClickable(clickable);
		   }
		}
	}
	
	/**
	 * A count above 0 enables the icon and anything else greys it. Counts of 100 and up show N, so
	 * 150 shows N and 7 shows 7.
	 */
	final void refreshFindErrorItem() {
    	int count = challengeManager.getIntPref("I001", 0);
    	String countStr = (count < 100) ? String.valueOf(count) : "N";
    	if (count > 0) {
    		itemFindErrorIcon.setImageResource(R.drawable.item_find_error);
    		itemFindErrorCount.setBackgroundResource(R.drawable.item_num_bg);
    		itemFindErrorCount.setText(countStr);
    		itemFindErrorIcon.setClickable(true);
    	}
    	else {
    		itemFindErrorIcon.setImageResource(R.drawable.item_find_error_disable);
    		itemFindErrorCount.setBackgroundResource(R.drawable.item_num_bg_disable);
    		itemFindErrorCount.setText(countStr);
    		itemFindErrorIcon.setClickable(false);
    	}
	}
    
    /**
     * Same rule as refreshFindErrorItem, applied to item I003.
     */
    private void refreshReplayItem() {
    	int count = challengeManager.getIntPref("I003", 0);
    	String countStr = (count < 100) ? String.valueOf(count) : "N";
    	if (count > 0) {
    		itemReplayIcon.setImageResource(R.drawable.item_replay);
    		itemReplayCount.setBackgroundResource(R.drawable.item_num_bg);
    		itemReplayCount.setText(countStr);
    		itemReplayIcon.setClickable(true);
    	}
    	else {
    		itemReplayIcon.setImageResource(R.drawable.item_replay_disable);
    		itemReplayCount.setBackgroundResource(R.drawable.item_num_bg_disable);
    		itemReplayCount.setText(countStr);
    		itemReplayIcon.setClickable(false);
    	}
    }
    
    /**
     * Same rule as refreshFindErrorItem, applied to item I002.
     */
    private void refreshReplaceItem() {
    	int count = challengeManager.getIntPref("I002", 0);
    	String countStr = (count < 100) ? String.valueOf(count) : "N";
    	if (count > 0) {
    		itemReplaceIcon.setImageResource(R.drawable.item_replace);
    		itemReplaceCount.setBackgroundResource(R.drawable.item_num_bg);
    		itemReplaceCount.setText(countStr);
    		itemReplaceIcon.setClickable(true);
    	}
    	else {
    		itemReplaceIcon.setImageResource(R.drawable.item_replace_disable);
    		itemReplaceCount.setBackgroundResource(R.drawable.item_num_bg_disable);
    		itemReplaceCount.setText(countStr);
    		itemReplaceIcon.setClickable(false);
    	}
    }
    
    final void requestSongs() {
        // loadingFlag keeps repeated failures from stacking retry dialogs; RetryDialogListener
        // clears it when the user retries.
        if (loadingFlag == 0) {
        	loader.showLoadingErrorDialog(1, new RetryDialogListener());
        	loadingFlag = 1;
        }
    }
    
    /**
     * 弹出提交成绩对话框
     */
    final void showSubmitDialog() {
    	loader.showLoadingErrorDialog(1, new SubmitDialogListener());
    }
    
    /**
     * 结束动画播完后提交成绩
     */
    static void onAnimationFinished(ExtremelyContestActivity activity) {
        // Sends what the retry of SubmitDialogListener sends; only a failed submit opens the
        // submit dialog, through ContestJsonCallback.
        if (activity.playlistId == null || activity.extremelyResults == null || activity.extremelyResults.size() == 0) {
        	activity.startResultActivity(null);
        	return;
        }
        ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_submit);
        String url = (activity.contestType == 1) ? "/activities/playlist_speed_match/submit_v3.ngi"
        		: "/activities/playlist_extremely_match/submit_v3.ngi";
        ApiRequest.request(activity, url, activity.buildSubmitParams(), new ContestJsonCallback(activity));
    }
	
	/**
	 * Scores the tapped answer. It locks input, stops the clip and records the time and score. It
	 * then either ends the contest or schedules NextQuestionTask after a short pause.
	 */
	@Override
	public void onClick(View v) {

		// 禁用操作
		for (int i = 0; i < option0.length; i++) {
			// Locking all buttons first keeps a second tap from recording the same question twice.
			option0[i].setClickable(false);
		}
		for(int i = 0;i < 5; i ++) {
			proProgressBars[i].setVisibility(View.INVISIBLE);
		}

		switch (v.getId()) {

		case R.id.banner_contest_options_opt0:
			selected = 0;
			break;
		case R.id.banner_contest_options_opt1:
			selected = 1;
			break;
		case R.id.banner_contest_options_opt2:
			selected = 2;
			break;
		case R.id.banner_contest_options_opt3:
			selected = 3;
			break;

		}

		// stop
		try {
			if (player != null)
				player.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 统计积分，连对数和正确数
		if ( curNum < songSum ) {
			// Time runs from the moment startQuestion began playback.
			long endTime = System.currentTimeMillis();
			float time = (float) (endTime - startTime) / 1000;
			
			// 保留两位小数，最多10秒
			DecimalFormat format = new DecimalFormat();
			format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
			// The pattern built here is 0.00, and the US symbols keep the decimal point that
			// parseFloat expects. For example, 3.4567 seconds becomes 3.46 and 12.3 becomes 10.
			String pattern = "0.";
			for (int i = 0; i < 2; i++) {
				pattern = new StringBuilder(String.valueOf(pattern)).append("0").toString();
			}
			format.applyPattern(pattern);
			time = Float.parseFloat(format.format(time));
			if (time >= 10.0F) {
				time = 10.0F;
			}
			
			int correctAnswer = ((QuizSong)songs.get(curNum)).getAnswer();
			int count = 0;
			
			// A wrong answer scores 0 and resets the streak.
			if (selected != correctAnswer) {
				
				v.setBackgroundResource(R.drawable.contest_option_bg_wrong);
				proTextViews[curNum % 5].setBackgroundResource(R.drawable.contest_pro_wrong);
				proTextViews[curNum % 5].setText("");
				CgwApplication.getInstance().getSoundManager().playSound(2, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				streakAnswers = 0;
				
			} else {
				
				proTextViews[curNum % 5].setBackgroundResource(R.drawable.contest_pro_right);
				proTextViews[curNum % 5].setText(time + "s");
				CgwApplication.getInstance().getSoundManager().playSound(1, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				streakAnswers++;
				correctAnswers++;
				
				// 按用时和连对数计算本题得分
				float answerTime = Math.min(10.0F, time);
				int combos = streakAnswers - 1;
				if (contestType == 1) {
					if (combos > 5) {
						combos = 5;
					}
					count = (int) ((11.0F - answerTime) * 10.0F * Math.pow(11.0F - answerTime, (combos - 1) / 4.0F));
				} else {
					count = (int) ((11.0F - answerTime) * 10.0F * Math.pow(combos + 1, combos / (combos * 2 + 2.0F)));
				}
				
			}
			
			// The correct button is always marked, whether or not the tap was right.
			option0[correctAnswer].setBackgroundResource(R.drawable.contest_option_bg_right);
			
			// 额外数据
			String extra = ((QuizSong)songs.get(curNum)).getSeqId();
			
			// 答案记录
			AnswerRecord record = new AnswerRecord(extra, time, selected, count);
			
			// add
			extremelyResults.add(record);
			
			// 刷新TextView
			txtScore.setText(String.valueOf(ContestManager.sumScores(extremelyResults)));
			// The corrects label shows the longest streak so far, not correctAnswers.
			streakAnswersMax = (streakAnswersMax < streakAnswers) ? streakAnswers : streakAnswersMax;
			txtCorrects.setText(String.valueOf(streakAnswersMax));
			
			// Type 0 ends on the first wrong answer or at the question limit. Other types continue
			// until finished is set or the songs run out.
			boolean isUpperLimit = ( extremelyResults.size() >= quantityLimit ) ? true : false;
			boolean isWrong = ( selected != correctAnswer ) ? true : false;
			boolean isMatchNormal = ( contestType == 0 ) ? true : false;
			
			// If a user marked one mistake, he is failed
			// 判断配对竞技是否结束
			if ( ( isUpperLimit || isWrong ) && isMatchNormal ) {
				endContest();
				return;
			}
			
		}
		
		// finished is set by endContest, which the timeout message also reaches, so an answer
		// given after that goes straight to the end handling.
		if ( finished == 1 ) {
			endContest();
			return;
		}
		else {

			setOptionsClickable(false);

			long waiting = 400;
			int animId = 0;

			// Streaks of 1 to 5 show iconIds[streak], and longer streaks show iconIds[0]. When an
			// icon shows, the next question waits 700 ms instead of 400.
			if ( streakAnswers > 5 ) {
				animId = ResourceIds.iconIds[0];
			}
			else if ( streakAnswers > 0) {
				animId = ResourceIds.iconIds[streakAnswers];
			}
			
			if (animId != 0) {
				optionsAnim.setVisibility(View.VISIBLE);
				optionsAnim.setImageResource(animId);
				Animation anim = (AnimationSet) AnimationUtils.loadAnimation(this,R.anim.right_times);
				optionsAnim.setAnimation(anim);
				anim.start();
				waiting = 700;
			}

			// A new Timer is made for each answer, and its task runs off the main thread after the
			// wait.
			Timer timer = new Timer();
			timer.schedule(new NextQuestionTask(this), waiting);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The order matters here. The managers, playListInfo and songs must exist before
		// initViews, and the views must exist before nextQuestion uses them.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_extremely_contest);
		
		contestManager = new ContestManager(this);
		
		challengeManager = new ChallengeManager(this, mHandler);
		
		loader = new DialogHelper(this);
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		intent = getIntent();
		
		playlistId = intent.getStringExtra("playlist_id");
		contestType = intent.getIntExtra("contest_type", 0);
		
		playListInfo = contestManager.getPlaylist(playlistId);
		
		// The song list comes from the application object and must already be filled; its size
		// fixes songSum.
		songs = CgwApplication.getInstance().getExtremelySongs();
		songSum = songs.size();
        
        extremelyResults = new ArrayList();
        
        quantityLimit = contestManager.getIntPref("extremely_quantity_limit", 100);
        
        // Requests URLs for the ten songs from index 10 up front; nextQuestion requests later
        // blocks as questions are started.
        contestManager.loadSongUrls(10, 10, mHandler);
        
        initViews();
        
        progressAnim = AnimationUtils.loadAnimation(this, R.anim.contest_pro);
		progressAnim.setInterpolator(new LinearInterpolator());

        // The first question is set up before the countdown starts.
        nextQuestion();
        contestManager.startCountdown(mHandler, contestType);
		
	}
	
	final void nextQuestion() {
		
		// Does nothing once the contest has ended, so late timer or handler calls are harmless.
		if ( finished != 1 ) {

			optionsAnim.setVisibility(View.GONE);
			
			// 选项退出动画
			if (!isReplayed) {
				challengeManager.playExitAnimation(contestOptions);
				curNum++;
			}
			
			if ( curNum < songSum ) {
								    			
				// Every fifth question starts a fresh row of the five progress slots.
				if (curNum % 5 ==0) {
					for(int i = 0; i < 5 ; i ++) {
						proTextViews[i].setBackgroundResource(R.drawable.contest_pro_bg);
						proTextViews[i].setText("");
						proProgressBars[i].setVisibility(View.INVISIBLE);
					}
				}
				
				// 每答10曲，再抓取10曲
				if ( curNum + 10 < songSum ) {
					if ( answered % 10 == 0 && answered != 0 ) {
						contestManager.loadSongUrls(curNum + 10, 10, mHandler);
					}
				}			
				
				isFindErrorUsed = false;
				showOptions(curNum);
				for (int idx = 0; idx < option0.length; idx++) {
					option0[idx].setBackgroundResource(R.drawable.contest_bg_options_selector);
					// Tag 0 marks each button as enabled again, which undoes the -1 check used for
					// any button tagged -1 in setOptionsClickable.
					option0[idx].setTag(Integer.valueOf(0));
				}
		
				// The enter animation and its listener are created once and reused for every
				// question.
				if ( animOptions == null ) {
					animOptions = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.contest_opt_enter);
					animOptions.setAnimationListener(new ProgressAnimListener(this));
				}
				
				contestOptions.startAnimation(animOptions);
				
			} else {
				
				// The contest ends when no songs are left.
				endContest();
				
			}

		}
		
	}

	/**
	 * 开始当前题目：播放乐曲并启动计时
	 */
	final void startQuestion() {
		
		int questionType = ((QuizSong)songs.get(curNum)).getMode();
		new StringBuilder("answer:").append(((QuizSong)songs.get(curNum)).getAnswer());
		// Mode 0 asks for the singer; every other mode asks for the song name.
		int hintRes = (questionType == 0) ? R.string.guess_singer : R.string.guess_music_name;
		
		// If the clip can't be opened, five songs from curNum are reloaded behind a progress
		// dialog. populated = 1 makes the handler's load results restart this question or show the
		// retry dialog.
		try {
			playSong();
		} catch (Exception e) {
			e.printStackTrace();
			ProgressDialogHelper.showWithMessageRes(this, R.string.loading_extremely_songs);
			populated = 1;
			contestManager.loadSongUrls(curNum, 5, mHandler);
			return;
		}
		
		// Timing starts only after playback has started, so load delays don't count against the
		// answer.
		startTime = System.currentTimeMillis();
		proProgressBars[curNum % 5].setVisibility(View.VISIBLE);
		proSecBars[curNum % 5].setText(hintRes);
		optionsAnim.setVisibility(View.GONE);
		// answered counts questions actually started, and nextQuestion uses it to pace
		// prefetching.
		answered++;
		for (int idx = 0; idx < option0.length; idx++) {
			option0[idx].setClickable(true);
		}
		refreshFindErrorItem();
		isReplayed = false;
		setOptionsClickable(true);
		// The clock animation lasts exactly as long as the clip.
		progressAnim.setDuration(player.getDuration());
		proClockBars[curNum % 5].setAnimation(progressAnim);
		progressAnim.start();
		
	}

	/**
	 * 播放当前题目的乐曲文件
	 */
	final void playSong() throws Exception {
				
		// 问题文件
		String audioUrl = ((QuizSong)songs.get(curNum)).getUrl();
		
		// 获取本地乐曲文件
		audioFile = contestManager.getDownloadFile(audioUrl);

		// quiz player
		if ( player == null ) {
			// One player is created lazily and reused; reset clears the previous source before
			// each new clip.
			player = new MediaPlayer();
		}
		player.reset();
		
		// The file descriptor is handed to the player, and the stream is closed only after
		// playback has started.
		FileInputStream fis = new FileInputStream(audioFile);
		player.setDataSource(fis.getFD());
		player.prepare();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.start();
		
		fis.close();
		
		new StringBuilder("curPlayer.length=").append(player.getDuration());
		
	}

	/**
	 * 比赛结束处理
	 */
	final void endContest() {
		
		// Set first, so that nextQuestion, onClick and the load handlers all see the contest as
		// over.
		finished = 1;
		
		if ( contestType == 1 ) {
			txtSpeedTime.setText("0.0s");
		}
		
		// Stopping the countdown keeps further countdown and timeout messages from arriving after
		// the end.
		contestManager.cancelCountdown();
		
		// stop playing
		if ( player != null ) {
			try {
				player.stop();
				player.release();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		setOptionsClickable(false);
		
		optionsAnim.setVisibility(View.VISIBLE);
		optionsAnim.setImageResource(R.drawable.chlg_logo_end);
		// ContestAnimationListener is attached before the end animation starts.
		AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation( this, R.anim.contest_end );
		optionsAnim.setAnimation(animSet);
		animSet.setAnimationListener(new ContestAnimationListener(this));
		animSet.start();
		
		ContestManager.resetAppState();
		
	}
	
	@Override
	protected void onDestroy() {
		ContestManager.resetAppState();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
			// Back is consumed unless quit is set, so a contest can't be left by accident.
			case KeyEvent.KEYCODE_BACK:		
				if ( quit )
					finish();
				return true;
			// The volume keys adjust the music stream, which the clips play on.
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager
						.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_RAISE,
								AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager
						.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_LOWER,
								AudioManager.FLAG_SHOW_UI);
				return true;

		}
		
		return super.onKeyDown(keyCode, event);
		
	}

	@Override
	protected void onPause() {
		
		// Stops the clip when the activity leaves the screen, except on the last song or after the
		// contest has ended.
		if ( curNum < songSum - 1 )
			if ( finished != 1 && player != null && player.isPlaying())
				player.stop();
			
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	final Map buildSubmitParams() {
		
		Map paramsMap = new HashMap();
		StringBuffer stringBuffer = new StringBuffer();
		
		int simpleRecords = extremelyResults.size();
		// Each record becomes "seqId,time,opt|". Two answers give, for example,
		// "a,1.5,2|b,3.0,0" once the trailing bar is cut below.
		for (int idx = 0; idx < simpleRecords; idx++) {
			AnswerRecord simpleRecord = (AnswerRecord)extremelyResults.get(idx);
			stringBuffer.append(simpleRecord.getSeqId()).append(",")
					.append(simpleRecord.getTime()).append(",")
					.append(simpleRecord.getOpt()).append("|");
		}
		String extremelyResultStr = stringBuffer.toString();
		// The trailing bar is cut only when there is at least one record, so an empty list gives
		// an empty string.
		if (extremelyResultStr.length() > 0)
			extremelyResultStr = extremelyResultStr.substring(0,
					extremelyResultStr.length() - 1);
		// Flag 0 is Base64.DEFAULT, so long output carries line breaks, and the signature hashes
		// that exact text.
		String base64EncodedStr = new String(Base64.encode(extremelyResultStr
				.getBytes(), 0));
		paramsMap.put("playlist", playlistId);
		paramsMap.put("seq", base64EncodedStr);
		paramsMap.put("pause", "0");
		
		// The playlist id doubles as the device part of the signature.
		String deviceHash = playlistId;
		String md5Key = contestManager.getStringPref("md5_key", "MD5_KEY_PLACEHOLDER");
		
		// By default the signature is the MD5 of the playlist id, the encoded seq, the key and the
		// lowercased playlist id. For type 1 it is replaced by a version that adds "0", uses the
		// playlist id from its fourth character on, and appends "2". That version needs a playlist
		// id of at least three characters.
		String ssig = SignUtil.md5(new StringBuilder(playlistId)
				.append(base64EncodedStr).append(md5Key).append(deviceHash.toLowerCase()).toString());
		if (contestType == 1) {
			ssig = SignUtil.md5(new StringBuilder(playlistId).append(
					base64EncodedStr).append("0").append(md5Key).append(
					deviceHash.substring(3)).append(String.valueOf(Math.abs(-2))).toString());
		}
		paramsMap.put("ssig", ssig);
		
		return paramsMap;
		
	}
	
	/**
	 * Needs a network connection. All input is locked before the item request, and the
	 * CONSUME_ITEM result message unlocks it again.
	 */
	private final class ItemClickListener implements OnClickListener {
		
		@Override
		public final void onClick(View v) {
			
			if ( !NetworkUtil.isNetworkAvailable(ExtremelyContestActivity.this) ) {
				ToastUtil.showShortToast((Context) ExtremelyContestActivity.this, R.string.nw_exception);
				return;
			}
			
			setOptionsClickable(false);
			
			switch (v.getId()) {
			case R.id.banner_item_icon_find_error:
				// Set before the request so that the success handling does not re-enable this
				// icon.
				isFindErrorUsed = true;
				contestManager.consumeItem("I001", mHandler);
				break;
			case R.id.banner_item_icon_replay:
				contestManager.consumeItem("I003", mHandler);
				break;
			case R.id.banner_item_icon_replace:
				contestManager.consumeItem("I002", mHandler);
				break;
			}
			
		}
		
	}

	/**
	 * Retry dialog for a failed song load. The negative button reloads five songs from curNum, and
	 * the positive button leaves the contest.
	 */
	private final class RetryDialogListener implements
			android.content.DialogInterface.OnClickListener {
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			switch (which) {

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.cancel();
					// Clearing the flag lets a further failure show the dialog again. populated
					// stays 1, so the result is still handled as a blocking reload.
					loadingFlag = 0;
					
					ProgressDialogHelper.showWithMessageRes(ExtremelyContestActivity.this, R.string.loading_extremely_songs);
					contestManager.loadSongUrls(curNum, 5, mHandler);
					break;
	
				case DialogInterface.BUTTON_POSITIVE:
					finish();
					break;
	
			}
		}
	}

}
