/*
 * Shows a full-screen, non-cancelable result panel after a crazy-mode round, with the score and
 * playlist name, and plays a sound when it appears. Which buttons are visible depends on
 * playState, stage and the stored login flag. Each button either reports back to the caller's
 * Handler or opens login, and then closes the panel. The constructor only stores values; show
 * builds a fresh view and dialog on every call.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.GuessSongController;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public final class CrazyResultDialog {
    private Activity activity;
    private Dialog resultDialog;
    private View view;
    private LayoutInflater inflater;
    private TextView scoreText;
    private TextView playlistText;
    private ImageButton nextButton;
    private ImageButton stopButton;
    private ImageButton loginButton;
    private Handler handler;
    private int score;
    private String playlistName;
    private int stage = 0;
    private int playState;
    /**
     * Used here only to read the login_flag preference; it is built with the caller's Handler.
     */
    private GuessSongController preferences;
    private AudioManager audioManager;
    private CgwApplication application;
    
    public CrazyResultDialog(Activity activity,Handler handler,int score,String playlistName,int stage,int playState){
    	this.activity = activity;
    	this.handler = handler;
    	this.score = score;
    	this.playlistName = playlistName;
    	this.stage = stage;
    	this.playState = playState;
    	preferences = new GuessSongController(activity,handler);
    }
    
    public void show(){
    	inflater = LayoutInflater.from(activity);
    	view = inflater.inflate(R.layout.dialog_crazy_result,null);
    	scoreText = (TextView)view.findViewById(R.id.dialog_crazy_result_txt_num);
    	scoreText.setText(String.valueOf(score));
    	
    	playlistText = (TextView)view.findViewById(R.id.dialog_crazy_result_txt_playlistName);
    	playlistText.setText(playlistName);
    	
    	nextButton = (ImageButton)view.findViewById(R.id.dialog_crazy_result_btn_next);
    	nextButton.setOnClickListener(new ResultClickListener());
    	stopButton = (ImageButton)view.findViewById(R.id.dialog_crazy_result_btn_stop);
    	stopButton.setOnClickListener(new ResultClickListener());
    	loginButton = (ImageButton)view.findViewById(R.id.dialog_crazy_result_btn_login);
    	loginButton.setOnClickListener(new ResultClickListener());
    	
    	// Login state defaults to false when the preference is missing, which shows the login
    	// button for stage 0.
    	boolean isLogin = preferences.getBoolPref("login_flag", false);
    	// playState 0 offers Next. Any other value ends the run and offers Stop, or Login plus a
    	// toast for a logged-out player at stage 0. Example: playState 1, stage 0 and not logged
    	// in shows only Login.
    	if(playState==0){
    		nextButton.setVisibility(View.VISIBLE);
    		stopButton.setVisibility(View.GONE);
    		if(stage==0 && !isLogin){
    			loginButton.setVisibility(View.VISIBLE);
    		}else{
    			loginButton.setVisibility(View.GONE);
    		}
    	}else{
    		nextButton.setVisibility(View.GONE);
    		if(stage==0 && !isLogin){
    			loginButton.setVisibility(View.VISIBLE);
    			stopButton.setVisibility(View.GONE);
    			ToastUtil.showShortToast(activity, R.string.dialog_crazy_offline_end_tips);
    		}else{
    			loginButton.setVisibility(View.GONE);
    			stopButton.setVisibility(View.VISIBLE);
    		}
    	}
    	
    	// The window fills the screen at zero offset and dims what is behind it by 0.7.
    	// setCancelable(false) means Back does not close it, so only the buttons do.
    	resultDialog = new Dialog(activity,R.style.customDialog);
    	resultDialog.setContentView(view);
    	Window window = resultDialog.getWindow();
    	WindowManager.LayoutParams layoutParams = window.getAttributes();
    	window.setGravity(Gravity.CENTER);
    	window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    	window.setWindowAnimations(R.style.crazyResultDialogAnimation);
    	layoutParams.x = 0;
    	layoutParams.y = 0;
    	layoutParams.width = LayoutParams.MATCH_PARENT;
    	layoutParams.height = LayoutParams.MATCH_PARENT;
    	layoutParams.dimAmount = 0.7f;
    	window.setAttributes(layoutParams);
    	resultDialog.setCancelable(false);
        resultDialog.show();
        
        // Application and AudioManager are fetched lazily and kept for later show calls.
        if(application==null){
        	application = (CgwApplication)activity.getApplication();
        }
        if(audioManager == null){
        	audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        }
        // Plays on the music stream at that stream's current volume.
        application.getSoundManager().playSound(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
    
    public void dismiss(){
    	if(resultDialog != null && resultDialog.isShowing()){
    		resultDialog.cancel();
    	}
    }
    
    /**
     * One class serves all three buttons and picks the action by view id. Next and Stop notify the
     * handler before closing; Login closes first and then opens the login screen.
     */
    public final class ResultClickListener implements View.OnClickListener{
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.dialog_crazy_result_btn_next:
				handler.sendEmptyMessage(HandlerCode.CRAZY_NEXT);
				dismiss();
				break;
			case R.id.dialog_crazy_result_btn_login:
				dismiss();
				Navigator.startLogin(activity);
				break;
			case R.id.dialog_crazy_result_btn_stop:
				handler.sendEmptyMessage(HandlerCode.CRAZY_STOP);
				dismiss();
				break;
			}
		}
    	
    }
}
