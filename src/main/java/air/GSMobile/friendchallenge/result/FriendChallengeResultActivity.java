/*
 * Shows the outcome of a friend challenge. readIntent takes the result entity and a clean-back
 * flag from the intent, the header and banner are built, and then the presenter, given the result,
 * calls one of showWin, showLose, showDraw or showPending. Each of these empties the container and
 * adds two views, the player first and the rival second. Back presses from the header or the
 * hardware key go through goBack, which either returns to friend selection with clear-top or
 * simply finishes.
 */
package air.GSMobile.friendchallenge.result;

import air.GSMobile.BaseApplication;
import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.friendchallenge.selectfriend.FriendChallengeSelectFriendActivity;
import air.GSMobile.personal.data.PersonalInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elrara.dsp.dtdsp.DspIconDescView;
import com.elrara.libs.common.header.HeaderViewHolder;

/**
 * 文件介绍：  好友对战结果界面
 */
public class FriendChallengeResultActivity extends CgwBaseActivity implements FriendChallengeResultView {
    
    private HeaderViewHolder titleBar;
    private LinearLayout container;
    
    private FriendChallengeResult resultEntity;
    
    FriendChallengeResultPresenter presenter;
    
    /**
     * Defaults to true; only startNoCleanBack sends false.
     */
    private boolean cleanBack = true;

    /**
     * Used when back should return to the calling screen instead of going to friend selection.
     */
    public static void startNoCleanBack(Activity activity, FriendChallengeResult result) {
        Intent intent = new Intent(activity, FriendChallengeResultActivity.class);
        intent.putExtra("isCleanBack", false);
        intent.putExtra("resultEntity", result);
        activity.startActivity(intent);
    } 

    /**
     * Sends no flag extra, so readIntent's default of true applies.
     */
    public static void start(Activity activity, FriendChallengeResult result) {
        Intent intent = new Intent(activity, FriendChallengeResultActivity.class);
        intent.putExtra("resultEntity", result);
        activity.startActivity(intent);
    }    
    
    /**
     * Instance initializer, so it runs at construction, before onCreate, even though it is
     * declared below the static methods.
     */
    private View.OnClickListener clickListener = new ResultClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_challenge_result_activity);
        readIntent();
        initViews();
        initTitleBar();
        
        // Created last because it needs resultEntity from readIntent and the container from
        // initViews for its show calls.
        presenter = new FriendChallengeResultPresenterImpl(this, resultEntity);
    } 
    
    private void readIntent() {
        // A missing extra reads as true, giving the clear-top behaviour.
        cleanBack = getIntent().getBooleanExtra("isCleanBack", true);
        // getSerializableExtra returns null when the extra is absent, and that null would go
        // straight to the presenter.
        resultEntity = (FriendChallengeResult)getIntent().getSerializableExtra("resultEntity");
    }
    
    private void initViews() {
        titleBar = new HeaderViewHolder(findViewById(R.id.title_bar));
        container = (LinearLayout)findViewById(R.id.result_container);
        
        initBanner();
    }
    
    private void initBanner() {
        DspIconDescView dspView = (DspIconDescView)findViewById(R.id.banner_layout);
        dspView.render(10, new ResultDspListener(this));
    }
    
    private void initTitleBar() {
        titleBar.getTitleView().setText("好友对战");
        titleBar.getBackView().setText("返回");
        titleBar.setClickListener(clickListener);
    }
    
    @Override
    public void showLose(FriendChallengeResult result) {
        // Clearing first means repeated show calls replace the two views instead of stacking more.
        container.removeAllViews();
        
        air.GSMobile.friendchallenge.result.view.LoseResultView playerView = new air.GSMobile.friendchallenge.result.view.LoseResultView(this);
        air.GSMobile.friendchallenge.result.view.WinResultView rivalView = new air.GSMobile.friendchallenge.result.view.WinResultView(this);
        
        // The player's name comes from PersonalInfo through the application context; the rival's
        // name and score come from the result.
        playerView.bind("YOU LOSE", result.getMyScore(), PersonalInfo.getNickname(BaseApplication.appContext));
        rivalView.bind("WIN", result.getRivalScore(), result.getRivalName());
        
        container.addView(playerView);
        container.addView(rivalView);
    }
    
    @Override
    public void showWin(FriendChallengeResult result) {
        container.removeAllViews();
        
        air.GSMobile.friendchallenge.result.view.WinResultView playerView = new air.GSMobile.friendchallenge.result.view.WinResultView(this);
        air.GSMobile.friendchallenge.result.view.LoseResultView rivalView = new air.GSMobile.friendchallenge.result.view.LoseResultView(this);
        
        // Mirrors showLose with the view types swapped: the player gets the win view and the rival
        // the lose view.
        playerView.bind("YOU WIN", result.getMyScore(), PersonalInfo.getNickname(BaseApplication.appContext));
        rivalView.bind("LOSE", result.getRivalScore(), result.getRivalName());
        
        container.addView(playerView);
        container.addView(rivalView);
    }
    
    @Override
    public void showPending(FriendChallengeResult result) {
        container.removeAllViews();
        
        // The rival view here is bound with the name only and no score.
        air.GSMobile.friendchallenge.result.view.PendingPlayerView playerView = new air.GSMobile.friendchallenge.result.view.PendingPlayerView(this);
        air.GSMobile.friendchallenge.result.view.PendingRivalView rivalView = new air.GSMobile.friendchallenge.result.view.PendingRivalView(this);
        
        playerView.bind(result.getMyScore(), PersonalInfo.getNickname(BaseApplication.appContext));
        rivalView.bind(result.getRivalName());
        
        container.addView(playerView);
        container.addView(rivalView);
    }
    
    @Override
    public void showDraw(FriendChallengeResult result) {
        container.removeAllViews();
        
        // Both sides show their scores, each in its own draw view.
        air.GSMobile.friendchallenge.result.view.DrawPlayerView playerView = new air.GSMobile.friendchallenge.result.view.DrawPlayerView(this);
        air.GSMobile.friendchallenge.result.view.DrawRivalView rivalView = new air.GSMobile.friendchallenge.result.view.DrawRivalView(this);
        
        playerView.bind(result.getMyScore(), PersonalInfo.getNickname(BaseApplication.appContext));
        rivalView.bind(result.getRivalScore(), result.getRivalName());
        
        container.addView(playerView);
        container.addView(rivalView);
    }
    
    @Override
    public void goBack() {
        // With cleanBack, friend selection is launched with clear-top; otherwise finish returns to
        // whatever started this screen.
        if (cleanBack) {
            FriendChallengeSelectFriendActivity.launchClearTop(this);
        } else {
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through goBack, so it behaves like the header back;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

}
