/*
 * Runs a star quiz, taking the game info from the intent, the saved state or a shared cache. A
 * QuizViewController is set up with star-specific logic, question, timer and condition callbacks,
 * plus question and score models keyed by the star id. If the controller restores a saved game
 * nothing is loaded; otherwise star info is fetched. Back presses ask for confirmation. The cache
 * holds the game info only while the activity is stopped mid-game.
 */
package air.GSMobile.star.quiz;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.common.dialog.ConfirmDialog;
import air.GSMobile.quiz.QuizListener;
import air.GSMobile.quiz.QuizViewController;
import air.GSMobile.quiz.model.record.QuizGameRecordManager;
import air.GSMobile.star.detail.model.StarGameInfoCache;
import air.GSMobile.star.quiz.model.StarGameInfoEntity;
import air.GSMobile.star.quiz.model.StarInfoLoader;
import air.GSMobile.star.quiz.model.StarLogicController;
import air.GSMobile.star.quiz.model.StarQuestionModel;
import air.GSMobile.star.quiz.model.StarScoreModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import com.elrara.libs.common.titlebar.TitleBarHelper;

public class StarQuizActivity extends CgwBaseActivity {

	QuizViewController quizHelper;

	public static void launch(Context context, String starId, String starName,
			String coverImgUrl) {
		Intent intent = new Intent(context, StarQuizActivity.class);
		intent.putExtra("bundle_info", new StarGameInfoEntity(starId, starName,
				coverImgUrl));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_quiz);
		// Must run before initQuiz, which reads gameInfo's star id.
		readGameInfo(savedInstanceState);
		initTitleBar();
		initQuiz(savedInstanceState);
	}
	
	private void readGameInfo(Bundle savedInstanceState){
		// Lookup order is the intent extra, then the saved bundle under the same key, then the
		// cache, which is cleared once read so it is consumed only once.
		gameInfo = (StarGameInfoEntity) getIntent().getSerializableExtra("bundle_info");
		if(gameInfo == null && savedInstanceState != null)
			gameInfo = (StarGameInfoEntity) savedInstanceState.getSerializable("bundle_info");
		if(gameInfo == null){
			gameInfo = StarGameInfoCache.getInstance().getGameInfo();
			StarGameInfoCache.getInstance().clear();
		}
	}

	StarGameInfoEntity gameInfo;
	private void initTitleBar(){
		titleBar = new TitleBarHelper(getWindow()
				.getDecorView());
		titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		titleBar.setOnBackClickListener(new StarQuizBackListener(this));
	}
	
	private void confirmExit(Context context){
		ConfirmDialog helper = new ConfirmDialog(context, "离开游戏", "游戏尚未完成，确定离开？", "结束游戏", "继续游戏", new StarQuizExitDialogListener(this));
		helper.setCancelable(true).show();
	}

	private void initQuiz(Bundle savedInstanceState) {
		
		StarLogicController logicController = new StarLogicController();
		quizCallback = new StarQuizListener(this);
		StarQuestionCallback questionCallback = new StarQuestionCallback(this);
		StarTimerCallback timerCallback = new StarTimerCallback(this);
		StarConditionCallback conditionCallback = new StarConditionCallback(this);
		quizHelper = new QuizViewController(getWindow().getDecorView())
				.setup(logicController, questionCallback, conditionCallback)
				.setTimerCallback(timerCallback);
		questionModel = new StarQuestionModel(gameInfo.getStarId());
		scoreModel = new StarScoreModel(gameInfo.getStarId());
		// When restoreState returns false, star info is loaded instead.
		boolean restore = quizHelper.restoreState(savedInstanceState, quizCallback, questionModel, scoreModel);
		if(!restore)
			loadStarInfo();
	}

	TitleBarHelper titleBar;
	QuizListener quizCallback;
	StarQuestionModel questionModel;
	StarScoreModel scoreModel;

	final void loadStarInfo() {
		StarInfoLoader.load(getApplicationContext(), gameInfo.getStarId(),
				new StarInfoLoadCallback(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		quizHelper.saveState(outState);
		// Stored under the key that readGameInfo checks second, so a recreated activity without
		// the extra still finds its star.
		outState.putSerializable("bundle_info", gameInfo);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starting clears both the game info cache and the quiz record manager, so entries left
		// from an earlier stop do not linger while this screen is visible.
		StarGameInfoCache.getInstance().clear();
		QuizGameRecordManager.getInstance().clear();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The game info is cached only while the quiz is in progress, so readGameInfo can fall
		// back to it.
		if (quizHelper.isInProgress(0)) {
			StarGameInfoCache.getInstance().saveGameInfo(gameInfo);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		quizHelper.release();
	}

	@Override
	public void onBackPressed() {
		// Back never finishes the screen directly; it opens the exit confirmation dialog.
		confirmExit(this);
	}
}
