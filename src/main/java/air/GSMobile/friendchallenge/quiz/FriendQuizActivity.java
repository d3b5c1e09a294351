/*
 * Runs one quiz match against a friend. Friend details come from the intent extra, else from saved
 * state, else from FriendQuizCache, and they feed both the header and the choice of request. The
 * QuizController is bound to the decor view and first tries to restore from the saved bundle; only
 * when that fails does loadGame create a new game (no gameId) or join an existing one. onStop puts
 * the friend info in the cache while the controller is in state 1, and onStart clears both caches
 * when the screen returns. The back key does nothing.
 */
package air.GSMobile.friendchallenge.quiz;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.friendchallenge.quiz.model.FriendQuizInfoEntity;
import air.GSMobile.friendchallenge.quiz.model.FriendQuizRequest;
import air.GSMobile.friendchallenge.quiz.model.FriendQuizResultModel;
import air.GSMobile.friendchallenge.quiz.model.FriendQuizStatsModel;
import air.GSMobile.quiz.QuizListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class FriendQuizActivity extends CgwBaseActivity {
    /**
     * Same key for the intent extra and the saved-state bundle, so either source is read the same
     * way.
     */
    private static final String FRIEND_INFO = "BundleFriendInfo";

    air.GSMobile.friendchallenge.quiz.view.FriendQuizHeaderPresenter headerPresenter;
    air.GSMobile.quiz.QuizController quizController;
    FriendQuizInfoEntity friendInfo;
    QuizListener quizListener;
    FriendQuizResultModel resultModel;
    FriendQuizStatsModel statsModel;

    /**
     * Joins an existing game: this constructor leaves questionTag empty and the score at 0.
     */
    public static void startWithGame(Context context, String gameId, String friendId, String friendName, String friendIcon) {
        Intent intent = new Intent(context, FriendQuizActivity.class);
        FriendQuizInfoEntity friendInfo = new FriendQuizInfoEntity(gameId, friendId, friendName, friendIcon);
        intent.putExtra(FRIEND_INFO, friendInfo);
        context.startActivity(intent);
    }

    /**
     * Sends a new invitation: gameId is left empty, so loadGame creates a game, and the score
     * starts at -1.
     */
    public static void startWithFriend(Context context, String friendId, String friendName, String friendIcon, String questionTag) {
        Intent intent = new Intent(context, FriendQuizActivity.class);
        FriendQuizInfoEntity friendInfo = new FriendQuizInfoEntity(friendId, friendName, friendIcon, questionTag, -1);
        intent.putExtra(FRIEND_INFO, friendInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_quiz_activity);
        loadFriendInfo(savedInstanceState);
        initHeader();
        initQuiz(savedInstanceState);
    }

    private void loadFriendInfo(Bundle savedInstanceState) {
        friendInfo = (FriendQuizInfoEntity) getIntent().getSerializableExtra(FRIEND_INFO);
        // Saved state is consulted only when the intent carries no friend info.
        if (friendInfo == null && savedInstanceState != null) {
            friendInfo = (FriendQuizInfoEntity) savedInstanceState.getSerializable(FRIEND_INFO);
        }
        // Last fallback reads the cache and clears it at once, so a cached entry is used a single
        // time.
        if (friendInfo == null) {
            friendInfo = air.GSMobile.friendchallenge.quiz.model.FriendQuizCache.getInstance().getSavedInfo();
            air.GSMobile.friendchallenge.quiz.model.FriendQuizCache.getInstance().clear();
        }
    }

    private void initHeader() {
        headerPresenter = new air.GSMobile.friendchallenge.quiz.view.FriendQuizHeaderPresenter(getWindow().getDecorView());
        headerPresenter.bind(friendInfo);
    }

    private void initQuiz(Bundle savedInstanceState) {
        air.GSMobile.friendchallenge.quiz.model.FriendQuizDataModel dataModel = new air.GSMobile.friendchallenge.quiz.model.FriendQuizDataModel();
        quizListener = new FriendQuizListener(this);
        FriendQuizClickListener clickListener = new FriendQuizClickListener(this);
        FriendQuizReadyListener readyListener = new FriendQuizReadyListener(this);
        FriendQuizStateListener stateListener = new FriendQuizStateListener(this);

        // setup returns the controller, so the ready listener is chained onto the same instance.
        quizController = new air.GSMobile.quiz.QuizController(getWindow().getDecorView()).setup(dataModel, clickListener, stateListener).setReadyListener(readyListener);

        resultModel = new FriendQuizResultModel();
        statsModel = new FriendQuizStatsModel();

        // When restore returns true the controller has rebuilt the match from the bundle, and no
        // second create or join request is sent.
        boolean restore = quizController.restore(savedInstanceState, quizListener, resultModel, statsModel);
        if (!restore) {
            loadGame();
        }
    }

    final void loadGame() {
        FriendQuizGameCallback listener = new FriendQuizGameCallback(this);
        // TextUtils.isEmpty treats null and "" alike; for example, an entity built by
        // startWithFriend has gameId "" and takes the createGame branch.
        if (TextUtils.isEmpty(friendInfo.getGameId())) {
            FriendQuizRequest.createGame(getApplicationContext(), friendInfo.getFriendId(), friendInfo.getQuestionTag(), listener);
        } else {
            FriendQuizRequest.joinGame(getApplicationContext(), friendInfo.getGameId(), listener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller state and friendInfo are saved together, so loadFriendInfo and restore
        // can both recover after recreation.
        quizController.saveState(outState);
        outState.putSerializable(FRIEND_INFO, friendInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing here means an entry saved in onStop lasts only while the activity is stopped.
        air.GSMobile.friendchallenge.quiz.model.FriendQuizCache.getInstance().clear();
        air.GSMobile.quiz.model.record.QuizRecordCache.getInstance().clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Friend info is cached only while the controller reports state 1.
        if (quizController.isInState(1)) {
            air.GSMobile.friendchallenge.quiz.model.FriendQuizCache.getInstance().save(friendInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released after the base class's onDestroy.
        quizController.release();
    }

    /**
     * Empty override without super, so the back key never finishes the match screen.
     */
    @Override
    public void onBackPressed() {
    }
}
