/*
 * Runs a level-by-level song guessing game in which a song plays and the player fills up to eight
 * answer boxes by picking characters from a 21-slot option grid. Offline, questions come from a
 * local list indexed by the stored offline step, and the grid is built from the answer's
 * characters plus random words from a word pool; online, the controller loads each question and it
 * arrives through onQuestionReceived. The fields answer, optionList, answerState, answerFilled and
 * the adapter's checkedMap are shared state that every fill, clear and item action must keep in
 * step. The two items, one marking a wrong option and one filling a correct character, go through
 * a controller request online and are applied at once offline.
 */
package air.GSMobile.activity.crazy;

import air.GSMobile.R;
import air.GSMobile.activity.BaseActivity;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.adapter.CrazyGridAdapter;
import air.GSMobile.contest.MusicDownloader;
import air.GSMobile.core.GuessSongController;
import air.GSMobile.dialog.ImageDialog;
import air.GSMobile.model.SongItem;
import air.GSMobile.share.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class CrazyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set from the crazy_type intent extra in onCreate; the value 1 selects the online paths in
	 * the methods below.
	 */
	int gameMode = 0; // 闯关模式，默认为离线
	private TextView titleText, modeText;
	private ImageButton backButton, rightButton;
	private ImageView reduceButton, helpButton,
			diskView, stylusView, stopView, forHelpButton;
	ImageView forHelpTip;
	private TextView reduceCountText, helpCountText;

	GridView optionGrid;

	GuessSongController gameManager;
	
	List optionList = new ArrayList(); // 选项

	String answer = ""; // 答案
	/**
	 * One entry per visible answer box, sized to answerLength in setupQuestionViews, so it stays
	 * null until the first question is shown.
	 */
	int[] answerState = null; // 答案状态：0=否、1=是
	/**
	 * Set only by autoFillSlot, which also makes that box unclickable.
	 */
	int[] answerFilled = null;//答案是否被填过：0=否，1=是

	/**
	 * Zero-based level index; the title shows stepIndex + 1.
	 */
	int stepIndex = 0;//当前关
	
	String songId = null;
	private MusicDownloader songRequest = null;
	private List questionList = null;//题库

	/**
	 * Set to 1 offline once the clamped step reaches index 49, the fiftieth level.
	 */
	int endFlag = 0;

	String questionId = "";//当前题目ID

	/**
	 * Set by markAnswered; while it is 1, finishStep leaves the disk animation running, and both
	 * finishStep and a replay reset it to 0.
	 */
	int answeredFlag = 0;
	int questionKind = 0; // 0 无意义 1猜歌名 2猜歌手 3猜歌词

	private SongItem currentQuestion = null;//当前题目
	private List wordPool;//答案池
	
	/**
	 * Shown on the item buttons; any count above 99 is displayed as N and a count of 0 or less
	 * disables the button.
	 */
	private int reduceItemCount = 0;
	private int helpItemCount = 0;
	/**
	 * Position of the last touch down, compared on release to detect the exit swipe.
	 */
	private float touchDownX = 0.0f, touchDownY = 0.0f;

	// 消息处理器
	Handler handler = new CrazyActivityHandler(this);

	int answerLength;
	/**
	 * Always eight boxes; answers longer than eight characters are cut to eight boxes in
	 * setupQuestionViews.
	 */
	TextView[] answerViews = new TextView[8];
	private int[] answerIds = {
			R.id.crazy_txt_answer0, R.id.crazy_txt_answer1,
			R.id.crazy_txt_answer2, R.id.crazy_txt_answer3,
			R.id.crazy_txt_answer4, R.id.crazy_txt_answer5,
			R.id.crazy_txt_answer6, R.id.crazy_txt_answer7 };

	/**
	 * 弹出内容对话框
	 */
	final class DialogClickListener implements DialogInterface.OnClickListener {
		/**
		 * Chooses what the retry button redoes: 0 reloads the question, 1 resubmits the answer, 2
		 * downloads the song again.
		 */
		private int optionIndex;

		public DialogClickListener(int index) {
			optionIndex = index;
		}

		@Override
		public final void onClick(DialogInterface arg0, int arg1) {
			// The negative button is the retry choice and the positive button leaves the game.
			switch (arg1) {
			case DialogInterface.BUTTON_NEGATIVE:
				arg0.cancel();
				if (optionIndex == 0) { // 重新加载题目
					gameManager.loadQuestion();
				} else if (optionIndex == 1) { // 重新提交答案
					gameManager.submitAnswer(answer, stepIndex);
				} else if (optionIndex == 2) { // 重新下载歌曲
					songRequest = new MusicDownloader(CrazyActivity.this,
							handler, new String[] { songId }, 0);
					songRequest.startLoading();
				}
				break;
				
			case DialogInterface.BUTTON_POSITIVE:
				exitGame(); // 退出
				break;
			}
		}
	}

	/**
	 * 答案输入框点击处理
	 * @param index 输入框索引
	 */
	private void clearAnswerAt(int index) {
		// This local answer shadows the field; the field this.answer is what checkAnswer receives
		// below.
		String answer = answerViews[index].getText().toString();
		if (answer == null || answer.equals("")) {
			return;
		}

		// Finds the grid slot that supplied this character so it can be unchecked and offered
		// again.
		int vindex = gameManager.findCorrectIndex(answer, optionList,
				optionAdapter.checkedMap); // 正确的选项索引
		optionAdapter.checkedMap.put(vindex, false); // 恢复选择状态
		answerState[index] = 0;//答案为否
		optionAdapter.notifyDataSetChanged();//通知已修改数据

		answerViews[index].setText("");

		// Re-runs the answer check so the state that follows a cleared box is shown.
		this.gameManager.checkAnswer(this.answer, answerViews, forHelpTip,
				answerState, answerFilled, stepIndex, gameMode);
	}

	/**
	 * Undoes one placement, where index is the grid option slot and sidx the answer box; unlike
	 * clearAnswerAt it makes the box clickable again and does not re-check the answer.
	 */
	private void clearSlot(int index, int sidx) {
		optionAdapter.checkedMap.put(index, false); // 恢复选择状态
		answerState[sidx] = 0;//答案为否
		answerViews[sidx].setClickable(true);
		answerViews[sidx].setText("");
	}

	/**
	 * 清空选项并弹出对话框
	 */
	static void resetOptions(CrazyActivity activity) {
		// Fills the grid with 21 blank options bound to the current answerState, then shows the
		// dialog whose retry button reloads the question through optionIndex 0.
		activity.optionList = new ArrayList();
		for (int i = 0; i < 21; i++) {
			activity.optionList.add("");
		}
		activity.optionAdapter = new CrazyGridAdapter(activity, activity.optionList,
				activity.answerState, activity.handler);
		activity.optionGrid.setAdapter(activity.optionAdapter);
		activity.gameManager.showSubmitDialog(activity.new DialogClickListener(0), 2);
	}

	/**
	 * 结束当前关，result 为 2 时不处理
	 */
	static void finishStep(CrazyActivity activity, int result) {
		// A result of 2 leaves everything untouched; any other result shows the outcome, stops
		// music, advances stepIndex and adds 1 to the stored step for the current mode, and a
		// result of 1 also shows the all-done toast and stores that mode's end flag.
		if (result != 2) {
			activity.gameManager.showResult(activity.stepIndex + 1, activity.answer,
					activity.gameMode, result);
			if (activity.answeredFlag == 0) {
				activity.stopDiskAnimation();
			}
			activity.gameManager.stopMusic();
			activity.answeredFlag = 0;
			activity.stepIndex++;
			if (result == 1) {
				ToastUtil.showShortToast(activity, R.string.crazy_allmusic_hadbeendone);
			}
			if (activity.gameMode == 1) {
				activity.gameManager.addToPref("crazy_step_online", 1);
				if (result == 1) {
					activity.gameManager.putPref("crazy_end_flag_online", Integer.valueOf(1));
				}
			} else {
				activity.gameManager.addToPref("crazy_step_offline", 1);
				if (result == 1) {
					activity.gameManager.putPref("crazy_end_flag_offline", Integer.valueOf(1));
				}
			}
		}
	}

	static void requestNewbieGuide(CrazyActivity activity, ImageDialog.DismissCallback callback) {
		activity.showNewbieGuide(callback);
	}

	/**
	 * 收到题目数据：答案、选项、歌曲ID、题目ID，arg1 为题型
	 */
	static void onQuestionReceived(CrazyActivity activity, Message message) {
		// The message object must be an Object array holding answer, option list, song id and
		// question id in that order, or the casts fail.
		Object[] data = (Object[]) message.obj;
		activity.answer = (String) data[0];
		activity.optionList = (List) data[1];
		activity.songId = (String) data[2];
		activity.questionId = (String) data[3];
		activity.questionKind = message.arg1;
		activity.setupQuestionViews();
	}

	/**
	 * 把选中的字填入第一个空答案框
	 */
	static void fillNextSlot(CrazyActivity activity, String word) {
		// Fills the lowest-index box whose state is 0, so a box cleared in the middle is refilled
		// before later empty ones; if every box is full the word is dropped.
		for (int i = 0; i < activity.answerLength; i++) {
			if (activity.answerState[i] == 0) {
				activity.answerViews[i].setText(word);
				activity.answerState[i] = 1;
				activity.gameManager.checkAnswer(activity.answer, activity.answerViews, activity.forHelpTip,
						activity.answerState, activity.answerFilled, activity.stepIndex, activity.gameMode);
				break;
			}
		}
	}

	/**
	 * 道具使用成功
	 */
	static void onItemUsed(CrazyActivity activity, Message message) {
		// For I010 the index is an option slot to mark as wrong; for I011 it is an answer box to
		// fill; any other item id is ignored.
		Bundle data = message.getData();
		String itemId = data.getString("itemId");
		int index = data.getInt("index");
		if ("I010".equals(itemId)) {
			activity.revealAnswer(index);
		} else if ("I011".equals(itemId)) {
			activity.autoFillSlot(index);
		}
	}

	static void markAnswered(CrazyActivity activity) {
		activity.answeredFlag = 1;
	}
	
	/**
	 * 删除单个错误答案
	 */
	final void revealAnswer(final int wrongIndex) {
		// Online, the remaining count is read from the locally stored pref for I010. Offline, the
		// use is recorded and the count is set to 0.
		if (gameMode == 1)
			reduceItemCount = gameManager.getIntPref("I010", 0);//在线模式直接从本地读取
		else {
			gameManager.setCrazySongHelp(currentQuestion.getId(), 0);
			reduceItemCount = 0;
		}
		refreshReduceButton();
		// Marks the wrong option as selected in checkedMap so it counts as used, then redraws the
		// grid.
		optionAdapter.checkedMap.put(wrongIndex, true); // 标记为已选
		optionAdapter.notifyDataSetChanged();//重新绘制文字按钮
	}
	
	/**
	 * 重新设定题目视图
	 */
	final void setupQuestionViews() {
		// All eight boxes are reset first because a previous shorter answer left some of them
		// hidden.
		for (int i = 0 ; i < answerViews.length ; i++) { //重置文字框
			answerViews[i].setText("");
			answerViews[i].setVisibility(TextView.VISIBLE);
			answerViews[i].setClickable(true);
		}
		
		// Online, the stored online step replaces stepIndex and the song download starts here;
		// offline, loadQuestion has already started local playback.
		if (gameMode == 1) {
			stepIndex = gameManager.getIntPref("crazy_step_online", 0);//在线模式直接从本地读取
			songRequest = new MusicDownloader(this,
					handler, new String[]{ songId },0);
			songRequest.startLoading();
		}
		
		titleText.setText(String.format(getString(R.string.title_crazy_progress), stepIndex + 1));
		if (questionKind == 1) {
			modeText.setText(R.string.guess_music_name_crazy);
		} else if (questionKind == 2) {
			modeText.setText(R.string.guess_singer); 
		} else if (questionKind == 3) {
			modeText.setText(R.string.guess_word);
		}
		
		answerLength = answer.length();
		// For example a 10-character answer gets 8 boxes, while a 5-character answer hides boxes
		// 7, 6 and 5 in the loop below.
		if (answerLength > 8) {
			answerLength = 8;
		}
		// 隐藏多余的答案框
		for (int i = answerViews.length - 1; i >= answerLength; i--) {
			answerViews[i].setVisibility(TextView.GONE);
		}
		// New arrays for every question; the adapter below must be built after them because it is
		// handed this answerState.
		answerState = new int[answerLength];
		answerFilled = new int[answerLength];

		optionAdapter = new CrazyGridAdapter(this, optionList, answerState, handler);
		optionGrid.setAdapter(optionAdapter);
	}

	/**
	 * Rebuilt whenever the options change; its checkedMap maps each option slot to whether it has
	 * been used.
	 */
	CrazyGridAdapter optionAdapter;

	/**
	 * 根据传入的索引自动填入答案
	 * @param index
	 */
	final void autoFillSlot(final int index) {
		// Online both stored counts are re-read; offline the help use is recorded for this
		// question and the count drops to 0.
		if (gameMode == 1) {
			reduceItemCount = gameManager.getIntPref("I010", 0);//在线模式直接从本地读取
			helpItemCount = gameManager.getIntPref("I011", 0);//在线模式直接从本地读取
		} else {
			gameManager.setCrazySongHelp(currentQuestion.getId(), 1);
			helpItemCount = 0;
		}
		refreshHelpButton();

		// 重置已有的答案
		String tmp = answerViews[index].getText().toString();
		// Whatever character already sits in this box is taken out first and its option freed.
		if (tmp != null
				&& !"".endsWith(tmp)) {
			int vi = gameManager.findCorrectIndex(tmp, optionList,
					optionAdapter.checkedMap); // 正确的选项索引
			if (vi != -1) {
				this.clearSlot(vi, index);
			}
		}

		// 获取新答案
		String newAnswer = "";
		// The correct character for this box; it stays empty if index lies outside the answer.
		if (index >= 0 && (index + 1) <= answer.length()) {
			newAnswer = answer.substring(index, index + 1);
		}

		// 重置新答案
		if (gameManager.findUnselectedIndex(newAnswer, optionList,
				optionAdapter.checkedMap) == -1) {
			// 遍历检查已填入的错误位置中是否有新答案的字
			String[] answerChars = GuessSongController.splitChars(answer);
			// When no unused option holds the needed character, it must already sit in a box where
			// it is wrong, and the first such box is freed. For example, with answer AB and B
			// typed into box 0, filling box 1 finds B in box 0, clears that box and frees the
			// option findCorrectIndex returns.
			int sidx = -1;
			for (int i = 0; i < answer.length(); i++) {
				String filled = answerViews[i].getText().toString();
				if (!answerChars[i].equals(filled) && filled.equals(newAnswer)) {
					sidx = i;
					break;
				}
			}
			
			int tindex = gameManager.findCorrectIndex(newAnswer, optionList,
					optionAdapter.checkedMap);
			if (tindex != -1) {
				clearSlot(tindex, sidx);
			}
		}

		// The option holding the needed character is now unused, so it is marked used for this
		// box.
		int vindex = gameManager.findUnselectedIndex(newAnswer, optionList,
				optionAdapter.checkedMap);
		optionAdapter.checkedMap.put(vindex, true);
		answerState[index] = 1;
		optionAdapter.notifyDataSetChanged();

		// The filled box is locked, turned green and passed to markAnswer along with the updated
		// state arrays.
		answerFilled[index] = 1;
		answerViews[index].setClickable(false);
		answerViews[index].setText(newAnswer);
		answerViews[index].setTextColor(Color.GREEN);
		this.gameManager.markAnswer(this.answer, answerViews, answerState, answerFilled, stepIndex, gameMode);
	}
	
	/**
	 * 从题库中得到当前玩的题目；更新本地当前关数
	 */
	final void loadQuestion() {
		// The stored offline step is clamped to 49; a stored 57 plays index 49, and any index of
		// 49 sets the end flag.
		stepIndex = gameManager.getIntPref("crazy_step_offline", 0);
		stepIndex = (stepIndex <= 49) ? stepIndex : 49;
		if (stepIndex + 1 < 50) {
			endFlag = 0;
		} else {
			endFlag = 1;
			gameManager.putPref("crazy_end_flag_offline", 1);
		}

	// An empty or missing question list leaves the current screen as it is.
	if(questionList != null && questionList.size()>0){
			currentQuestion = (SongItem) questionList.get(stepIndex);//当前玩的题目
			
			// The record's url is kept as songId and its song id as questionId, which local
			// playback and replay use.
			songId = currentQuestion.getUrl(); // 歌曲ID
			questionId = currentQuestion.getSongId(); // 本地id
			answer = currentQuestion.getAnswer(); // 答案
			questionKind = currentQuestion.getMode(); // 题型
			
			gameManager.playLocalMusic(questionId);//播放音乐
			startDiskAnimation();//启动动画
			
			// 填充候选字
			List genList = wordPool;
			String answer = this.answer;
			List tempList = null;
			// The grid holds 21 options: every answer character, repeats kept, plus 21 minus the
			// answer length pool words; a 5-character answer adds 16 words.
			int maxNum = 21 - answer.length();
			// 生成答案字
			if (genList != null && genList.size() > maxNum) {
				HashSet tempSet = new HashSet();
				tempList = new ArrayList();
				for (int i = 0; i < answer.length(); i++) {
					String tmp = String.valueOf(answer.charAt(i));
					tempList.add(tmp);
					tempSet.add(tmp);
				}
				for (int i = 0; i < maxNum; i++) {
					String word = (String) genList.get(new Random().nextInt(genList
							.size()));
					if (!tempSet.contains(word)) {
						tempList.add(word);
						tempSet.add(word);
					} else {
						i--;
					}
				}
				Collections.shuffle(tempList);
			}

			optionList = tempList;
			
			// Offline, the item counts come from the question record's itemReduceError and itemForHelp fields.
			reduceItemCount = currentQuestion.getItemReduceError();
			helpItemCount = currentQuestion.getItemForHelp();
			refreshReduceButton();
			refreshHelpButton();
			
			setupQuestionViews();
			
		}
	}

	/**
	 * 退出游戏
	 */
	private void exitGame() {
		gameManager.stopMusic();//停止音乐
		this.finish();//结束当前activity
	}

	/**
	 * 开始动画
	 */
	final void startDiskAnimation() {
		diskView.setAnimation(gameManager.loadAnimation(R.anim.disk_rotate));
		stylusView.setAnimation(gameManager.loadAnimation(R.anim.stylus_rotate));

		stopView.setVisibility(ImageView.GONE);
	}

	/**
	 * Online asks the controller for the next question; offline reads it from the local list.
	 */
	final void resumeGame() {
		if (gameMode == 1)// 在线模式
			gameManager.loadQuestion();
		else {// 离线模式
			loadQuestion();
		}

	}

	/**
	 * 停止动画
	 */
	final void stopDiskAnimation() {
		diskView.clearAnimation();
		stylusView.setAnimation(gameManager.loadAnimation(R.anim.stylus_rotate2));
		stopView.setVisibility(ImageView.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the request with code 291 resumes play.
		if (requestCode == 291) {
			resumeGame();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crazy_imgv_stop: // 停首/继续播放

			// Replays the song, online by song id and offline locally by question id, and clears
			// answeredFlag.
			if (gameMode == 1)
				gameManager.playMusic(songId);
			else
				gameManager.playLocalMusic(questionId);
			answeredFlag = 0;
			startDiskAnimation();
			break;

		case R.id.banner_title_btn_right: // 合作弹幕
		case R.id.crazy_item_forhelp: // 合作弹幕
			MtaStats.trackEvent(CrazyActivity.this, "btn_crazy_help");
			gameManager.shareResult(songId,questionId);
			break;
		case R.id.banner_title_btn_left: // 返回
			this.exitGame();
			break;

		case R.id.crazy_txt_answer0:
			clearAnswerAt(0);
			break;
		case R.id.crazy_txt_answer1:
			clearAnswerAt(1);
			break;
		case R.id.crazy_txt_answer2:
			clearAnswerAt(2);
			break;
		case R.id.crazy_txt_answer3:
			clearAnswerAt(3);
			break;
		case R.id.crazy_txt_answer4:
			clearAnswerAt(4);
			break;
		case R.id.crazy_txt_answer5:
			clearAnswerAt(5);
			break;
		case R.id.crazy_txt_answer6:
			clearAnswerAt(6);
			break;
		case R.id.crazy_txt_answer7:
			clearAnswerAt(7);
			break;

		case R.id.crazy_item_reduceerror:
			String ans = answer;
			List selectList = optionList;
			HashMap checkedMap = optionAdapter.checkedMap;
			
			List temp = new ArrayList();
	        // Collects every unused option whose text does not occur in the answer; keys 0 to size
	        // minus 1 of checkedMap are read as option slots.
	        for (int i = 0; i < checkedMap.size(); i ++) {
	            boolean checked = (boolean)checkedMap.get(i);
	            if (!checked && ans.indexOf((String) selectList.get(i)) == -1) temp.add(i);
	        }

	        int wrongIndex = -1;
	        // A random candidate is taken when there are several; with none left, a toast is shown
	        // and nothing is spent.
	        if (temp.size() != 0) {
	            Random random = new Random();
	            if (temp.size() > 1) {
	                wrongIndex = (int)temp.get(random.nextInt(temp.size()));
	            } else if (temp.size() == 1) {
	                wrongIndex = (int)temp.get(0);
	            }
	        }
			if (wrongIndex == -1) {
				ToastUtil.showShortToast(this, R.string.crazy_delete_all_error);
				return;
			}
			// Online the item is spent through a request carrying the option slot; offline it is
			// applied directly.
			if (gameMode == 1)
				gameManager.useItem("I010", wrongIndex);//消耗一个道具
			else
				this.revealAnswer(wrongIndex);
			break;

		case R.id.crazy_item_help: // 帮助
			String helpAnswer = this.answer; // answer
			TextView[] answerViews = this.answerViews; //答案框视图
			int[] answerState = this.answerState; //答案状态
			// Returns the answer box to fill, or -1, in which case nothing happens.
			int hintIndex = gameManager.pickHintIndex(helpAnswer,
					answerViews, answerState);
			if (hintIndex != -1) {
				if (gameMode == 1)
					gameManager.useItem("I011", hintIndex);//消耗一个道具
				else
					this.autoFillSlot(hintIndex);
			}
			break;

		} 


	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crazy); //设置画面

		// The controller is created before any view setup because the online branch below reads
		// prefs and loads through it.
		gameManager = new GuessSongController(this, handler); //实例化控制器,展示动画，播放音乐等的控制

		modeText = (TextView) findViewById(R.id.crazy_txt_mode);
		modeText.getPaint().setFakeBoldText(true);
		diskView = (ImageView) findViewById(R.id.crazy_imgv_disk);
		stylusView = (ImageView) findViewById(R.id.crazy_imgv_stylus);
		stopView = (ImageView) findViewById(R.id.crazy_imgv_stop);
		stopView.setOnClickListener(this);
		optionGrid = (GridView) findViewById(R.id.crazy_gridview_options);// 选项
		
		// 初始化答案选项框(文字)
		for (int i = 0; i < answerViews.length; i++) {
			answerViews[i] = (TextView) findViewById(answerIds[i]);
			answerViews[i].setOnClickListener(this);
			answerViews[i].getPaint().setFakeBoldText(true);
		}

		reduceButton = (ImageView) findViewById(R.id.crazy_item_reduceerror);
		helpButton = (ImageView) findViewById(R.id.crazy_item_help);
		forHelpButton = (ImageView) findViewById(R.id.crazy_item_forhelp);
		reduceButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		forHelpButton.setOnClickListener(this);
		reduceCountText = (TextView) findViewById(R.id.crazy_txt_item_reduceerror);
		helpCountText = (TextView) findViewById(R.id.crazy_txt_item_help);
		forHelpTip = (ImageView) findViewById(R.id.crazy_forhelp_tip);//合作弹幕
		forHelpTip.setVisibility(View.INVISIBLE);
		titleText = (TextView) findViewById(R.id.banner_title_text);
		// 返回按钮初始化
		backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		backButton.setImageResource(R.drawable.title_icon_back);
		backButton.setOnClickListener(this);
		// 合作弹幕初始化
		rightButton = (ImageButton) findViewById(R.id.banner_title_btn_right);
		rightButton.setImageResource(R.drawable.crazy_forhelp);
		rightButton.setOnClickListener(this);

		gameMode = getIntent().getIntExtra("crazy_type", 0); // 线上或线下

		// Offline, the question list and word pool load first, and play continues through the
		// callback, which runs when the guide closes or at once if it is not shown.
		if (gameMode == 0) { // offline 离线
			questionList = gameManager.getCrazySongs(); //得到闯关题目队列
			wordPool = gameManager.readAnswers();//答案池
			
			this.showNewbieGuide(new CrazyActivityRetryCallback(this)); //显示新手指导
		} else { // online 在线
			// Online, the stored step, end flag and item counts are read before the first question
			// is requested.
			stepIndex = gameManager.getIntPref("crazy_step_online", 0);
			titleText.setText(String.format(getString(R.string.title_crazy_progress), stepIndex + 1));
			endFlag = gameManager.getIntPref("crazy_end_flag_online", 0);
			reduceItemCount = gameManager.getIntPref("I010", 0);
			helpItemCount = gameManager.getIntPref("I011", 0);

			refreshReduceButton();
			refreshHelpButton();
			gameManager.loadQuestion();
		}
	}

	private void showNewbieGuide(ImageDialog.DismissCallback callback) {
		// The guide shows once; its flag is cleared right after showing, so later launches go
		// straight to the callback.
		if (gameManager.isFeatureEnabled("newguide_crazyactivity_enable_flag")) {
			ImageDialog dialog = new ImageDialog(this, R.drawable.newguide_crazy);
			dialog.showWithCallback(callback);
			gameManager.clearFlag("newguide_crazyactivity_enable_flag");
		} else {
			callback.onDismiss();
		}
	}
	
	private void refreshReduceButton() {
		// Above 0 the button is enabled and shows its count, with N for anything over 99;
		// otherwise it is disabled and shows 0.
		if (reduceItemCount > 0) {
			reduceButton.setBackgroundResource(R.drawable.item_reduce);
			reduceCountText
					.setBackgroundResource(R.drawable.item_num_bg);
			reduceButton.setClickable(true);
			
			if (reduceItemCount > 99) {
				reduceCountText.setText("N");//无限使用
			} else {
				reduceCountText.setText(String.valueOf(reduceItemCount));
			}
		} else {
			reduceButton.setBackgroundResource(R.drawable.item_reduce_disable);
			reduceCountText
					.setBackgroundResource(R.drawable.item_num_bg_disable);
			reduceCountText.setText("0");
			reduceButton.setClickable(false);
		}
	}
	
	private void refreshHelpButton() {
		// Same rules as refreshReduceButton, applied to the help item.
		if (helpItemCount > 0) {
			helpButton.setBackgroundResource(R.drawable.item_help);
			helpCountText
					.setBackgroundResource(R.drawable.item_num_bg);
			helpButton.setClickable(true);
			
			if (helpItemCount > 99) {
				helpCountText.setText("N");//无限使用
			} else {
				helpCountText.setText(String.valueOf(helpItemCount));
			}
		} else {
			helpButton.setBackgroundResource(R.drawable.item_help_disable);
			helpCountText
					.setBackgroundResource(R.drawable.item_num_bg_disable);
			helpCountText.setText("0");
			helpButton.setClickable(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Music and animation are stopped before the activity is torn down.
		gameManager.stopMusic();
		stopDiskAnimation();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;

		// Back is consumed and leaves the game the same way as the back button.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) { //退出
			isHandled = true;
			this.exitGame();
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}

		return isHandled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		MtaStats.trackEvent(CrazyActivity.this, "activity_crazy");
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX(), touchY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = touchX;
			touchDownY = touchY;
			break;
		case MotionEvent.ACTION_UP:
			float deltaX = touchX - touchDownX;
			float deltaY = touchY - touchDownY;

			// 向右滑动退出
			if (deltaX > 200 && deltaY < 100) {
				exitGame();
			}
		}
		return super.onTouchEvent(event);
	}

	
}
