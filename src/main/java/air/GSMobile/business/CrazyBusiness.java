/*
 * Drives the song-guessing game screen. Server calls (create, fetch a question, get choice songs,
 * submit, replay, consume an item, load the board) each run on a new background thread and report
 * the outcome to a Handler by message code. The screen keeps its answer slots as a TextView array
 * plus int flag arrays: a slot counts as filled when its flag is nonzero, and helpFlag marks slots
 * shown in green. refreshAnswerView and refreshAnwerViewHelp read those arrays, blink the slots,
 * and either submit online or send 4155. Audio goes through one shared MediaPlayer, and offline
 * data comes from bundled assets and the local database.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.db.DbManager;
import air.GSMobile.dialog.CrazyResultDialog;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.entity.CrazySong;
import air.GSMobile.entity.ExtremelyBoard;
import air.GSMobile.entity.Song;
import air.GSMobile.http.load.CrazyLoader;
import air.GSMobile.task.MusicLoader;
import air.GSMobile.util.BitmapUtil;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.DialogUtil;
import air.GSMobile.util.FileUtils;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * crazyLoader, dialogUtil and dbManager are created lazily on first use, so each method that needs
 * one does its own null check before using it.
 */
public class CrazyBusiness extends CgwBusiness {
	private Activity activity;
	/**
	 * 在线歌曲下载
	 */
	private MusicLoader musicLoader = null;
	/**
	 * 字体闪动计时器
	 */
	private CountDownTimer countDownTimer = null;
	/**
	 * 疯狂猜歌
	 */
	private CrazyLoader crazyLoader = null;
	/**
	 * 对话框
	 */
	private DialogUtil dialogUtil;
	/**
	 * 结算dialog
	 */
	private CrazyResultDialog crazyResultDialog;
	/**
	 * 点击可选文字次数，3次则提示
	 */
	private int errorNum = 0;
	/**
	 * 通过界面handler
	 */
	private Handler handler;
	/**
	 * Shared by playOnlineMusic and playOfflineMusic; each of them releases the previous player
	 * before creating a new one, so stopPlayMusic only ever acts on the most recent.
	 */
	private MediaPlayer curPlayer;
	/**
	 * FileUtil
	 */
	private FileUtils fileUtils;
	/**
	 * 选择可选答案个数
	 */
	public static final int CHOICE_NUM = 5;
	/**
	 * shareDialog
	 */
	private ShareDialog shareDialog;
	
	/**
	 * The Handler kept here receives every result message of this class except those of
	 * getChoiceSongs and loadBoard, which post to the Handler passed to them.
	 */
	public CrazyBusiness(Activity activity,Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		fileUtils = new FileUtils(activity, 2);
	}
	/**
	 * One loader per instance; every network method below calls this first, except loadBoard,
	 * which repeats the same null check inline.
	 */
	private void initCrazyLoader(){
		if(crazyLoader == null){
			crazyLoader = new CrazyLoader(activity);
		}
	}
	
	/**
	 *创建疯狂猜歌
	 */
	public void createCrazy(){
		initCrazyLoader();
		// The prompt is shown on the calling thread and cancelled from the worker only after the
		// result message is sent, so it covers the whole request.
		LoadingPrompt.create(activity, R.string.loading);
		new Thread(new Runnable(){
			public void run(){
				// A return of 0 sends 4145; any other value sends 4146.
				int ret = crazyLoader.crazyCreate();
				if(ret == 0){//成功
					handler.sendEmptyMessage(4145);
				}else{
					handler.sendEmptyMessage(4146);
				}
				LoadingPrompt.cancel();
			}
		}).start();
	}
	
	/**
	 * 获取可选5首歌曲
	 */
	public void getChoiceSongs(final Handler handler){
		initCrazyLoader();
		new Thread(new Runnable(){
			public void run(){
				// Asks for five songs, the same count as CHOICE_NUM; null sends 4232, otherwise
				// the list travels as msg.obj with 4231.
				List <Song> choiceSongs = crazyLoader.getSongs(5);
				if(choiceSongs == null){//失败
					handler.sendEmptyMessage(4232);
				}else{
					handler.obtainMessage(4231,choiceSongs).sendToTarget();
				}
			}
		}).start();
	};
	
	
	
