/*
 * Shows the entry screen of a playlist contest, with the playlist title and image, the player's
 * daily, season and history scores, a countdown, rotating tips and rule and board tabs. onCreate
 * looks up the playlist named in the intent and, when found, wires the views and calls
 * requestReady. Otherwise it shows LoadFailDialog. The ready response goes to StartInfoCallback,
 * and showStartInfo later fills the screen from extremelyInfo. The attack button checks the
 * network and, off Wi-Fi, may ask first, then posts clear_seq with StartRewardCallback. Leaving
 * always goes back to the playlist screen chosen by contestType and tabPosition. Each endpoint has
 * a speed variant used when contestType is 1.
 */
package air.GSMobile.activity.extremely;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.core.ContestManager;
import air.GSMobile.dialog.LoadFailDialog;
import air.GSMobile.dialog.NetworkPromptDialog;
import air.GSMobile.fragment.CustomFragmentPagerAdapter;
import air.GSMobile.fragment.ExtremelyBoardPaperFragment;
import air.GSMobile.fragment.ExtremelyRulePaperFragment;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.listener.OnViewPagerChangeListener;
import air.GSMobile.model.GameRule;
import air.GSMobile.model.PlayList;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.SettingsStore;
import air.GSMobile.share.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ExtremelyStartActivity extends FragmentActivity implements View.OnClickListener {

    private TextView titleText;
    private ImageButton backButton;
    
    /** 关闭提示 */
    private ImageView closeTipsButton;
    /** 提示文本 */
    TextView tipsText;
    /** 提示区 */
    LinearLayout tipsLayout;
    /** 内容区 */
    LinearLayout contentLayout;
    /** 小图 */
    private ImageView icon;
    /** 今日 */
    TextView scoreToday;
    /** 赛季 */
    TextView scoreSeason;
    /** 历史 */
    TextView scoreHistory;
    /** 开始进攻 */
    TextView startAttackButton;
    /** 切换卡 */
    RadioGroup tabGroup;
    /** 规则 */
    RadioButton ruleTab;
    /** 排行 */
    RadioButton boardTab;
    
    /**
     * Filled from extremely_start_time0 to extremely_start_time7 in onCreate and handed to
     * startDigitCountdown.
     */
    TextView[] timeTexts = new TextView[8];
    
    /**
     * Built in showStartInfo over the fragments list, with the rule page at index 0 and the board
     * page at index 1.
     */
    CustomFragmentPagerAdapter pagerAdapter;
    ViewPager viewPager;
    
    ContestManager dataManager;
    
    /**
     * Null until it is assigned outside this class's shown methods. showStartInfo reads it
     * throughout, so it must be set before that call.
     */
    GameRule extremelyInfo = null;
    
    /**
     * 1 selects the speed match endpoints and the playlist screen opened with openPlaylistFlag3.
     * Any other value selects the extremely match ones and openPlaylistTab.
     */
    int contestType = 0;
    // 歌单id
    String playlistId = "";
    // 歌单
    private PlayList playlist = null;
    
    /**
     * Indices match the children of tabGroup, which TabClickListener and PageChangeListener rely
     * on to keep the radio buttons and pages in step.
     */
    ArrayList fragments = null;
    
    /**
     * Read from the tab_position extra in onCreate and passed back to the playlist screen in
     * leaveScreen.
     */
    private int tabPosition;
    /**
     * Created only in showStartInfo when there are tips. onDestroy cancels it when it exists.
     */
    Timer tipsTimer;
    int seasonScore;
    int historyScore;
    
    Handler handler = new StartMessageHandler(this);
    
    /**
     * Shared by the title back button, the back key and the dialog callbacks. It opens the
     * playlist screen first and then finishes this one.
     */
    private void leaveScreen() {
        if (contestType == 1) {
            Navigator.openPlaylistFlag3(this, tabPosition);
        } else {
            Navigator.openPlaylistTab(this, tabPosition);
        }
        finish();
    }
    
    /**
     * 弹出开始加载失败提示
     */
    void showReadyDialog() {
        // Uses an empty name when the playlist was not found, which is the case where onCreate
        // calls this directly.
        String playlistName = playlist != null ? playlist.getName() : "";
        readyDialog = new LoadFailDialog(this, playlistName,  new DialogActionCallback());
        readyDialog.show();
    }
    private LoadFailDialog readyDialog;
    
    /**
     * 请求活动准备信息
     */
    private void requestReady() {
        // With no playlist id no request is made, and the failure dialog shows instead.
        if (playlistId == null || "".equals(playlistId)) {
            showReadyDialog();
        } else {
            Map params = new HashMap();
            params.put("playlist", playlistId);
            
            // Shows the progress dialog before the request, with StartInfoCallback given this
            // activity.
            ProgressDialogHelper.show(this);
            StartInfoCallback callback = new StartInfoCallback(this);
            String uri = "/activities/playlist_extremely_match/mobile/ready.ngi";
            if (contestType == 1) {
                uri = "/activities/playlist_speed_match/mobile/ready.ngi";
            }
            
            ApiRequest.request(this, uri, params, callback);
        }
    }
    
    /**
     * 请求 clear_seq 接口
     */
    private void requestClearSequence() {
        // Unlike requestReady, a missing id only shows an error toast here.
        if (playlistId == null || "".equals(playlistId)) {
            ToastUtil.showShortToast((Context) this, R.string.error);
        } else {
            Map params = new HashMap();
            params.put("playlist", playlistId);
            
            StartRewardCallback callback = new StartRewardCallback(this);
            String uri = "/activities/playlist_extremely_match/clear_seq.ngi";
            if (contestType == 1) {
                uri = "/activities/playlist_speed_match/clear_seq.ngi";
            }
            
            ApiRequest.request(this, uri, params, callback);
        }
    }
    
    /**
     * 显示活动信息、提示与切换卡
     */
    static void showStartInfo(ExtremelyStartActivity activity) {
        // Makes the content visible that onCreate set INVISIBLE. It also stores extremelyInfo in
        // the application and saves the countdown and quantity limit as preferences.
        activity.contentLayout.setVisibility(View.VISIBLE);
        CgwApplication.getInstance().setExtremelyInfo(activity.extremelyInfo);
        activity.dataManager.putPref("extremely_count_down", Integer.valueOf(activity.extremelyInfo.getCountDown()));
        activity.dataManager.putPref("extremely_quantity_limit", Integer.valueOf(activity.extremelyInfo.getQuantityLimit()));
        activity.seasonScore = activity.extremelyInfo.getScoreWeekly();
        activity.historyScore = activity.extremelyInfo.getScoreHistory();
        activity.scoreToday.setText(String.valueOf(activity.extremelyInfo.getScoreDaily()));
        activity.scoreSeason.setText(String.valueOf(activity.seasonScore));
        activity.scoreHistory.setText(String.valueOf(activity.historyScore));
        
        int costItem = activity.extremelyInfo.getCostItem();
        // When costItem is at most the stored count, the label shows the attack count. Otherwise
        // it shows the gold cost. For example, costItem 1 with a count of 0 shows the gold price.
        if (costItem <= activity.dataManager.getIntOrZero("I004")) {
            activity.startAttackButton.setText(activity.getString(R.string.start_attack) + "(" + activity.getString(R.string.attack) + "x" + costItem + ")");
        } else {
            activity.startAttackButton.setText(activity.getString(R.string.start_attack) + "(" + activity.getString(R.string.gold) + "x" + activity.extremelyInfo.getCostGold() + ")");
        }
        // The attack button gets its listener only here, so it does nothing until the ready data
        // has been shown.
        activity.startAttackButton.setOnClickListener(activity);
        // Left time is multiplied by 1000L, so the product is computed as a long and large values
        // don't overflow int. For example, 90 becomes 90000.
        activity.dataManager.startDigitCountdown(activity.timeTexts, activity.extremelyInfo.getLeftTime() * 1000L);
        
        // 轮播提示
        List tips = activity.extremelyInfo.getRecents();
        // With tips, the rotation task runs at once and then every 3000 ms. With none, the tips
        // area stays hidden and no timer is made.
        if (tips != null && tips.size() > 0) {
            activity.tipsLayout.setVisibility(View.VISIBLE);
            activity.tipsTimer = new Timer();
            activity.tipsTimer.schedule(new StartHintTimerTask(activity, tips), 0L, 3000L);
        } else {
            activity.tipsLayout.setVisibility(View.GONE);
        }
        
        // Each tab click listener stores its page index, 0 for rules and 1 for the board, matching
        // the order the fragments are added below.
        activity.ruleTab.setOnClickListener(activity.new TabClickListener(0));
        activity.boardTab.setOnClickListener(activity.new TabClickListener(1));
        activity.fragments = new ArrayList();
        activity.fragments.add(new ExtremelyRulePaperFragment(activity.extremelyInfo.getRuleName()));
        // The board fragment gets only contest type and playlist id here, unlike the result
        // screen, which also passes position and weekly score.
        activity.fragments.add(new ExtremelyBoardPaperFragment(activity.contestType, activity.playlistId));
        activity.pagerAdapter = new CustomFragmentPagerAdapter(activity.getSupportFragmentManager(), activity.fragments);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setOnPageChangeListener(activity.new PageChangeListener());
        
        // 首次进入显示规则，之后显示排行
        if (SettingsStore.getBoolean(activity, "first_extremely", true)) {
            SettingsStore.putBoolean(activity, "first_extremely", false);
            ((RadioButton) activity.tabGroup.getChildAt(0)).setChecked(true);
            activity.viewPager.setCurrentItem(0);
        } else {
            ((RadioButton) activity.tabGroup.getChildAt(1)).setChecked(true);
            activity.viewPager.setCurrentItem(1);
        }
    }
    
    /**
     * 请求创建活动
     */
    static void requestCreate(ExtremelyStartActivity activity) {
        // Shows the progress dialog, then posts the create request with no parameters to the
        // endpoint chosen by contestType. StartPurchaseCallback gets this activity.
        ProgressDialogHelper.showWithMessageRes(activity, R.string.create_extremely);
        StartPurchaseCallback callback = new StartPurchaseCallback(activity);
        String uri = "/activities/playlist_extremely_match/create.ngi";
        if (activity.contestType == 1) {
            uri = "/activities/playlist_speed_match/create.ngi";
        }
        
        ApiRequest.request(activity, uri, null, callback);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Other view ids do nothing.
        switch (v.getId()) {
        // 左上角返回按钮
        case R.id.banner_title_btn_left:
            leaveScreen();
            break;
        // 关闭提示
        case R.id.banner_tips_close:
            tipsLayout.setVisibility(View.GONE);
            break;
        // 开始进攻按钮
        case R.id.extremely_start_txt_start_attack:
            MtaStats.trackEvent(this, "btn_extremely_attack");
            // With no network only a toast shows and nothing is requested.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.showShortToast((Context) this, R.string.nw_exception);
                return;
            }
            
            // The switch_3g_prompt setting defaults to true. With it on and no Wi-Fi, the request
            // waits for the dialog's confirm. Otherwise clear_seq is requested at once.
            if (SettingsStore.getBoolean(this, "switch_3g_prompt", true) && !NetworkUtil.isWifiAvailable(this)) {
                // 弹出弱网提示
                new NetworkPromptDialog(this, new SwitchPromptCallback()).show();
            } else {
                requestClearSequence();
            }
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Its fragments take their data in their constructors and are built again below, so the
        // system is not given the saved ones to restore.
        super.onCreate(null);
        setContentView(R.layout.activity_extremely_start);

        dataManager = new ContestManager(this);

        contentLayout = (LinearLayout) findViewById(R.id.extremely_start_layout_content);
        // Kept INVISIBLE rather than GONE until showStartInfo makes it visible.
        contentLayout.setVisibility(View.INVISIBLE);
        
        // 获取跳转传值
        boolean hasExtra = false;
        Intent intent = getIntent();
        if (intent != null) {
            //歌单ID和歌单名称
            playlistId = intent.getStringExtra("playlist_id");
            // hasExtra becomes true only when this lookup finds the playlist, so a missing id or
            // an unknown playlist both lead to showReadyDialog.
            playlist = dataManager.getPlaylist(playlistId);
            //知道是在哪个歌单页跳转过来的
            tabPosition = intent.getIntExtra("tab_position", 0);
            // 获取活动类型
            contestType = intent.getIntExtra("contest_type", 0);
            if (playlist != null) {
                hasExtra = true;
            }
        }
        
        if (hasExtra) {
            //---- 标题部分 ----//
            
            titleText = (TextView) findViewById(R.id.banner_title_text);
            titleText.setText(playlist.getName());
            
            backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
            backButton.setImageResource(R.drawable.title_icon_back);
            backButton.setOnClickListener(this);
            
            // 右上角按钮隐藏
            findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
            
            //---- 提示区 ----//

            // 关闭按钮
            closeTipsButton = (ImageView) findViewById(R.id.banner_tips_close);
            closeTipsButton.setOnClickListener(this);
            
            // 活动提示文本区
            tipsText = (TextView) findViewById(R.id.banner_tips_txt);
            tipsLayout = (LinearLayout) findViewById(R.id.extremely_start_layout_tips);
            tipsLayout.setVisibility(View.GONE);
            
            //---- 活动信息 ----//
            
            timeTexts[0] = (TextView) findViewById(R.id.extremely_start_time0);
            timeTexts[1] = (TextView) findViewById(R.id.extremely_start_time1);
            timeTexts[2] = (TextView) findViewById(R.id.extremely_start_time2);
            timeTexts[3] = (TextView) findViewById(R.id.extremely_start_time3);
            timeTexts[4] = (TextView) findViewById(R.id.extremely_start_time4);
            timeTexts[5] = (TextView) findViewById(R.id.extremely_start_time5);
            timeTexts[6] = (TextView) findViewById(R.id.extremely_start_time6);
            timeTexts[7] = (TextView) findViewById(R.id.extremely_start_time7);
            
            icon = (ImageView) findViewById(R.id.extremely_start_icon);
            //歌单小图
            ImageHelper.loadSizedImage(this, icon, playlist.getImageUrl(), R.drawable.default_playlist_sqare, 250, 250);
            
            // 分数区
            scoreToday = (TextView) findViewById(R.id.extremely_start_score_today);
            scoreSeason = (TextView) findViewById(R.id.extremely_start_score_season);
            scoreHistory = (TextView) findViewById(R.id.extremely_start_score_history);
            // 开始进攻按钮
            startAttackButton = (TextView) findViewById(R.id.extremely_start_txt_start_attack);
            
            //---- Tabs部分 ----//
            
            tabGroup = (RadioGroup) findViewById(R.id.extremely_start_radioGroup);
            ruleTab = (RadioButton) findViewById(R.id.extremely_start_tab_rule);
            boardTab = (RadioButton) findViewById(R.id.extremely_start_tab_board);
            viewPager = (ViewPager) findViewById(R.id.extremely_start_viewpager);
            
            // setOverScrollMode exists from API level 9, so older devices skip the call.
            if (Build.VERSION.SDK_INT >= 9) {
                viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            // Only reached after every view that showStartInfo uses has been found, because those
            // fields are assigned only in this branch.
            requestReady();
        } else {
            showReadyDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // tipsTimer is null when there were no tips or showStartInfo never ran.
        if (tipsTimer != null) {
            tipsTimer.cancel();
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leaves through leaveScreen and is consumed.
        boolean result = true;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            leaveScreen();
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
        MtaStats.trackEvent(this, "activity_extremely_start");
        super.onResume();
    }
    
    /**
     * 切换卡点击事件处理
     */
    public final class TabClickListener implements View.OnClickListener {
        
        /**
         * Index of the pager page, which is also the index of the matching radio button in
         * tabGroup.
         */
        private int tabIndex;
        
        public TabClickListener(int index) {
            tabIndex = index;
        }
        
        @Override
        public final void onClick(View v) {
            // Jumps to the page without smooth scrolling, then checks the radio button at the same
            // index.
            viewPager.setCurrentItem(tabIndex, false);
            ((RadioButton) tabGroup.getChildAt(tabIndex)).setChecked(true);
        }
    }
    
    /**
     * 页面切换监听器
     */
    private final class PageChangeListener extends OnViewPagerChangeListener {
        
        @Override
        protected final void onPageChanged(int position) {
            // Keeps the checked radio button in step with a page reached by swiping.
            viewPager.setCurrentItem(position, false);
            ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
        }
    }
    
    /**
     * 弹出框回调
     */
    private final class DialogActionCallback implements LoadFailDialog.LoadFailCallback {
        
        @Override
        public final void onRetry() {
            // onRetry leaves the screen, as the code stands.
            leaveScreen();
        }
        
        @Override
        public final void onClose() {
            // Views are only wired when the playlist was found locally.
            if (playlist != null) {
                // onClose repeats the ready request only when the playlist was found. Otherwise it
                // leaves, because without the playlist onCreate did not find the views.
                requestReady();
            } else {
                leaveScreen();
            }
        }
    }
    
    /**
     * 网络提示框回调
     */
    private final class SwitchPromptCallback implements NetworkPromptDialog.NetworkPromptCallback {
        
        @Override
        public final void onConfirm() {
            // Confirming the prompt sends the same clear_seq request as the Wi-Fi path.
            requestClearSequence();
        }
    }
}
