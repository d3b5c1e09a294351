/*
 * Side menu whose buttons each open a screen through Navigator, most of them also logging an
 * MtaStats event. Challenge, speed, extremely and the score wall need the login flag:
 * ensureLoggedIn records a pending action code and starts login when the flag is missing, and
 * runPendingAction replays that code later. The score wall sets up AppWallHelper with the device
 * id and opens its task list. Claiming its award runs a MainLeftLoginTask on a new thread behind a
 * progress dialog, started either by startAwardTask or by the positive button of
 * LeftDialogClickListener.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.core.HomeManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.obrabex.apps.appwall.AppWallHelper;
import com.obrabex.util.DeviceInfo;

public class MainLeftFragment extends Fragment implements View.OnClickListener{
    
	private RadioButton[] buttons;
	private HomeManager homeManager;
	/**
	 * Pairs by position with buttons in onCreateView; each id must exist in activity_main_left,
	 * and onClick has a case for every one.
	 */
	private int         buttonIds[] = 
		{R.id.main_left_btn_about, R.id.main_left_btn_speed, R.id.main_left_btn_appwall,
		R.id.main_left_btn_chlg_friend, R.id.main_left_btn_faq, R.id.main_left_btn_feedback,
		R.id.main_left_btn_setting, R.id.main_left_btn_extremely, R.id.main_left_btn_crazy,  
		R.id.main_left_btn_rank, R.id.main_left_btn_radio, R.id.main_left_btn_score_wall};
	private boolean loggedIn = false;
	
	// action to run again once the user has logged in
	private int pendingAction = 0;
	
	/**
	 * Reads the login flag fresh on each call; when it is missing, stores action (1 challenge
	 * friends, 2 extremely, 3 score wall, 4 speed) in pendingAction, writes fragment_login_action
	 * as 1, opens login and returns false so the caller stops.
	 */
	private boolean ensureLoggedIn(int action) {
		this.loggedIn = this.homeManager.getBoolPref("login_flag", false);
		
		if (!this.loggedIn) {
			this.pendingAction = action;
			this.homeManager.putPref("fragment_login_action", 1);
			Navigator.startLogin(getActivity());
		}
		return this.loggedIn;
	}
	
	private void runChallengeAction() {
		if (this.ensureLoggedIn(1)) {
			Navigator.openChlgFriends(getActivity());
		}
	}
	
	private void runExtremelyAction() {
		if (this.ensureLoggedIn(2)) {
			Navigator.openPlaylistFlag1(getActivity());
		}
	}
	
	private void runSpeedAction() {
		if (this.ensureLoggedIn(4)) {
			Navigator.openPlaylistFlag3Tab(getActivity());
		}
	}
	
	/**
	 * The network check comes first, so an offline user gets a toast instead of a login prompt.
	 */
	private void showScoreWall() {
		if(!NetworkUtil.isNetworkAvailable(getActivity())){
			ToastUtil.showToast(getActivity(), R.string.nw_exception);
			return;
		}
		if (!this.ensureLoggedIn(3)) {
			return;
		}
		MainLeftLoginListener loginListener;
		loginListener = new MainLeftLoginListener(this);
		
		FragmentActivity parent = this.getActivity();
		// The device id serves as the app-wall user id.
		String         userId     = DeviceInfo.getDeviceId(parent);
		
		try {
			AppWallHelper.init(parent, "1", userId, loginListener);
			// only when running against the test server
			if("http://server.example".equals("http://test-server.example")){
				AppWallHelper.initServerUrls();
			}
			AppWallHelper.startTaskList(parent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replays the action recorded by ensureLoggedIn and then clears it to 0; the replay runs
	 * ensureLoggedIn again, so it only proceeds if the login flag is now set.
	 */
	public final void runPendingAction() {
		switch (this.pendingAction) {
		case 1:
			this.runChallengeAction();
			break;
		case 2:
			this.runExtremelyAction();
			break;
		case 3:
			this.showScoreWall();
			break;
		case 4:
			this.runSpeedAction();
		default:
			break;
		}
		this.pendingAction = 0;
	}
	
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}
	
	/**
	 * Title and url read by LeftDialogClickListener when its positive button is pressed; both
	 * start empty.
	 */
	String wallTitle = "";
	String wallUrl = "";
	Handler handler = new MainLeftHandler(this);
	
	// Shows the progress dialog and claims the score-wall award on a new thread.
	static void startAwardTask(MainLeftFragment fragment, String title, String url) {
		ProgressDialogHelper.showWithMessageRes(fragment.getActivity(), R.string.loading_score_wall);
		new Thread(new MainLeftLoginTask(fragment, title, url)).start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){

		case R.id.main_left_btn_rank:
			MtaStats.trackEvent(getActivity(), "btn_left_rank");
			Navigator.openRank(getActivity());
			break;
			
		case R.id.main_left_btn_chlg_friend:
			MtaStats.trackEvent(getActivity(), "btn_left_chlg_friend");
			this.runChallengeAction();
			break;
		case R.id.main_left_btn_speed:
			MtaStats.trackEvent(getActivity(), "btn_left_speed");
			this.runSpeedAction();
			break;
		case R.id.main_left_btn_extremely:
			MtaStats.trackEvent(getActivity(), "btn_left_extremely");
			this.runExtremelyAction();
			break;
		case R.id.main_left_btn_crazy:
			Navigator.openCrazyStart(getActivity());
			break;
		case R.id.main_left_btn_radio:
			Navigator.openRadio(getActivity());
			break;
		case R.id.main_left_btn_faq:
			MtaStats.trackEvent(getActivity(), "btn_left_faq");
			Navigator.openFaq(getActivity());
			break;
		case R.id.main_left_btn_feedback:
			MtaStats.trackEvent(getActivity(), "btn_left_feedback");
			Navigator.openFeedback(getActivity());
			break;
		case R.id.main_left_btn_setting:
			MtaStats.trackEvent(getActivity(), "btn_left_setting");
			Navigator.openSetting(getActivity());
			break;
		case R.id.main_left_btn_score_wall:
			MtaStats.trackEvent(getActivity(), "btn_left_score_wall");
			this.showScoreWall();
			break;
		case R.id.main_left_btn_appwall:
			MtaStats.trackEvent(getActivity(), "btn_left_appwall");
			// The app wall opens only when the appwall_flag preference is 1; any other value,
			// including the default 0, shows a toast.
			int isShow = this.homeManager.getIntPref("appwall_flag" , 0);
			if (isShow == 1) {
				Navigator.openAppwall(getActivity());
			}else {
				ToastUtil.showShortToastText(getActivity(), "该功能暂未开通");
				
			}
			break;
		case R.id.main_left_btn_about:
			MtaStats.trackEvent(getActivity(), "btn_left_about");
			Navigator.openAbout(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// homeManager must exist before any click, since onClick and ensureLoggedIn read
		// preferences through it.
		this.homeManager = new HomeManager(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main_left, null);
		// One RadioButton per id, in the same order, each routed to onClick.
		this.buttons = new RadioButton[buttonIds.length];
		for(int i = 0; i < buttons.length; ++i){
			buttons[i] = (RadioButton) view.findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	final class LeftDialogClickListener implements DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch(which) {
            case DialogInterface.BUTTON_NEGATIVE: // NO
                dialog.cancel();
                break;
            // The dialog is closed before the progress dialog appears; the task receives wallTitle
            // and wallUrl as they are at click time and runs off the main thread.
            case DialogInterface.BUTTON_POSITIVE: // YES
                dialog.cancel();
                ProgressDialogHelper.showWithMessageRes(MainLeftFragment.this.getActivity(), R.string.loading_score_wall);
                MainLeftLoginTask  task = new MainLeftLoginTask(MainLeftFragment.this, 
                        wallTitle, wallUrl);
                new Thread(task).start();
                break;
            default:
                break;
            }
        }
	}
}