	/**
	 * 获取疯狂猜歌
	 */
	public void getCrazySongs(){
		initCrazyLoader();
		LoadingPrompt.create(activity, R.string.loading);
		new Thread(new Runnable(){
			public void run(){
				JSONObject json = crazyLoader.crazyGenSongs();
				if(json != null){
					try {
						String answer = json.optString("answer");
						String mp3 = json.optString("mp3");
						String songIdCrazy = json.optString("id");
						// The payload is an Object array in a fixed order (decoded answer, option
						// list, mp3, id), which the receiver reads by position; model rides
						// separately in arg1.
						Object[] obj = {getAnswerFormBase64(answer),getCrazyOpt(json.optJSONArray("opts")),mp3,songIdCrazy};
						int model = json.optInt("model");
						// optString returns an empty string rather than null for a missing key,
						// and the decoded answer is always a new String, so in practice this fails
						// only for a missing opts array or a zero or missing model.
						if(obj[0] != null &&  obj[1] != null && obj[2] != null && model != 0 && obj[3] != null){//成功
							Message msg = new Message();
							msg.what = 4147;
							msg.obj = obj;
							msg.arg1 = model;
							handler.sendMessage(msg);
						}else{//失败
							handler.sendEmptyMessage(4148);
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}else{//失败
					handler.sendEmptyMessage(4148);
				}
			}
		}).start();
	}
	
	/**
	 * 提交疯狂猜歌答案
	 */
	public void submitResult(final String answer,final int step){
		initCrazyLoader();
		LoadingPrompt.create(activity, R.string.submit_crazy_answer);
		new Thread(new Runnable(){
			public void run(){
				// rets[0] picks the outcome: 1 forwards rets[1] as arg1 with 4150, 2 sends 4150
				// with arg1 set to 2, and any other value sends 4151; when rets[0] is 1 the array
				// must hold at least two entries.
				int[] rets = crazyLoader.crazySubmit(answer, step);
				if(rets[0] == 1){//成功
					Message msg = new Message();
					msg.what = 4150;
					msg.arg1 = rets[1];
					handler.sendMessage(msg);
				}else if(rets[0] == 2){
					Message msg = new Message();
					msg.what = 4150;
					msg.arg1 = 2;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(4151);
				}
				LoadingPrompt.cancel();
			}
		}).start();
	}
	
	/**
	 * 重新开始疯狂挑战
	 */
	public void rePlayChlg(){
		initCrazyLoader();
		new Thread(new Runnable(){
			public void run(){
				// Unlike createCrazy, no loading prompt is shown; 0 sends 4159, anything else
				// 4160.
				int ret = crazyLoader.crazyRePlaySong();
				if(ret == 0){//成功
					handler.sendEmptyMessage(4159);
				}else{
					handler.sendEmptyMessage(4160);
				}
			}
		}).start();
	}
	
	/**
	 * 将疯狂猜歌的多个答案转换成List<>
	 */
	private List<String> getCrazyOpt(JSONArray jsonArray) throws JSONException{
			// A missing array returns null, which getCrazySongs treats as failure; an empty array
			// gives an empty list, which passes its check.
			if(jsonArray == null){
				return null;
			}
			List<String> optsList = new ArrayList<String>();
			int len = jsonArray.length();
			for(int i = 0;i < len;i ++){
				optsList.add(jsonArray.getString(i));
			}
			return optsList;
	}
	
	/**
	 * 创建疯狂猜失败
	 */
	public void createCrazyFailed(DialogInterface.OnClickListener listener,int type){
		if(dialogUtil == null){
			dialogUtil = new DialogUtil(activity);
		}
		// Both dialogs share title, buttons and listener; only type 0 uses the submit-failure
		// message, and any other type uses the general one.
		if(type == 0){//提交猜歌失败对话框
			dialogUtil.createAlertDialog(R.string.dialog_crazy_fail_title, R.string.dialog_crazy_submit_fail_msg, R.string.dialog_crazy_fail_btn1, R.string.dialog_crazy_fail_btn2, listener);
		}else{
			dialogUtil.createAlertDialog(R.string.dialog_crazy_fail_title, R.string.dialog_crazy_fail_msg, R.string.dialog_crazy_fail_btn1, R.string.dialog_crazy_fail_btn2, listener);
		}
	}
	
	/**
	 * 重新猜歌
	 */
	public void restartChlg(DialogInterface.OnClickListener listener,int type){
		if(dialogUtil == null){
			dialogUtil = new DialogUtil(activity);
		}
		// Type 0 uses the local restart message; any other value uses the online one.
		if(type == 0){//本地猜歌
			dialogUtil.createAlertDialog(R.string.dialog_crazy_fail_title, R.string.dialog_crazy_restart_msg, R.string.cancel, R.string.dialog_crazy_restart, listener);
		}else{//在线猜歌
			dialogUtil.createAlertDialog(R.string.dialog_crazy_fail_title, R.string.dialog_crazy_restart_msg_online, R.string.cancel, R.string.dialog_crazy_restart, listener);
		}
	}
	
	/**
	 * 更新疯狂猜歌tips
	 */
	public void updateTips(){
		// Sends 4149 right away and then every 2 seconds, until the screen is finishing.
		new Timer().schedule(new TimerTask() {
			public void run() {
				// run executes on the Timer's own thread, not the UI thread, so it only posts to
				// the Handler and leaves view work to the receiver.
				if(activity.isFinishing()){
					cancel();
					return;
				}
				handler.sendEmptyMessage(4149);
			}
		}, 0,2000);
	}
	
	/**
	 * 获得tip文本
	 */
	public String getTipRandom(){
		// With the preference unset, the default splits into one empty entry and an empty string
		// is returned; the else branch is reached only for a value made of commas alone, which
		// split reduces to zero entries. For "a,b,c" each name is picked with equal chance.
		String[] tips = getPrefString("crazy_names_online", "").split(",");
		String s;
		if(tips.length > 0){
			Random random = new Random();
			s = tips[random.nextInt(tips.length)];
		}else{
			s = "";
		}
		return s;
	}
	/**
	 * HTTP请求返回歌曲名称信息转码
	 */
	private  String getAnswerFormBase64(String string){
			// Decoded with the platform default charset; isRightAnswer later compares this text
			// with the concatenated slot texts.
			byte[] b = Base64.decode(string, Base64.DEFAULT);
			return new String(b);
	}
	
	/**
	 * 隐藏多于歌名字数的文字列
	 */
	public void hideAnswerTextView(TextView[] textView,int length){
		// Hides from the end downward: with 8 views and length 5, indices 7, 6 and 5 become GONE.
		// Views below length are left as they are, not made visible.
		for(int i = textView.length -1; i >= length; i --){
			textView[i].setVisibility(View.GONE);
		}
	}
	
	/**
	 * 已用完或者可选答案用完
	 */
	public boolean isFull(int[] flag){
		// True only when no flag is 0; an empty array counts as full.
		boolean z = true;
		for(int i = 0; i < flag.length; i ++){
			if(flag[i] == 0){
				z = false;
				break;
			}
		}
		return z;
	}
	
	/**
	 * 选择歌名后显示结果(当全部框已经填满时，而且答案正确时)
	 */
	public  void refreshAnswerView(String answerStr,TextView[] answerText,ImageView forHelpTipImgv,int[] flag,int[] helpFlag,int step,int crazyType){
		// Three outcomes: every slot filled and matching gives a green blink and a submit or next
		// round; filled but wrong gives a red blink on non-help slots and a miss count; otherwise
		// each slot is recolored white or green by helpFlag.
		int len = flag.length;
		if(isFull(flag)){//全部可选答案用完或者搜索清空
			if(isRightAnswer(answerStr, answerText, len)){//全部框或者一个框已经填满，且答案正确
				isFullAndRightAnswer(answerStr, answerText,helpFlag, step, crazyType,len);
			}else{//框已填满，但是答案错误
				isFullButWrongAnswer(answerText, flag,helpFlag,forHelpTipImgv,len);
			}
		}else{//框没有填满
			for(int i = 0;i < len; i ++){
				if(helpFlag[i] == 0){
					answerText[i].setTextColor(Color.WHITE);
				}else {
					answerText[i].setTextColor(Color.GREEN);
				}
			}
		}
	}
	
	/**
	 * Resets errorNum so the three-miss hint count restarts. crazyType 1 submits to the server
	 * with step; any other type sends 4155.
	 */
	private void isFullAndRightAnswer(String answerStr,TextView[] answerText,int[] flag,int step,int crazyType,int len){
		for(int i = 0;i < len; i ++){//文字变成绿色
			countDownTimer(answerText[i], Color.GREEN, flag);
		}
		errorNum = 0;
		if(crazyType == 1){//在线猜歌
			submitResult(answerStr, step);
		}else{//下一局
			handler.sendEmptyMessage(4155);
		}
	}
	
	/**
	 * Slots with a nonzero helpFlag stay green and do not blink. On the third miss errorNum
	 * returns to 0 and the hint image blinks, so the hint shows on the 3rd, 6th, 9th miss and so
	 * on.
	 */
	private void isFullButWrongAnswer(TextView[] answerText,int[] flag,int[] helpFlag,ImageView helpTipsImgv,int len){
		for(int i = 0; i < len; i ++){
			if(helpFlag[i] == 0){
				countDownTimer(answerText[i], Color.RED, flag);
			}else{
				answerText[i].setTextColor(Color.GREEN);
			}
		}
		errorNum++;
		if(errorNum == 3){
			errorNum = 0;
			helpTipsCountDownTimer(helpTipsImgv);
		}
	}
	
	private void helpTipsCountDownTimer(final ImageView helpTipsImgv){
		// Ticks every 100 ms for 2 s. n % 3 == 2 hides the image on ticks 2, 5, 8 and so on,
		// giving a visible, visible, hidden pattern, and onFinish leaves it invisible.
		CountDownTimer countDownTimer = new CountDownTimer(2000, 100){
			int n = 0;
			public void onTick(long millisUntilFinished) {
				n ++;
				if(n % 3 == 2){
					helpTipsImgv.setVisibility(View.INVISIBLE);
				}else{
					helpTipsImgv.setVisibility(View.VISIBLE);
				}
			}
			public void onFinish() {
				helpTipsImgv.setVisibility(View.INVISIBLE);
			}
		};
		countDownTimer.start();
	}
	
	/**
	 * Unlike refreshAnswerView, this always recolors every slot first, and a full but wrong answer
	 * does nothing more, so neither errorNum nor the hint blink is touched.
	 */
	public  void refreshAnwerViewHelp(String answerStr,TextView[] answerText,int[] flag,int[] helpFlag,int step,int crazyType){
		int len = flag.length;
		for(int i = 0; i < len; i ++){
			if(helpFlag[i] == 0){
				answerText[i].setTextColor(Color.WHITE);
			}else{
				answerText[i].setTextColor(Color.GREEN);
			}
		}
		if(isFull(flag) && isRightAnswer(answerStr, answerText, len)){
				for(int i = 0;i < len; i ++){//文字变成绿色
					countDownTimer(answerText[i], Color.GREEN, flag);
				}
				if(crazyType == 1){//提交猜歌
					submitResult(answerStr, step);
				}else{//下一局
					handler.sendEmptyMessage(4155);
				}
		}
	}			
	
	/**
	 * 字体闪动cd
	 */
	private void countDownTimer(final TextView textView,final int color,final int[] flag){
		// Alternates color on odd ticks and white on even ones, every 150 ms for 900 ms. onFinish
		// settles on color only if every flag is set, else white. The field holds only the latest
		// timer, because each call overwrites it.
		countDownTimer = new CountDownTimer(900, 150) {
			int n = 0;
			public void onTick(long millisUntilFinished) {
				n ++;
				if(n % 2 == 1){
					textView.setTextColor(color);
				}else{
					textView.setTextColor(Color.WHITE);
				}
			}
			public void onFinish() {
				if(isFull(flag)){
					textView.setTextColor(color);
				}else{
					textView.setTextColor(Color.WHITE);
				}
			}
		};
		countDownTimer.start();
	}
	/**
	 * 判断是否正确
	 */
	private boolean isRightAnswer(String answerStr,TextView[] answerText,int len){
		boolean z = false;
		//获取当前已经选择的歌名
		String tempAnswer = "";
		for(int i = 0; i < len; i ++){
			tempAnswer += answerText[i].getText().toString();
		}
		// Only the first eight characters of the answer are compared. For example, a 10-character
		// title "ABCDEFGHIJ" counts as right when the slots read "ABCDEFGH". Empty slots add
		// nothing to the concatenation.
		if(answerStr.length() > 8){
			answerStr = answerStr.substring(0,8);
		}
		if(answerStr.equals(tempAnswer)){
			z = true;
		}
		return z;
	}
	/**
	 * 显示结算dialog
	 */
	public void showResultDialog(int step,String playlistName,int crazyType,int endFlag){
		// A new dialog is built on each call and kept in the field, replacing any earlier one.
		crazyResultDialog = new CrazyResultDialog(activity,handler,step,playlistName,crazyType,endFlag);
		crazyResultDialog.show();
	}
	
	
	/**
	 * 显示帮助dialog
	 */
	public void showHelpDialog(String url,String songId){
		String title = CgwUtil.getRandomStrFromArray(activity, R.array.share_crazy_title);
		String summary = CgwUtil.getRandomStrFromArray(activity,R.array.share_crazy_summary);
		// Chooses one of the two share images with equal chance.
		int i = new Random().nextInt(2) == 0 ? R.drawable.share_crazy0:R.drawable.share_crazy1;
		shareDialog = new ShareDialog(activity,handler,title,summary,summary,"",i);
		// The second argument is a fixed page address with songId appended.
		shareDialog.setMusicFeeds(url, "http://guesssong.example/guesssong/index.ngi?songid="+ songId);
		shareDialog.show(259, 260);
	}


	
	/**
	 * 当歌名为空时，点击可选文字显示位置
	 */
	public  int getindexFromStr(String str,List<String> optsList,HashMap<Integer, Boolean> optsMap){
		// Returns the first option equal to str whose optsMap entry is true, else -1.
		// optsMap.get(i) is unboxed, so every index of optsList needs a key.
		int len = optsList.size();
		for(int i = 0; i < len; i ++){
			if(str.equals(optsList.get(i))){
				if(optsMap.get(i)){
					return i;
				}
			}
		}
		return -1;
	}
	
	   /**
     * 播放在线mp3文件
     *
     * @param url String 在线歌曲地址
     */
    public void playOnlineMusic(final String url) {
        // A null or empty url does nothing.
        if ((url == null) || "".equals(url)) {
        } else {
            // The cache file name is the text after the last '/', e.g. ".../abc.mp3" gives
            // "abc.mp3".
            String musicName = url.substring(url.lastIndexOf("/") + 1);
            File file = fileUtils.openMusicFile(activity, "CgwDownload", musicName);
            // A file under 1000 bytes, including one that does not exist yet (length 0), is
            // deleted and downloaded by MusicLoader; nothing is played in that branch.
            if (file.length() < 1000) {
                file.delete();
                //download from net
                musicLoader = new MusicLoader(activity,handler,new String[]{url},0);
                musicLoader.start();
            } else {
                if (curPlayer != null) {
                    curPlayer.release();
                    curPlayer = null;
                }
                curPlayer = new MediaPlayer();
                try {
                    curPlayer.reset();
                    FileInputStream fiStream = new FileInputStream(file);
                    curPlayer.setDataSource(fiStream.getFD());
                    fiStream.close();
                    // prepare is synchronous, so the calling thread waits until the file is ready.
                    curPlayer.prepare();
                } catch (Exception e) {
                    // On any setup error the player is released and nulled and the method returns,
                    // so no completion listener is attached.
                    LogUtil.w("CrazyBusiness:playOnlineMusic", e);
                    curPlayer.release();
                    curPlayer = null;
                    return;
                }
                curPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                curPlayer.start();
                
                curPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    				
    				@Override
    				public void onCompletion(MediaPlayer mp) {
    					// Sends 4156 when the clip ends.
    					handler.sendEmptyMessage(4156);
    				}
    			});
            }
        }
        
    }
	
