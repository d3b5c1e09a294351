/*
 * Shows the result of a finished contest and lets the player start another attack. onCreate reads
 * the contest numbers from the intent extras, draws score, combos, corrects and history as rows of
 * digit images, and shows the high score icon only when score is at least weekly and above 0. It
 * labels the attack button with an attack count or a gold cost, depending on a stored count, and
 * adds a board fragment. Pressing that button posts clear_seq for the playlist, after network and
 * playlist id checks. requestCreate posts the create request. The speed variant of both endpoints
 * is used when contestType is 1.
 */
package air.GSMobile.activity.extremely;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.core.ContestManager;
import air.GSMobile.fragment.ExtremelyBoardPaperFragment;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ExtremelyResultActivity extends FragmentActivity implements View.OnClickListener {
    
    private TextView titleText;
    private ImageButton backButton;
    
    private LinearLayout scoreLayout;
    private LinearLayout comboLayout;
    private LinearLayout correctLayout;
    private LinearLayout historyLayout;
    private ImageView highestIcon;
    
    private TextView attackButton;

    /**
     * Built in onCreate and read there for the count that picks the attack button label.
     */
    ContestManager dataManager;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    
    /**
     * Comes from the playlist_id extra and may become null when that extra is missing. The attack
     * click checks for both null and empty.
     */
    String playlistId = "";
    int contestType;
    private int combos;
    private int corrects;
    private int score;
    private int position;
    private int history;
    private int weekly;
    /**
     * True only when score >= weekly and score > 0. For example, score 120 with weekly 100 is
     * true, and score 0 with weekly 0 is false.
     */
    private boolean isNewHighScore = false;
    private int costItem;
    private int costGold;
    
    /**
     * 请求创建活动
     */
    static void requestCreate(ExtremelyResultActivity activity) {
        // Shows the progress dialog before the request. ResultPurchaseCallback gets this activity,
        // and the request has no parameters.
        ProgressDialogHelper.showWithMessageRes(activity, R.string.create_extremely);
        ResultPurchaseCallback callback = new ResultPurchaseCallback(activity);
        String uri = "/activities/playlist_extremely_match/create.ngi";
        // contestType 1 selects the speed match endpoint. Every other value, including the default
        // 0, uses the extremely match endpoint.
        if (activity.contestType == 1) {
            uri = "/activities/playlist_speed_match/create.ngi";
        }
        
        ApiRequest.request(activity, uri, null, callback);
    }
    
    /**
     * 显示满分数
     */
    private void showDigits(LinearLayout layout, int count) {
        // Splits the decimal form of count into characters. For 305 that gives '3', '0', '5', and
        // each character minus '0' gives the frame index 3, 0, 5 of the combos digit image.
        char[] nums = String.valueOf(count).toCharArray();
        int len = nums.length;
        
        for (int i = 0; i < len; i++) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            img.setImageBitmap(BitmapUtils.getResourcePart(this, R.drawable.extremely_result_num_combos, nums[i] - '0'));
            // Adds each digit at index i, so the images appear left to right in the same order as
            // the number.
            layout.addView(img, i);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Other view ids do nothing.
        switch (v.getId()) {
        // 左上角返回按钮
        case R.id.banner_title_btn_left:
            finish();
            break;
            
        // 开始进攻
        case R.id.extremely_result_txt_start_attack:
            MtaStats.trackEvent(this, "btn_extremely_result_attack");
            // With no network only a toast shows and no request is sent.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.showShortToast((Context) this, R.string.nw_exception);
                return;
            }
            
            // A missing playlist id stops the request with an error toast.
            if (playlistId == null || "".equals(playlistId)) {
                ToastUtil.showShortToast((Context) this, R.string.error);
                return;
            }
            
            // The only request parameter is playlist, set to the current playlist id.
            Map params = new HashMap();
            params.put("playlist", playlistId);

            ResultJsonCallback callback = new ResultJsonCallback(this);
            String uri = "/activities/playlist_extremely_match/clear_seq.ngi";
            if (contestType == 1) {
                uri = "/activities/playlist_speed_match/clear_seq.ngi";
            }
            
            ApiRequest.request(this, uri, params, callback);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Its fragments take their data in their constructors and are built again below, so the
        // system is not given the saved ones to restore.
        super.onCreate(null);
        setContentView(R.layout.activity_extremely_result);
        dataManager = new ContestManager(this);
        
        Intent intent = getIntent();
        if (intent != null) {
            playlistId = intent.getStringExtra("playlist_id");
            contestType = intent.getIntExtra("contest_type", 0);
            combos = intent.getIntExtra("combos", 0);
            corrects = intent.getIntExtra("corrects", 0);
            score = intent.getIntExtra("score", 0);
            position = intent.getIntExtra("position", 0);
            history = intent.getIntExtra("history", 0);
            weekly = intent.getIntExtra("weekly", 0);
            costItem = intent.getIntExtra("costItem", 0);
            costGold = intent.getIntExtra("costGold", 0);
            // Every extra defaults to 0, so a missing score leaves isNewHighScore false.
            if(score >= weekly && score > 0){
                isNewHighScore = true;
            }else{
                isNewHighScore = false;
            }
        }
        
        titleText = (TextView) findViewById(R.id.banner_title_text);
        titleText.setText(R.string.extremely_result);
        
        backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
        backButton.setImageResource(R.drawable.title_icon_back);
        backButton.setOnClickListener(this);
        
        // 右上角按钮隐藏
        findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
        
        scoreLayout = (LinearLayout)findViewById(R.id.extremely_result_layout_score);
        comboLayout = (LinearLayout)findViewById(R.id.extremely_result_layout_combos);
        correctLayout = (LinearLayout)findViewById(R.id.extremely_result_layout_corrects);
        historyLayout = (LinearLayout)findViewById(R.id.extremely_result_layout_score_history);
        highestIcon = (ImageView)findViewById(R.id.extremely_result_icon_heighest);
        attackButton = (TextView)findViewById(R.id.extremely_result_txt_start_attack);

        // 分数
        char[] nums = String.valueOf(score).toCharArray();
        int len = nums.length;
        
        for (int i = 0; i < len; i++) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            img.setImageBitmap(BitmapUtils.getResourcePart(this, R.drawable.extremely_result_num_score, nums[i] - '0'));
            scoreLayout.addView(img, i);
        }
        
        showDigits(comboLayout, combos);
        showDigits(correctLayout, corrects);
        showDigits(historyLayout, history);
        attackButton.setOnClickListener(this);
        
        // The icon is hidden for a result that is not a new high score and left as in the layout
        // otherwise.
        if(!isNewHighScore){
            highestIcon.setVisibility(View.GONE);
        }
        
        // When the stored count is at least costItem, the label shows the attack count. Otherwise
        // it shows costGold in gold. For example, a count of 2 with costItem 3 shows the gold
        // price.
        int goldNumber = dataManager.getIntOrZero("I004");
        if(goldNumber >= costItem){
            attackButton.setText(getString(R.string.continue_attack)+ "("+getString(R.string.attack) +"x"+costItem+")");
        }else{
            attackButton.setText(getString(R.string.continue_attack)+ "("+getString(R.string.gold) +"x"+costGold+")");
        }

        // Reuses the support fragment manager for a single transaction that adds the board
        // fragment once per onCreate.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        
        // 排行榜列表
        ExtremelyBoardPaperFragment paper = new ExtremelyBoardPaperFragment(contestType, playlistId, position, weekly);
        fragmentTransaction.add(R.id.extremely_result_layout_board, paper);
        fragmentTransaction.commit();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen and is consumed. Other keys go to the superclass.
        boolean result = true;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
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
        MtaStats.trackEvent(this, "activity_extremely_result");
        super.onResume();
    }
}
