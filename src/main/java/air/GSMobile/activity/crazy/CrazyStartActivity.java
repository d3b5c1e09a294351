/*
 * Runs the entry screen of the crazy mode. onCreate builds the banner, start button, tip bar and a
 * CrazyBoardFragment with rankings, and creates the crazy game at once if the stored login flag is
 * set. Pressing start goes through checkConditionsAndPlay, which checks the network, login, a
 * mobile-data prompt and a finished run before startGame launches CrazyActivity online (1) or
 * offline (0). On return from a game, onRestart compares the stored step with the step saved at
 * launch, moves the player up the board and may open CrazyRankActivity. The package-visible fields
 * are shared with the dialog listeners and CrazyStartHandler.
 */
package air.GSMobile.activity.crazy;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.core.GuessSongController;
import air.GSMobile.dialog.NetworkPromptDialog;
import air.GSMobile.fragment.CrazyBoardFragment;
import air.GSMobile.model.MenuItem;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.MusicPlayer;
import air.GSMobile.share.SettingsStore;
import air.GSMobile.share.ToastUtil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class CrazyStartActivity extends FragmentActivity {

	private Intent intent_start = null;
	private ImageButton backBtn;
	private TextView startBtn;
	private RelativeLayout tipsLayout;
	private ImageView closeBtn;

	TextView tipsText;
	GuessSongController gameManager;
	boolean loggedIn = false;
	private int onlineNum;
	/**
	 * Set from the online or offline end-flag pref; 1 routes a start request to the restart
	 * dialog.
	 */
	int endFlag = 0;
	/**
	 * Current step from prefs; startGame saves it as crazy_num_original so onRestart can count the
	 * steps finished in the game.
	 */
	int step = 0;
	private int progressRate = 0;
	private float x;
	private float y;

	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private CrazyBoardFragment boardFragment = null;

	private RelativeLayout rateLayout;
	private LinearLayout rate;
	private LinearLayout passNum;

	/**
	 * Set after a login started from the confirm dialog; CrazyStartHandler then calls
	 * checkConditionsAndPlay once the crazy game is created, so play continues without another
	 * tap.
	 */
	boolean needsRefresh = false;

	private AudioManager mAudioManager = null;

	private com.tencent.tauth.c mTencent = null;

	/**
	 * 1 while a login started from the confirm dialog is pending; cleared once the login result
	 * arrives logged in.
	 */
	int loginRequested = 0;
	/**
	 * Set to 1 by startGame and consumed in onRestart, so the ranking update runs only when
	 * returning from a launched game.
	 */
	private int gameLaunched = 0;

	private final class ViewClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
				case R.id.crazy_start:
					if (!NetworkUtil
							.isNetworkAvailable(CrazyStartActivity.this)) {
						showConfirmDialog(R.string.crazy_choose_game_type,
								R.string.try_again_line, 0);
					} else {
						MtaStats.trackEvent(CrazyStartActivity.this,
								"btn_crazy_start_online");
						checkConditionsAndPlay();
					}
					break;
				case R.id.banner_title_btn_left:
					finish();
					break;
				case R.id.banner_tips_close:
					tipsLayout.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * mode 0: positive finishes, negative creates the crazy game again. mode 1: negative clears
	 * offline progress and starts offline. mode 2: negative calls replayCrazy.
	 */
	final class DialogButtonListener implements
			DialogInterface.OnClickListener {

		private int mode = 0;

		public DialogButtonListener(int m) {
			mode = m;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					if (mode == 0) {
						finish();
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.cancel();
					if (mode == 0) {
						gameManager.createCrazy();
					} else if (mode == 1) {
						gameManager.putPref("crazy_step_offline", 0);
						gameManager.putPref("crazy_end_flag_offline", 0);
						startGame(0);

					} else if (mode == 2) {
						gameManager.replayCrazy();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (requestCode != 291) {
			if (mTencent == null) {
				mTencent = SocialShareUtil.restoreSession(this);
			}
			if (mTencent != null) {
				com.tencent.tauth.c session = mTencent;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 291 with result 292 counts as a finished login; the flag is read again from
		// prefs because nothing from the result intent is used here.
		if (requestCode == 291 && resultCode == 292) {
			loggedIn = gameManager.getBoolPref("login_flag", false);
			if (loggedIn) {
				if (loginRequested == 1) {
					needsRefresh = true;
				}
				// Creates the crazy game and reloads the board now that the user is logged in;
				// needsRefresh makes the create callback start play.
				gameManager.createCrazy();
				boardFragment.loadRankings();
				loginRequested = 0;
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crazy_start);

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		TextView centerText = (TextView) this
				.findViewById(R.id.banner_title_text);
		centerText.setText(R.string.title_crazy);

		backBtn = (ImageButton) this.findViewById(R.id.banner_title_btn_left);
		backBtn.setImageResource(R.drawable.title_icon_back);
		backBtn.setOnClickListener(new ViewClickListener());

		View rightBtn = this.findViewById(R.id.banner_title_btn_right);
		rightBtn.setVisibility(View.GONE);

		rateLayout = (RelativeLayout) this
				.findViewById(R.id.crazy_start_rate_layout);
		rate = (LinearLayout) this.findViewById(R.id.crazy_start_rate);
		passNum = (LinearLayout) this.findViewById(R.id.crazy_start_passnum);

		startBtn = (TextView) this.findViewById(R.id.crazy_start);
		startBtn.setOnClickListener(new ViewClickListener());

		gameManager = new GuessSongController(this, handler);
		loggedIn = gameManager.getBoolPref("login_flag", false);

		tipsLayout = (RelativeLayout) this.findViewById(R.id.crazy_start_tips);
		tipsText = (TextView) this.findViewById(R.id.banner_tips_txt);
		tipsText.setText("");
		closeBtn = (ImageView) this.findViewById(R.id.banner_tips_close);
		closeBtn.setOnClickListener(new ViewClickListener());

		if (loggedIn) {
			gameManager.createCrazy();
		}

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		boardFragment = new CrazyBoardFragment();
		fragmentTransaction.replace(R.id.crazy_start_fra_layout,
				boardFragment, "board");
		fragmentTransaction.commit();
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {

		switch (pKeyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;
			default:
				break;
		}
		// Every key is consumed, so keys other than these do nothing here; the volume keys adjust
		// the music stream and show the system volume UI.
		return true;

	}

	@Override
	protected void onPause() {
		// Stops shared music playback when leaving the screen; onStop goes further and releases
		// the player.
		MusicPlayer.getInstance().stop();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		if (gameLaunched == 1) {
			gameLaunched = 0;
			// The board update needs a network and the fragment's views; otherwise returning from
			// the game leaves the board as it was.
			if (NetworkUtil.isNetworkAvailable(this) && boardFragment != null
					&& !boardFragment.isViewsMissing()) {
				int original = gameManager.getIntPref("crazy_num_original", 0);
				step = gameManager.getIntPref("crazy_step_online", 0);
				// Steps cleared in the game just played, e.g. 12 stored now minus 9 saved at
				// launch gives 3.
				int finished = step - original;
				if (finished > 0) {
					List<MenuItem> rankings = boardFragment.getRankings();
					if (rankings != null && rankings.size() > 0) {
						int[] rankAndScore = boardFragment.getMyRankAndScore();
						// count is the player's 1-based rank on the board; the entry at count - 1
						// is taken to be the player.
						int count = rankAndScore[0];
						if (count <= rankings.size()) {
							int flags = rankAndScore[1] + finished;
							MenuItem mine = rankings.get(count - 1);
							mine.setScore(flags);
							MenuItem next;
							int n = count - 1;
							// move the player's entry up while its score beats the one above
							for (; n > 0; n--) {
								mine = rankings.get(n);
								next = rankings.get(n - 1);
								if (mine.getScore() > next.getScore()) {
									mine.setRank(n);
									next.setRank(n + 1);
									rankings.set(n, next);
									rankings.set(n - 1, mine);
								} else {
									break;
								}
							}
							// n below count - 1 means the player moved. Example: the board holds A
							// 30, B 20 and the player 15 at rank 3, and 10 steps were finished,
							// giving 25. The loop swaps past B and stops under A at n = 1. So
							// count becomes 2, and next is B at index 2, the friend just passed,
							// who is shown in CrazyRankActivity.
							if (n < count - 1) {
								count = n + 1;
								next = rankings.get(n + 1);
								Intent intent = new Intent(this,
										CrazyRankActivity.class);
								intent.putExtra("friend_name", next.getName());
								intent.putExtra("friend_icon", next.getIcon());
								intent.putExtra("friend_score", next.getScore());
								intent.putExtra("friend_rank", next.getRank());
								intent.putExtra("mine_score", flags);
								intent.putExtra("mine_rank", count);
								startActivity(intent);
							}
							// The board is refreshed with the reordered list, the player's rank
							// and score, whether or not anyone was passed.
							boardFragment.setRankings(rankings, count, flags);
						}
					}
				}
			}
		}

		super.onRestart();
	}

	@Override
	protected void onResume() {
		refreshProgress();
		super.onResume();
	}

	@Override
	public void onStop() {
		MusicPlayer.getInstance().release();
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float lastX = event.getX() - x;
				float lastY = event.getY() - y;

				// A release more than 200 px right of the press and less than 100 px below it
				// counts as a back swipe and closes the screen.
				if (lastX > 200 && lastY < 100) {
					finish();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	final void refreshProgress() {
		loggedIn = gameManager.getBoolPref("login_flag", false);

		if (loggedIn) {
			step = gameManager.getIntPref("crazy_step_online", 0);
			onlineNum = gameManager.getIntPref("crazy_num_online", 0);
			endFlag = gameManager.getIntPref("crazy_end_flag_online", 0);
			// Integer math, capped at 99: step 4 with 5 online gives 5 * 200 / 20 = 50; step 9
			// with 0 online gives 100, shown as 99.
			progressRate = (step + 1) * 200 / (onlineNum + step + 11);
			progressRate = (progressRate <= 99) ? progressRate : 99;
			rateLayout.setVisibility(View.INVISIBLE);
			gameManager.showNumber(rate, progressRate);
			gameManager.showNumber(passNum, step + 1);
		} else {
			step = gameManager.getIntPref("crazy_step_offline", 0);
			endFlag = gameManager.getIntPref("crazy_end_flag_offline", 0);
			rateLayout.setVisibility(View.INVISIBLE);
		}

		if (NetworkUtil.isNetworkAvailable(this) && loggedIn) {
			tipsLayout.setVisibility(View.VISIBLE);
		} else {
			tipsLayout.setVisibility(View.GONE);
		}
	}

	final void startGame(final int type) {
		gameLaunched = 1;
		// Saves the step at launch; onRestart subtracts it from the new online step to find how
		// many were cleared.
		gameManager.putPref("crazy_num_original", step);
		intent_start = new Intent(CrazyStartActivity.this, CrazyActivity.class);
		// type is passed on as crazy_type: 0 from the offline paths, 1 from the online ones.
		intent_start.putExtra("crazy_type", type);
		startActivity(intent_start);
	}

	private void showConfirmDialog(final int messageId, final int buttonId,
			final int mode) {
		new AlertDialog.Builder(this).setMessage(messageId)
				.setPositiveButton(buttonId, new CrazyStartDialogListener(this, mode))
				.setNegativeButton(R.string.crazy_offline,
						new CrazyStartOfflineListener(this)).show();
	}

	/**
	 * Checks run in order: network, then login, then the mobile-data prompt when the
	 * switch_3g_prompt setting is on (default on) and no Wi-Fi is available. An ended run then
	 * gets the restart dialog in mode 2 instead of starting.
	 */
	final void checkConditionsAndPlay() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showShortToast(this, R.string.nw_exception);
		} else if (!loggedIn) {
			showConfirmDialog(R.string.crazystart_nologin_tips,
					R.string.login_rightnow, 1);
		} else {
			if (SettingsStore.getBoolean(this, "switch_3g_prompt", true)
					&& !NetworkUtil.isWifiAvailable(this)) {
				NetworkSwitchCallback callback = new NetworkSwitchCallback();
				NetworkPromptDialog dialog = new NetworkPromptDialog(this,
						callback);
				dialog.show();
			} else {
				if (endFlag == 1) {
					gameManager.showRestartDialog(new DialogButtonListener(2),
							1);
				} else {
					startGame(1);
				}
			}
		}
	}

	/**
	 * Field initializers run before onCreate, so the handler exists when gameManager is created with it.
	 */
	private Handler handler = new CrazyStartHandler(this);

	private final class NetworkSwitchCallback implements
			NetworkPromptDialog.NetworkPromptCallback {

		@Override
		public final void onConfirm() {
			if (endFlag == 1) {
				gameManager.showRestartDialog(new DialogButtonListener(2),
						1);
			} else {
				startGame(1);
			}
		}
	}
}
