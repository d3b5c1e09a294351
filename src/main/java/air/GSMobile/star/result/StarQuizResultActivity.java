/*
 * Shows the score of a finished star quiz. The launch intent carries a StarResultInfo with the
 * star id, name, score and cover URL, and the score is shown at once. Further result data is
 * loaded by star id while a StatusView covers the content. Device back finishes this screen and
 * reopens the arena.
 */
package air.GSMobile.star.result;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.common.view.StatusView;
import air.GSMobile.star.main.StarArenaActivity;
import air.GSMobile.star.result.model.StarResultInfo;
import air.GSMobile.star.result.model.StarResultLoader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrara.dsp.dtdsp.DspIconDescView;
import com.elrara.libs.common.titlebar.TitleBarHelper;

public class StarQuizResultActivity extends CgwBaseActivity {
	
	public static void launch(Context context,String starId,String starName,
			int currentScore,String coverImgUrl) {
		Intent intent = new Intent(context, StarQuizResultActivity.class);
		// Written here and read back by readResultInfo under the same "BUNDLE_INFO" key; renaming
		// one side breaks the other.
		intent.putExtra(
				"BUNDLE_INFO",
				new StarResultInfo(starId,starName, currentScore, coverImgUrl));
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_quiz_result);
		// readResultInfo must come first, because initViews reads the score and star name and
		// loadData reads the star id.
		readResultInfo();
		initViews();
		loadData();
	}
	
	private void readResultInfo() {
		resultInfo = getIntent().getParcelableExtra(
				"BUNDLE_INFO");
	}

	View contentContainer;
	TextView scoreText, nameText;

	private TextView shareButton, backButton;
	private TitleBarHelper titleBar;
	private StarResultInfo resultInfo;
	private StatusView loadingView;
	
	int questionCount,currentIndex;

	private void initViews() {
		initTitleBar();
		contentContainer = findViewById(R.id.result_content_container);
		scoreText = (TextView) findViewById(R.id.score);
		nameText = (TextView) findViewById(R.id.name);
		shareButton = (TextView) findViewById(R.id.share);
		shareButton.setOnClickListener(new StarResultShareListener(this));

		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(new StarResultBackListener(this));

		// The score comes straight from the launch data, so it is set before loading finishes.
		scoreText.setText(String.valueOf(resultInfo.getScore()));
		
		initAdView();
		// Built last in initViews, before loadData calls showLoading on it.
		initLoadingView();
	}
	
	private void initAdView() {
		DspIconDescView view = (DspIconDescView)findViewById(R.id.dsp_ad_ui);
		view.render(10, new StarResultAdListener(this));
	}
	
	private void initLoadingView(){
		loadingView = new StatusView(findViewById(R.id.result_status_container));
		loadingView.setErrorText("加载失败啦，请稍后重试");
		loadingView.setOnRetryListener(new StarResultRetryListener(this));
	}

	private void initTitleBar() {
		titleBar = new TitleBarHelper(getWindow().getDecorView());
		titleBar.getBackView().setText(R.string.game_info);
		titleBar.getTitleView().setText(resultInfo.getStarName());
		titleBar.setOnBackClickListener(new StarResultTitleBackListener(this));
	}

	final void loadData() {
		showLoading();
		StarResultLoader.load(getApplicationContext(),resultInfo.getStarId(),
				new StarResultLoadCallback(this));
	}

	@Override
	public void onBackPressed() {
		returnToArena();
	}
	
	final void returnToArena(){
		// Finishes first, then launches the arena with CLEAR_TOP, so back returns to an arena
		// already in the task instead of piling up screens.
		finish();
		StarArenaActivity.launch(this);
	}

	// states
	final void showError() {
		// contentContainer is hidden for loading and error and visible only for content.
		contentContainer.setVisibility(View.GONE);
		loadingView.showError();
	}

	final void showContent() {
		contentContainer.setVisibility(View.VISIBLE);
		loadingView.showContent();
	}

	private void showLoading() {
		contentContainer.setVisibility(View.GONE);
		loadingView.showLoading();
	}
}
