/*
 * Result screen shown after a contest. onCreate reads AppState, shows win or loss art, builds a
 * two-page ViewPager (song list, then result info) tied to two radio tabs, and labels the next
 * button by mode. onClick either passes the mode's next action to ChallengeManager or sends a
 * hello to the opponent through ApiRequest. onResume sizes the icon from the screen width, and
 * onStop releases the shared MusicPlayer.
 */
package air.GSMobile.activity.contest;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.activity.FragmentBaseActivity;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.core.ChallengeManager;
import air.GSMobile.core.GoldPurchaseHelper;
import air.GSMobile.fragment.ClSongFragment;
import air.GSMobile.fragment.ContestResultPageInfoFragment;
import air.GSMobile.model.AppState;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.MusicPlayer;
import air.GSMobile.share.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class ContestResultPageActivity extends FragmentBaseActivity implements View.OnClickListener {
    /**
     * Page indexes in the ViewPager. They must match the order in which onCreate adds the
     * fragments: song list first, info second.
     */
    static int TAB_PLAYLIST = 0;
    static int TAB_INFO = 1;
    // 显示歌曲列表和结果的内容区
    ViewPager viewPager;
    // 标签
    RadioButton playlistTab, infoTab;
    /**
     * The shared AppState singleton, source of the mode, the songs and the counts used here.
     */
    AppState contestInfo;
    /**
     * Holds the game mode, copied in onCreate. Only mode 1 adds experience.
     */
    private int contestResult;
    private com.tencent.tauth.c tencentAuth;
    private TextView nextButton;
    private TextView sendMsgButton;
    ChallengeManager contestActions;
    /**
     * Created in onCreate only when the mode is 1.
     */
    private GoldPurchaseHelper statsReporter;

    /**
     * Unchecks the other tab before checking the target, then jumps without animation. Any index
     * other than 0 is treated as the info tab; showPage(a, 1) leaves infoTab checked and the pager
     * on page 1.
     */
    static void showPage(ContestResultPageActivity activity, int index) {
        if (index == TAB_PLAYLIST) {
            activity.infoTab.setChecked(false);
            activity.playlistTab.setChecked(true);
        } else {
            activity.playlistTab.setChecked(false);
            activity.infoTab.setChecked(true);
        }
        activity.viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores a saved share session when none is held, then passes the result on to the
        // superclass.
        if (tencentAuth == null) {
            tencentAuth = SocialShareUtil.restoreSession(this);
        }

        if (tencentAuth != null) {
            com.tencent.tauth.c auth = tencentAuth;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contest_resultpage_txt_next:
                // Mode 1 calls handleChallenge, mode 3 calls challengeAgain and mode 5 calls
                // acceptChallenge. Modes 3 and 5 both log status "again". Other modes do nothing.
                switch (this.contestInfo.getMode()) {
                    case 1:
                        Properties properties = new Properties();
                        properties.put("status", "challenge");
                        MtaStats.trackEvent(this, "btn_contest_result_button", properties);
                        this.contestActions.handleChallenge(this.contestInfo);
                        break;
                    case 3:
                        Properties accept = new Properties();
                        accept.put("status", "again");
                        MtaStats.trackEvent(this, "btn_contest_result_button", accept);
                        this.contestActions.challengeAgain(this.contestInfo);
                        break;
                    case 5:
                        Properties back = new Properties();
                        back.put("status", "again");
                        MtaStats.trackEvent(this, "btn_contest_result_button", back);
                        this.contestActions.acceptChallenge(this.contestInfo);
                        break;
                }
                break;
            case R.id.contest_resultpage_txt_send_msg:
                MtaStats.trackEvent(this, "btn_contest_result_say_hello");
                // Without a network nothing is sent; a toast explains why.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.showShortToast(this, R.string.no_network);
                    return;
                }
                // A second hello to the same opponent is refused locally with a toast, before any
                // request is made.
                if (!this.contestActions.hasNotSaidHello(this.contestInfo.getOpponent().id)) {
                    ToastUtil.showShortToastText(this, "你已跟Ta打过招呼啦！");
                    return;
                }
                // The opponent's user id is posted to the hello endpoint, and InviteCallback
                // receives the response.
                InviteCallback invCb = new InviteCallback(this);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userid", contestInfo.getOpponent().id);
                ApiRequest.request(this, "/mobile/direct_msg/hello.ngi", params, invCb);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_resultpage);
        this.contestActions = new ChallengeManager(this, new Handler());
        // 可直接从内存得到数据
        this.contestInfo = AppState.getInstance();
        this.contestResult = this.contestInfo.getMode();
        // 上部
        ((TextView) findViewById(R.id.banner_title_text)).setText(R.string.contest_resultpage_title);// 标题
        ImageButton leftButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
        leftButton.setImageResource(R.drawable.title_icon_back);// 左键图标
        leftButton.setOnClickListener(new CloseClickListener(this));// 关闭按钮
        ImageButton rightButton = (ImageButton) findViewById(R.id.banner_title_btn_right);
        rightButton.setVisibility(View.GONE);

        // 结果图片(胜利或失败)
        ImageView resultView = (ImageView) findViewById(R.id.contest_resultpage_img_result);
        ImageView iconView = (ImageView) findViewById(R.id.contest_resultpage_img_icon);
        // A tie counts as a win, because win art needs launchCount at least errorCount. Counts of
        // 3 and 3 show the win art; 2 and 3 show the loss art.
        int launchCount = this.contestInfo.getLaunchCount();
        int errorCount = this.contestInfo.getErrorCount();
        resultView
                .setImageResource(launchCount >= errorCount ? R.drawable.contest_resultpage_result_win
                        : R.drawable.contest_resultpage_result_fault);
        ImageView img_win_flag = (ImageView) findViewById(R.id.contest_resultpage_img_result_succ_flag);
        // The win flag also needs a mode other than 1, so mode 1 never shows it, even on a win.
        if (contestInfo.getMode() != 1
                && launchCount >= errorCount) {
            img_win_flag.setVisibility(View.VISIBLE);
        } else
            img_win_flag.setVisibility(View.GONE);
        // The portrait path is read from the info_icon preference and loaded into the icon view by
        // ImageHelper.
        String cur_icon = contestActions.getStringPref("info_icon", "");
        ImageHelper.loadPortrait(this, iconView, cur_icon);
        // 标签
        this.playlistTab = ((RadioButton) findViewById(R.id.contest_resultpage_tab_playlist));
        this.infoTab = ((RadioButton) findViewById(R.id.contest_resultpage_tab_info));
        // 内容区
        this.viewPager = ((ViewPager) findViewById(R.id.contest_resultpage_viewpager));
        // initialise viewpager
        List history = this.contestInfo.getSongs();
        AppState localcontest = this.contestInfo;
        List fragmentList = new ArrayList();
        // This order fixes the page indexes: the song list is page 0 (TAB_PLAYLIST) and the info
        // page is page 1 (TAB_INFO).
        fragmentList.add(new ClSongFragment(history));
        fragmentList.add(new ContestResultPageInfoFragment(localcontest));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentPagerAdapter adapter = new ResultPagerAdapter(fragmentManager, fragmentList);
        this.viewPager.setAdapter(adapter);
        // Both tabs share one TabCheckedListener, and pager page changes go to a
        // PageChangeListener; both are built with this activity.
        TabCheckedListener checkListener = new TabCheckedListener(this);
        this.playlistTab.setOnCheckedChangeListener(checkListener);
        this.infoTab.setOnCheckedChangeListener(checkListener);
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // 底部
        this.nextButton = ((TextView) findViewById(R.id.contest_resultpage_txt_next));
        this.nextButton.setOnClickListener(this);
        this.sendMsgButton = ((TextView) findViewById(R.id.contest_resultpage_txt_send_msg));
        this.sendMsgButton.setOnClickListener(this);
        // Mode 1 opens on the song list with the challenge label. Modes 3 and 5 open on the info
        // page with the again label. Any other mode stays on page 0 with the layout's own text.
        if (this.contestInfo.getMode() == 1) {
            this.viewPager.setCurrentItem(TAB_PLAYLIST);
            this.nextButton.setText(getString(R.string.contest_resultpage_next_call));
        } else if (this.contestInfo.getMode() == 3
                || this.contestInfo.getMode() == 5) {
            this.viewPager.setCurrentItem(TAB_INFO);
            this.nextButton.setText(getString(R.string.contest_resultpage_next_again));
        }
        // Adds 2 experience under the key challenge_contest each time onCreate runs in mode 1.
        if (contestResult == 1) {
            if (statsReporter == null) {
                statsReporter = new GoldPurchaseHelper(this);
            }
            statsReporter.addExp("challenge_contest", 2);
        }
    }

    /**
     * Serves fragments by position from the list built in onCreate. It keeps a reference to that
     * list rather than a copy, so the page count is the list's size.
     */
    private final class ResultPagerAdapter extends FragmentPagerAdapter {
        private List fragments;

        public ResultPagerAdapter(android.support.v4.app.FragmentManager fm, List fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        @Override
        public final Fragment getItem(int index) {
            return (Fragment) this.fragments.get(index);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        MtaStats.trackEvent(this, "activity_contest_result");
        super.onResume();
        ImageView iconView = (ImageView) findViewById(R.id.contest_resultpage_img_icon);
        int screen_width = DeviceInfo.getScreenWidth(this);
        // The icon side is 3/4 of 255/640 of the screen width. A 1080-pixel-wide screen gives
        // 1080*255/640 = 430 after truncation, then 430*3/4 = 322 pixels for both height and
        // width. Because this runs in onResume, the size is applied again on every resume.
        int icon_width = (int) (screen_width * 1.0f * 255 / 640);
        ViewGroup.LayoutParams param = iconView.getLayoutParams();
        new StringBuilder("height:").append(icon_width * 3 / 4);
        param.height = icon_width * 3 / 4;
        param.width = icon_width * 3 / 4;
        iconView.setLayoutParams(param);
        new StringBuilder("height").append(iconView.getHeight());
    }

    @Override
    public void onStop() {

        super.onStop();
        // Releases the shared MusicPlayer after the superclass stop, whenever this screen stops
        // being visible.
        MusicPlayer.getInstance().release();
    }
}
