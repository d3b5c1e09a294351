/*
 * Shows the introduction screen for friend challenges. onCreate builds the header holder, the
 * start button and the ad banner, then labels the header and gives it and the button one shared
 * IntroClickListener. The presenter asks the activity to close or to open friend selection, and it
 * is released in onDestroy before the base class tears down.
 */
package air.GSMobile.friendchallenge.intro;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.friendchallenge.selectfriend.FriendChallengeSelectFriendActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elrara.dsp.dtdsp.DspIconDescView;
import com.elrara.libs.common.header.HeaderViewHolder;

/**
 * 文件介绍：  好友对战引导界面
 */
public class FriendChallengeIntroActivity extends CgwBaseActivity implements FriendChallengeIntroView {
    private HeaderViewHolder header;
    private Button backButton;

    FriendChallengeIntroPresenter presenter;


    /**
     * Field initializer, so the listener holds this activity before onCreate has found any views.
     */
    private View.OnClickListener clickListener = new IntroClickListener(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, FriendChallengeIntroActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_challenge_intro_activity);
        initViews();
        setupHeader();

        presenter = new FriendChallengeIntroPresenter(this);
    }

    private void initViews() {
        header = new HeaderViewHolder(findViewById(R.id.header_view));
        backButton = (Button)findViewById(R.id.challenge_start_btn);
        initBanner();
    }

    private void initBanner() {
        DspIconDescView dspView = (DspIconDescView)findViewById(R.id.banner_layout);
        // The banner view loads its own content; its callbacks go to IntroDspListener.
        dspView.render(10, new IntroDspListener(this));
    }

    private void setupHeader() {
        header.getTitleView().setText("好友对战");
        header.getBackView().setText("返回");
        header.setClickListener(clickListener);

        // Despite its name, backButton holds the challenge_start_btn button; it shares the
        // header's listener.
        backButton.setOnClickListener(clickListener);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void openSelectFriend() {
        FriendChallengeSelectFriendActivity.launch(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy so its cleanup runs while the activity
        // is still intact.
        presenter.release();
        super.onDestroy();
    }
}
