/*
 * Shows a head-to-head card comparing the player with one friend. onRefresh copies the friend's
 * name, icon, score and rank, plus the player's score and rank, from intent extras. The init
 * methods look up the views, and onReady fills them, reading the player's own name and icon from
 * stored prefs. onReady then slides the two cards apart, spins the light image and schedules a
 * timer; 500 ms later it posts message 124, and onMessage reveals the info image. The share button
 * posts a randomly chosen title and summary to WeChat.
 */
package air.GSMobile.activity.crazy;

import air.GSMobile.R;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.core.GuessSongController;
import air.GSMobile.model.NotifyInfo;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.WeChatShare;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.Timer;

public class CrazyRankActivity extends ObrabexBaseActivity {

	private ImageButton backBtn;
	private TextView titleText;
	private GuessSongController gameManager;

	private RelativeLayout mineLayout;
	private RelativeLayout friendLayout;
	private ImageView mineImg;
	private ImageView friendImg;
	private TextView mineName;
	private TextView friendName;
	private TextView mineNum;
	private TextView friendNum;
	private TextView mineRank;
	private TextView friendRank;
	private Button shareBtn;
	private ImageView infoImg;
	private ImageView lightImg;

	/**
	 * Filled in onReady from prefs; the remaining fields below are copied from intent extras in
	 * onRefresh, with 0 when an int extra is absent.
	 */
	private String myName;
	private String myIcon;
	private String friendName_s;
	private String friendIcon;
	private int mineNum_int;
	private int friendNum_int;
	private int mineRank_int;
	private int friendRank_int;