    /**
     * 播放离线mp3文件
     *
     * @param songId String 离线歌曲id
     */
    public void playOfflineMusic(String songId) {
        if (curPlayer != null) {
            curPlayer.release();
            curPlayer = null;
        }
        curPlayer = new MediaPlayer();
        try {
            curPlayer.reset();
            // The asset path is built from songId, e.g. id 12 gives "crazy_music/12_1.mp3".
            String fileName = "crazy_music/"+songId+ "_1.mp3";
            AssetFileDescriptor descriptor;
            descriptor = activity.getResources().getAssets().openFd(fileName);
            curPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            curPlayer.prepare();
            curPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            curPlayer.start();
        } catch (Exception e) {
        	// After a failure curPlayer stays non-null but unprepared, and the completion listener
        	// below is still attached.
        	LogUtil.w("CrazyBusiness:playOfflineMusic", e);
        }
        curPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.sendEmptyMessage(4156);
			}
		});
    }
	
	/**
	 * 停止音乐
	 */
	public void stopPlayMusic(){
		// The player is only stopped here, not released; the next play call releases it.
		if(curPlayer != null && curPlayer.isPlaying()){
			curPlayer.stop();
		}
	}
	/**
	 * 加载动画
	 * */
	public Animation getAnimation(final int anim){
		Animation animation = AnimationUtils.loadAnimation(activity, anim);
		// setFillAfter keeps the view at the animation's final state, and the linear interpolator
		// gives constant speed.
		animation.setFillAfter(true);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		return animation;
	}
	
	/**
	 * 获取数据库中所有的离线歌曲
	 */
	public List<CrazySong> getOfflineCrazySongs(){
		if(dbManager == null){
			dbManager = new DbManager(activity);
		}
		// Reads through the shared dbManager, which is created on first use.
		return dbManager.queryCrazySongs();
	}
	
	/**
	 * 获取离线所有歌曲名字和歌手
	 */
	public List<String> getOfflineSongName(){
		List<String> dataList = new ArrayList<String>();
        try {
            // One list entry per line of the bundled asset; if reading fails, the lines read so
            // far are returned.
            InputStreamReader inputReader = new InputStreamReader(activity.getResources().getAssets().open("cgwdata/answers.txt"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while((line = bufReader.readLine()) != null){
                dataList.add(line);
            }
        }catch(Exception e){
           e.printStackTrace();
        }
        return dataList;
	}
	
	/**
	 * 获得离线答案
	 */
	public List<String> getOfflineAnswer(List<String> tempList,String name){
		// Builds 21 tiles: each character of name (duplicates kept) plus 21 - name.length() random
		// fillers from tempList that differ from every name character and from each other, then
		// shuffles them. A 4-character name gets 17 fillers. tempList must hold more entries than
		// the filler count, otherwise null is returned.
		int size = 21 - name.length();
		if(tempList != null && tempList.size() > size){
			Set<String> set = new HashSet<String>();
			List<String> list = new ArrayList<String>();
			for(int i = 0; i < name.length(); i ++){
				String str = String.valueOf(name.charAt(i));
				list.add(str);
				set.add(str);
			}
			for(int i = 0; i < size; ){
				Random rd = new Random();
				String str = tempList.get(rd.nextInt(tempList.size()));
				if(!set.contains(str)){
					list.add(str);
					set.add(str);
					i++;
				}
			}
			Collections.shuffle(list);
			return list;
		}
		return null;
	}
	
	
	/**
	 * 消耗道具
	 */
	public void consumeItem(final String itemId,final int num,final int index){
		LoadingPrompt.create(activity);
		initCrazyLoader();
		new Thread(new Runnable(){
			public void run(){
				// On success the message carries itemId, num and index in its Bundle, and the
				// local count is then lowered by num through addItemNum; failure sends 4162.
				int ret = crazyLoader.consumeItem(itemId, num);
				if(ret == 0){//消耗道具成功
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("itemId", itemId);
					data.putInt("itemNum", num);
					data.putInt("index", index);
					msg.setData(data);
				    msg.what = 4161;
				    handler.sendMessage(msg);
				    addItemNum(itemId, -num);
				}else{
					handler.sendEmptyMessage(4162);
				}
				LoadingPrompt.cancel();
			}
		}).start();
	}
	
	/**
	 * 疯狂猜歌或者挑战赛排错道具
	 */
	public int getRandomReduceErrorIndex(String answerStr,List<String> optsList,HashMap<Integer, Boolean> optsMap){
		List<Integer> indexList = new ArrayList<Integer>();
		// Candidates are options whose optsMap entry is false and whose text does not occur in
		// answerStr. For answer "ABC" with options "A", "X", "Y" all false, index 1 or 2 is
		// returned. The loop runs to optsMap.size(), so keys must be 0..size-1 and optsList must
		// be at least that long.
		for(int i = 0; i < optsMap.size(); i ++){
			if(!optsMap.get(i) && answerStr.indexOf(optsList.get(i)) == -1){
				indexList.add(i);
			}
		}
		if(indexList.size() == 0){
			return -1;
		}else{
			Random rd = new Random();
			if(indexList.size() > 1){
				return indexList.get(rd.nextInt(indexList.size()));
			}else if(indexList.size() == 1){
				return indexList.get(0);
			}
		}
		return -1;
	}
	
	/**
	 * 获得一个正确答案
	 */
	public int getOneRightAnswer(String answerStr,TextView[] answerText,int[] flag,int[] helpFlag){
		// The first empty slot wins. Only when every slot is filled does it pick at random among
		// slots whose text differs from the answer character, returning -1 if all match. answerStr
		// must have at least flag.length characters.
		String[] answer = getAnswerArray(answerStr);
		for(int i = 0; i < flag.length;i ++){
			if(flag[i] == 0){
				return i;
			}
		}
		List<Integer> indexList = new ArrayList<Integer>();
		for(int i = 0; i < flag.length;i ++){
			if(!answer[i].equals(answerText[i].getText().toString())){
				indexList.add(i);
			}
		}
		Random rd = new Random();
		if(indexList.size() > 1){
			return indexList.get(rd.nextInt(indexList.size()));
		}else if(indexList.size() == 1){
			return indexList.get(0);
		}
		return -1;
	}
	
	/**
	 * 获取答案数组
	 */
	public String[] getAnswerArray(String answerStr){
		// One single-character string per char, e.g. "ab" gives {"a", "b"}.
		String[] answer = new String[answerStr.length()];
		for(int i = 0; i < answerStr.length();i ++){
			answer[i] = String.valueOf(answerStr.charAt(i));
		}
		return answer;
	}
	
	/**
	 * 从可选答案中获得挑战赛正确答案
	 */
	public int getAnswerIndex(String str,List<String> optsList,HashMap<Integer, Boolean> optsMap){
		// The mirror of getindexFromStr: returns the first option equal to str whose optsMap entry
		// is false.
		int len = optsList.size();
		for(int i = 0; i < len; i ++){
			if(str.equals(optsList.get(i))){
				if(!optsMap.get(i)){
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * 获取当前答案有没有错的字符，返回它的位置;-1则表示没有错的了
	 */
	public int getAnswerTextIndex(String answerStr,String str,TextView[] answerText){
		// Returns the first slot that is wrong and currently shows str. answerText must have at
		// least answerStr.length() entries.
		String[] answer = getAnswerArray(answerStr);
		for(int i = 0; i < answerStr.length(); i ++ ){
			String tempStr = answerText[i].getText().toString();
			if(!answer[i].equals(tempStr)){
				if(tempStr.equals(str)){
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * 设置道具数量
	 */
	public void updateItemNum(final int _id,int itemFlag,int itemNum){
		if(dbManager == null){
			dbManager = new DbManager(activity);
		}
		// Goes through the same lazily created dbManager as getOfflineCrazySongs.
		dbManager.updateCrazySongItemNum(_id, itemFlag, itemNum);
	}
	
	/**
	 * 用数字图片显示数字
	 */
	public  void setNum(LinearLayout layout, int num){
		// Old digit images are removed first, so repeated calls replace rather than append.
		layout.removeAllViews();
		char[] scoreChars = String.valueOf(num).toCharArray();
		int len = scoreChars.length;
		int i = 0;
		for(; i < len; i ++){
			ImageView alphabetImageView = new ImageView(activity);
			alphabetImageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			alphabetImageView.setImageBitmap(BitmapUtil.getNumBitmap(activity,
					R.drawable.extremely_result_num_combos, 10, scoreChars[i] - 48));
			layout.addView(alphabetImageView, i);
		}
	}
	
	/**
	 * 疯狂猜歌排行榜
	 */
	public void loadBoard(final Handler handler){
		if(crazyLoader == null){
			crazyLoader = new CrazyLoader(activity);
		}
		new Thread(new Runnable(){
			public void run(){
				// The result goes to the Handler passed in: 4286 with the JSON as obj on success,
				// 4285 when null.
				JSONObject boardJson = crazyLoader.loadBoard();
				if(boardJson != null){
					Message msg = new Message();
					msg.obj = boardJson;
					msg.what = 4286;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(4285);
				}
			}
		}).start();
	}
	
	/**
	 * 解析疯狂猜歌排行榜
	 */
	public List<ExtremelyBoard> parseCrazyBoard(JSONArray array){
		List<ExtremelyBoard> list = null;
		try {
			if(array != null){
				// Needs crazyLoader to exist already; any exception, including one from a loader
				// not yet created, is printed, and null is returned, as it is for a null array.
				list = crazyLoader.parseCrazyBoard(array);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
