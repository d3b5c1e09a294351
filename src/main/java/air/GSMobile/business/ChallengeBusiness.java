/*
 * Drives the challenge flow for one opponent row, from the button's look to starting a contest and
 * reporting or aborting it. startContest checks the opponent's status and the data-saving setting,
 * then fills the shared Contest singleton and opens the next screen, either directly or from the
 * network prompt dialog's ok() callback. abortContest sends the abort request on a worker thread
 * and returns the result to the caller's thread through a Handler. The static intent field is
 * written by both startContest and the dialog callback.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.activity.contest.ContestLoadingActivity;
import air.GSMobile.dialog.NetWorkPromptDialog;
import air.GSMobile.entity.Contest;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.HttpHelper;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwSetting;
import air.GSMobile.util.LoadingPrompt;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;

import java.util.Properties;

public class ChallengeBusiness {
	
    /**
     * Holds the last Intent built to open ContestLoadingActivity; startContest and
     * NetWorkPromptCallback.ok() both overwrite it.
     */
    private static Intent intent = null;
	
	/**
	 * Maps a status code to a background and label image: 2 gets a transparent background with the
	 * waiting label, 3 orange accept, 4 blue delete, 5 red result, and any other value the green
	 * challenge look. A null button is ignored.
	 */
	public static void setChallengeButtonStatus(ImageButton button, int status) {
    	if (button != null) {
	        switch (status) {
	        	case 2: button.setBackgroundResource(android.R.color.transparent); button.setImageResource(R.drawable.txt_waiting); break; //等待回应
	            case 3: button.setBackgroundResource(R.drawable.btn_bg_orange_selector); button.setImageResource(R.drawable.txt_accept); break; //接受挑战
	            case 4: button.setBackgroundResource(R.drawable.btn_bg_blue_selector); button.setImageResource(R.drawable.txt_delete); break; //放弃挑战
	            case 5: button.setBackgroundResource(R.drawable.btn_bg_red_selector); button.setImageResource(R.drawable.txt_check_result); break; //查看成绩
	            default: button.setBackgroundResource(R.drawable.btn_bg_green_selector); button.setImageResource(R.drawable.txt_chlg);;
	        }
    	}
    }
    
    public static void startContest(Activity context, Opponent opponent) {
    	if (context == null) {
            return;
        }
        
        int status = opponent.getStatus();
    	// Statuses 2 and 4 start nothing, so tapping a waiting or delete button does not open a
    	// contest.
    	if (status == 2 || status == 4) {
    		return;
    	}
        
    	//先保存挑战对手信息
    	boolean prompt = CgwSetting.get(context, "switch_3g_prompt", true);
		// The prompt shows only when the "switch_3g_prompt" setting is on (it defaults to true)
		// and Wi-Fi is unavailable. The contest is then set up only if the user confirms in the
		// dialog.
		if (prompt && !HttpHelper.isWifiAvailable(context)) {
	        NetWorkPromptCallback callback = new NetWorkPromptCallback(context, opponent);
	        new NetWorkPromptDialog(context, callback).show();
		} else {
	        Contest.clear();
	        Contest.getInstance().setStatus(status);
	        Contest.getInstance().setOpponent(opponent);
	        // Status 1 goes through ActivityJump.playlistChallenge, while 3 and 5 open
	        // ContestLoadingActivity. Any other status leaves Contest filled in but opens no
	        // screen.
	        switch (status) {
	        	case 1: ActivityJump.playlistChallenge(context); break; //比赛对局开始
	            case 3: case 5: intent = new Intent(context, ContestLoadingActivity.class); context.startActivity(intent); break;
	        }
		}
    }
    
    /**
     * Carries the activity and opponent into the dialog; ok() reads the opponent's status again
     * when it runs, not when the dialog opened.
     */
    private static class NetWorkPromptCallback implements NetWorkPromptDialog.Callback {

    	private Activity activity;
    	private Opponent opponent;
    	
		public NetWorkPromptCallback(Activity activity, Opponent opponent) {
			this.activity = activity;
			this.opponent = opponent;
		}

    	@Override
    	public void ok() { //TODO 此处与startContest重复
    		Contest.clear();
            Contest.getInstance().setStatus(opponent.getStatus());
            Contest.getInstance().setOpponent(opponent);
            switch (opponent.getStatus()) {
            	case 1: ActivityJump.playlistChallenge(activity); break; //比赛对局开始
                case 3: case 5: intent = new Intent(activity, ContestLoadingActivity.class); activity.startActivity(intent); break;
            }
    	}
    	
    		
    }
	    
    /**
     * Status 2 is not reported; every other status is sent as the "status" property of the button
     * event.
     */
    public static void mtaReport(Activity activity, int status) {
		if (status != 2) {
			Properties prop = new Properties();
			prop.put("status", status);
			MtaStats.trackEvent(activity, "btn_opponent_list_button", prop);
		}
	}
    
	/**
	 * The Handler() is built on the calling thread, so onAbortResult runs there and that thread
	 * needs a Looper, normally the UI thread. arg1 carries jsonLoader.abortContest's return code
	 * and obj carries the openId.
	 */
	public static void abortContest(Activity activity, final String openId, final boolean isRobot, final AbortCallback abortCallback) {
        final JsonLoader jsonLoader = new JsonLoader(activity);
        final Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            abortCallback.onAbortResult((String) msg.obj, msg.arg1);
	        }
        };
        LoadingPrompt.create(activity, R.string.loading_abort);
        new Thread() {
	        @Override
	        public void run() {
	            Message msg = new Message();
	            msg.arg1 = jsonLoader.abortContest(openId, isRobot);
	            msg.obj = openId;
	            handler.sendMessage(msg);
	            // The loading prompt is closed from the worker thread after the result message is
	            // queued.
	            LoadingPrompt.cancel();
	        }
        }.start();
    }
	    
	    public interface AbortCallback {
	    	public void onAbortResult(String openId, int val);
	    }

}