	@Override
	protected final void onBackKey() {
		super.onBackKey();

		finish();
	}

	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);

		switch (msg.what) {
			// sent by RankAnimationTask once the layouts have moved
			case 124:
				// infoImg starts INVISIBLE from initListeners, so this is the first moment it
				// shows.
				infoImg.setVisibility(View.VISIBLE);
				Animation infoAnim = AnimationUtils.loadAnimation(
						CrazyRankActivity.this, R.anim.right_times);
				// A linear interpolator overrides whatever timing the loaded animation declares,
				// giving a constant speed.
				LinearInterpolator lin1 = new LinearInterpolator();
				infoAnim.setInterpolator(lin1);
				infoImg.startAnimation(infoAnim);
				break;
			default:
				break;
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();

		titleText = (TextView) this.findViewById(R.id.banner_title_text);

		backBtn = (ImageButton) this.findViewById(R.id.banner_title_btn_left);
		View rightBtn = this.findViewById(R.id.banner_title_btn_right);
		// The right banner button is hidden; only back is wired on this screen.
		rightBtn.setVisibility(View.GONE);
	}

	@Override
	protected final void initData() {
		super.initData();

		titleText.setText(R.string.title_crazy_rank);

		backBtn.setImageResource(R.drawable.title_icon_back);
		backBtn.setOnClickListener(this);

	}

	@Override
	protected final void initListeners() {
		super.initListeners();

		mineLayout = (RelativeLayout) this
				.findViewById(R.id.crazy_rank_layout_mine);
		friendLayout = (RelativeLayout) this
				.findViewById(R.id.crazy_rank_layout_friend);

		mineImg = (ImageView) this.findViewById(R.id.crazy_rank_imgv_mine);
		friendImg = (ImageView) this.findViewById(R.id.crazy_rank_imgv_friend);

		mineName = (TextView) this.findViewById(R.id.crazy_rank_txt_mine_name);
		friendName = (TextView) this
				.findViewById(R.id.crazy_rank_txt_friend_name);

		mineNum = (TextView) this.findViewById(R.id.crazy_rank_txt_mine_num);
		friendNum = (TextView) this
				.findViewById(R.id.crazy_rank_txt_friend_num);

		mineRank = (TextView) this.findViewById(R.id.crazy_rank_txt_rank_mine);
		friendRank = (TextView) this
				.findViewById(R.id.crazy_rank_txt_rank_friend);

		shareBtn = (Button) this.findViewById(R.id.crazy_rank_btn_brag);

		infoImg = (ImageView) this.findViewById(R.id.crazy_rank_imgv_info);
		// Hidden until message 124 arrives, so the info image appears only after the timer fires.
		infoImg.setVisibility(View.INVISIBLE);

		lightImg = (ImageView) this.findViewById(R.id.crazy_rank_imgv_light);

	}

	@Override
	protected final void onReady() {
		super.onReady();

		// gameManager is set up in onCreate before onReady runs. A missing icon or name falls back to an
		// empty string.
		myIcon = gameManager.getStringPref("info_icon", "");
		ImageHelper.loadPortrait(this, mineImg, myIcon);
		ImageHelper.loadPortrait(this, friendImg, friendIcon);

		myName = gameManager.getStringPref("info_name", "");
		mineName.setText(myName);
		friendName.setText(friendName_s);
		mineNum.setText(mineNum_int + "题");
		friendNum.setText(friendNum_int + "题");
		mineRank.setText(String.valueOf(mineRank_int));
		friendRank.setText(String.valueOf(friendRank_int));

		// 一定要设置这个监听，否则没效果，坑爹啊～
		shareBtn.setOnClickListener(this);

		// 160 density-independent units converted to pixels, e.g. 320 px on a density of 2.0; the
		// player's card moves up by this amount.
		float inNum = 160 * DeviceInfo.getDensity(this);
		TranslateAnimation aniIn = new TranslateAnimation(0, 0, 0, -inNum);
		aniIn.setDuration(600);
		aniIn.setInterpolator(this, android.R.anim.accelerate_interpolator);
		// setFillAfter keeps the card at its end position, since a view animation only changes
		// drawing, not the view's layout.
		aniIn.setFillAfter(true);
		mineLayout.startAnimation(aniIn);

		float inNum2 = 160 * DeviceInfo.getDensity(this);
		// The friend's card moves down by the same distance, so the two cards part symmetrically
		// over 600 ms.
		TranslateAnimation aniIn2 = new TranslateAnimation(0, 0, 0, inNum2);
		aniIn2.setDuration(600);
		aniIn2.setInterpolator(this, android.R.anim.accelerate_interpolator);
		aniIn2.setFillAfter(true);
		friendLayout.startAnimation(aniIn2);

		Animation lightAnim = AnimationUtils.loadAnimation(
				CrazyRankActivity.this, R.anim.light_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		lightAnim.setInterpolator(lin);
		lightImg.startAnimation(lightAnim);
		
		// The timer task runs on the Timer's own thread and only posts a message, leaving the view
		// work to onMessage.
		Timer t = new Timer();
		t.schedule(new RankAnimationTask(CrazyRankActivity.this), 500);

	}

	@Override
	protected final void onRefresh() {
		super.onRefresh();

		// 接受传送来的数据
		intent = getIntent();
		if (intent != null) {
			friendName_s = intent.getStringExtra("friend_name");
			friendIcon = intent.getStringExtra("friend_icon");
			friendNum_int = intent.getIntExtra("friend_score", 0);
			friendRank_int = intent.getIntExtra("friend_rank", 0);

			mineNum_int = intent.getIntExtra("mine_score", 0);
			mineRank_int = intent.getIntExtra("mine_rank", 0);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.crazy_rank_btn_brag:
				NotifyInfo info = new NotifyInfo();
				info.setScene(1);
				// Picks one title from a string array and puts the player's score in place of the
				// {song_times} placeholder, e.g. a score of 25 puts 25 in the text; titles without
				// the placeholder pass through unchanged.
				String title = GeneralUtils.pickRandomString(this,
						R.array.share_crazy_beyond_title);
				String times = Integer.toString(mineNum_int);
				if (title != null && title.contains("{song_times}")
						&& times != null) {
					title = title.replace("{song_times}", times);
				}
				info.setTitle(title);
				String description = GeneralUtils.pickRandomString(this,
						R.array.share_crazy_beyond_summary);
				info.setDescription(description);
				info.setImgResId(R.drawable.share_img1);
				// Shares a webpage with the built title, summary and image through WeChat.
				WeChatShare.shareWebpage(CrazyRankActivity.this, info);
				break;
			case R.id.banner_title_btn_left:
				onBackKey();
				break;
			default:
				break;
		}

	}

	/**
	 * Order matters here. The layout must be set before any findViewById. gameManager and the intent
	 * fields must be filled before onReady. initListeners looks up the layouts that onReady
	 * animates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_crazy_rank);

		gameManager = new GuessSongController(this, handler);

		onRefresh();

		initViews();
		initData();
		initListeners();

		onReady();

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
