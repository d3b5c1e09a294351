/*
 * Holds the logic behind a contest screen: spending items, swapping in a song, scoring, hiding
 * wrong options, and what happens after a match. Network work runs on new threads and reports
 * through the Handler passed in, using the message codes defined here, with LoadingPrompt opened
 * or closed around it. Contest data comes from the shared Contest singleton filled by
 * ChallengeBusiness.startContest. Challenge and greeting bookkeeping is kept in preferences under
 * keys built from the user's own openid, as comma-separated openId lists plus a counter.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.db.DbManager;
import air.GSMobile.entity.Contest;
import air.GSMobile.entity.ContestResult;
import air.GSMobile.entity.Opponent;
import air.GSMobile.entity.Playlist;
import air.GSMobile.entity.Song;
import air.GSMobile.http.load.ContestLoader;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.task.MusicLoader;
import air.GSMobile.tencent.BaseUiListener;
import air.GSMobile.tencent.TencentUtil;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.FileUtils;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestBusiness extends CgwBusiness {

	/**
	 * Message codes sent to the handler: 4145 after a successful consumeItem, 4146 after a failed
	 * one, 4148 when replaceSong fails, with 4149 also defined.
	 */
	public static final int CONSUME_ITEM_SUCC = 4145;
	public static final int CONSUME_ITEM_FAIL = 4146;
	public static final int REPLACE_SONG_FAIL = 4148;
	public static final int SEND_CHLG_SUCC = 4149;
	
	private Activity activity;
	private Handler handler;
	
	private JsonLoader jsonLoader;
    private ContestLoader contestLoader;

    private MusicLoader musicLoader;
    /**
	 * 记住发起挑战的对手ID
	 */
	private String allChlgOpenId = "";
	/**
	 * Preference key for the per-user challenge counter; isChallenge reads it and saveChallengeId
	 * adds to it.
	 */
	private String chlgNum = "";
	/**
	 * Preference key for the comma-separated openIds passed to saveHelloId.
	 */
	private String hadHelloOpenId = "";

	public ContestBusiness(Activity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		jsonLoader = new JsonLoader(activity);
		

		// Each key carries the logged-in user's openid, so different accounts on one device keep
		// separate lists and counters.
		String ownOpenId = getPrefString("openid", "");
		allChlgOpenId = String.format("all_challenge_openid_%s",
				ownOpenId);
		chlgNum = String.format("challenge_num_%s",
				ownOpenId);
		
		hadHelloOpenId = String.format("had_hello_openid_%s", ownOpenId);
	}
    
    public void onChlgButtonListener(String defaultShareText, final ImageButton nextBtn, final ImageButton backHomeBtn, final ImageButton chlgBtn, Tencent mTencent, int sharePlatform) {
    }
    
    public void onDisplayButtonListener(Tencent mTencent,int sharePlatform) {
    	
	}
   
    
    /**
     * On success the item id and count go to the handler in the message Bundle, and then the local
     * count for that item is reduced by itemNum through addItemNum.
     */
    public void consumeItem(final String itemId, final int itemNum) {
    	LoadingPrompt.create(activity);
    	new Thread(new Runnable() {
            @Override
            public void run() {
            	int ret = jsonLoader.consumeItem(itemId, itemNum);
                if (ret == 0) {
                	Message msg = new Message();
                	Bundle bundle = new Bundle();
                	bundle.putString("itemId", itemId);
                	bundle.putInt("itemNum", itemNum);
                	msg.setData(bundle);
                	msg.what = ContestBusiness.CONSUME_ITEM_SUCC;
                    handler.sendMessage(msg);
                    // 消费道具成功后更新道具数量
                    ContestBusiness.this.addItemNum(itemId, -itemNum);
                    // For item "I002" the prompt stays open after success, so something else must
                    // close it.
                    if (!"I002".equals(itemId)) {
                    	LoadingPrompt.cancel();
                    }
                } else {
                	handler.sendEmptyMessage(ContestBusiness.CONSUME_ITEM_FAIL);
                	LoadingPrompt.cancel();
                }
            }
    	}).start();
    }
        
    /**
     * 替换掉已经打过的歌
     * @param playlistId 歌单id
     */
    public void replaceSong(final String playlistId, final int level, final int num) {
    	// The server gets the ids of all songs in the current contest so it can choose a
    	// replacement. On success, the audio at index num is loaded. On failure the prompt is
    	// cancelled, although this method never opens it; the caller is expected to have done so.
    	new Thread(new Runnable() {
            @Override
            public void run() {
            	int ret = jsonLoader.replaceSong(playlistId, getOldSongs().toString(), level, num);
                if (ret == 0) {
                	loadSong(num);
                } else {
                	handler.sendEmptyMessage(ContestBusiness.REPLACE_SONG_FAIL);
                	LoadingPrompt.cancel();
                }
            }
    	}).start();
    }
    
    /**
     * 加载指定位置歌曲的音频
     */
	public void loadSong(int num) {
		// num must be a valid index into the contest's song list. A new MusicLoader replaces the
		// field on every call.
		String url = Contest.getInstance().getSongs().get(num).getUrl();
		musicLoader = new MusicLoader(activity, handler, new String[] { url }, 0);
		musicLoader.start();
	}
	
	/**
	 * Combos of 0 or 1 both count as 0. Time is capped at 10 by dividing by 10. Example: time 20
	 * and 5 combos give time = 2, so 100 × 9 × 9^((5-1)/4) = 8100.
	 */
	public int calcScore(ContestResult result) {
        int combos = 0;
        if (result.getCombos() > 1) {
            combos = result.getCombos();
        }
        
        int ti = result.getTime();
        float time = Math.min(10, ti/10f);//计算时间补偿上限
        // With no combos the exponent is -0.25, so time 0 scores about 100 × 11 × 11^-0.25 ≈ 604.
        // Any time of 100 or more makes the base 1, so the score is 100 for every combo count.
        return (int) (100f * (10 + 1 - time) * Math.pow(10 + 1 - time, (combos - 1) / 4f));
    }
    
    /**
     * Removes the "CgwDownload" directory through FileUtils created with mode 2.
     */
    public void deleteCache() {
    	String dirName = "CgwDownload";
    	FileUtils fileUtils = new FileUtils(activity, 2);
    	fileUtils.deleteDir(dirName);
    }
    
    public void optExitAnim(View button) {
    	Animation digeAnim = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.contest_opt_exit);
        digeAnim.setFillEnabled(true);
        // setFillAfter keeps the button in the animation's end state after it finishes, instead of
        // snapping back.
        digeAnim.setFillAfter(true);
        button.setAnimation(digeAnim);
        digeAnim.start();
    }
    
    /**
     * 查找两个错误答案
     *
     * @param rightNum 当前正确答案的index
     */
    public void findError(Button[] optBtn, int rightNum) {
        int length = optBtn.length;
        
        // 随机算法
        Random random = new Random();
        int errorNum1 = random.nextInt(length);
        while (errorNum1 == rightNum) {
            errorNum1 = random.nextInt(length);
        }
        int errorNum2 = random.nextInt(length);
        while (errorNum2 == rightNum || errorNum2 == errorNum1) {
            errorNum2 = random.nextInt(length);
        }
        
        optBtnDisable(optBtn[errorNum1]);
        optBtnDisable(optBtn[errorNum2]);
    }
    
    public void optBtnDisable(Button balanceOpt) {
    	balanceOpt.setBackgroundResource(R.drawable.contest_option_bg_disable);
    	balanceOpt.setClickable(false);
    	// A tag of -1 marks the option as disabled for code that reads button tags.
    	balanceOpt.setTag(-1);
    }
    
    /**
     * Builds a JSON array of the ids of every song in the current contest, in list order;
     * replaceSong sends it as a string.
     */
    private JSONArray getOldSongs() {
    	JSONArray array = new JSONArray();
    	for (Song song : Contest.getInstance().getSongs()) {
    		array.put(song.getId());
    	}
    	return array;
    }
    
    /**
     * dbManager comes from the base class and is created here on first use.
     */
    public void updatePlaylistScore(Playlist playlist) {
    	if (dbManager == null) {
    		dbManager = new DbManager(activity);
    	}
    	dbManager.updatePlaylistScore(playlist);
    }
    
    public void callForChallenge(Contest con) {
     //判断是否可以向对手发起挑战
    	final String receiver = con.getOpponent().getId();
    	boolean ischallenge = isOpenIdChallenge(receiver);
    	boolean ischallengeEnable = isChallenge();
    	int isFriend = con.getOpponent().getIsFriend();
    	LogUtil.i("along test:"+ischallenge+","+ischallengeEnable+","+isFriend);
    	// A challenge is sent only if this opponent has not been challenged before, fewer than
    	// three challenges are recorded, and getIsFriend() is 1. Otherwise the screen closes right
    	// away.
    	if (!ischallenge || !ischallengeEnable || isFriend!=1){
    		activity.finish();
    		return;
    	}
    	String msg = CgwUtil.getRandomStrFromArray(activity, R.array.share_challenge_msg);
		String imageUrl = CgwUtil.getRandomStrFromArray(activity, R.array.share_url_challenge);
		
    	// Every outcome (complete, error or cancel) closes the activity, but the opponent is
    	// recorded as challenged only on complete.
    	TencentUtil.challenge(activity, new BaseUiListener() {	
    		@Override
    		protected void doComplete(JSONObject values) {
    			super.doComplete(values);
    			saveChallengeId(receiver);
    			activity.finish();
    		}
    		
    		@Override
    		public void onError(UiError e) {
    			super.onError(e);
    			activity.finish();
    		}
    		
    		@Override
    		public void onCancel() {
    			super.onCancel();
    			activity.finish();
    		}
    		
    	}, receiver, msg, imageUrl);
    	
    	LogUtil.i("along test:"+receiver+","+msg+","+imageUrl);
    }
    
    /**
     * Status 3 makes startContest open ContestLoadingActivity, unless the network prompt is shown
     * first.
     */
    public void acceptChallenge(Contest con) {
    	Opponent opp = con.getOpponent();
    	opp.setStatus(3);
    	ChallengeBusiness.startContest(activity, opp);
    	activity.finish();
    }
    
    /**
     * Status 1 makes startContest go to playlist selection for a new match against the same
     * opponent.
     */
    public void goAgain(Contest con) {
    	Opponent opp = con.getOpponent();
    	opp.setStatus(1);
    	ChallengeBusiness.startContest(activity, opp);
		activity.finish();
    }
    
    private boolean isOpenIdChallenge(String openId){
    	boolean flag = true;
    	// openIds starting with this run of zeros are never challenged.
    	if(openId.startsWith("000000000000000000000000000")){
    		return false;
    	}
    	String challengeId = getPrefString(allChlgOpenId, "");
    	LogUtil.i("All_CHALLENGE_OPENID"+challengeId);
    	// An empty stored string splits into one empty element, so a non-empty openId finds no
    	// match and the method returns true.
    	String[] id = challengeId.split(",");
		if(id.length>0){
			for(int i=0;i<id.length;i++){
				if(openId.equals(id[i])){
					flag = false;
					break;
				}
			}
		}
		return flag;
    }
    
    /**
     * Appends with a comma separator and does not check for duplicates. It then adds 1 under the
     * chlgNum key, the same key isChallenge reads.
     */
    public void saveChallengeId(String openId){
    	String challengeId = getPrefString(allChlgOpenId, "");
    	if(challengeId.equals("")){
    		challengeId += openId;
    	}else{
    		challengeId += "," + openId;
    	}
    	putPrefObj(allChlgOpenId, challengeId);
    	addItemNum(chlgNum, 1);
    }
    
    /**
     * True while the stored counter is 0, 1 or 2.
     */
    private boolean isChallenge(){
    	int num = getPrefInt(chlgNum, 0);
    	return num < 3;
    }
    
    /**
     * Appends to the comma-separated list in the same way as saveChallengeId, without a duplicate
     * check.
     */
    public void saveHelloId(String openId){
    	String helloId = getPrefString(hadHelloOpenId, "");
    	if(helloId.equals("")){
    		helloId += openId;
    	}else{
    		helloId += "," + openId;
    	}
    	putPrefObj(hadHelloOpenId, helloId);
    }
    
    public boolean isHello(String openId){
    	boolean isHello = false;
    	String helloId = getPrefString(hadHelloOpenId, "");
		// This is a substring test on the whole stored string, so an openId contained in a longer
		// stored id also counts as found. The method returns true only when openId is not found.
		// An empty openId is always found, because indexOf("") is 0.
		if(helloId.indexOf(openId) == -1){
			isHello = true;
		}
		return isHello;
    }
}
