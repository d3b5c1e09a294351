/*
 * Shows one star's detail page, taking the star id and name from the launching intent. Views and
 * helpers are built over the window's decor view, and an ad block is rendered. The detail data is
 * then loaded while a StatusView shows loading, content or error. The loader callback and the
 * retry listener are given this activity, so they can reach its state methods and loadData.
 */
package air.GSMobile.star.detail;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.common.view.StatusView;
import air.GSMobile.star.detail.model.StarDetailLoader;
import air.GSMobile.star.detail.model.StarInfo;
import air.GSMobile.star.detail.view.FooterHelper;
import air.GSMobile.star.detail.view.SideHelper;
import air.GSMobile.star.detail.view.TopBarHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elrara.dsp.dtdsp.DspIconDescView;
import com.elrara.libs.common.titlebar.TitleBarHelper;

public class StarDetailActivity extends CgwBaseActivity {

	ImageView coverImage;
	/**
	 * Starts the page with only the id; the name passed on is an empty string, so the title bar
	 * shows empty text.
	 */
	public static void launch(Context context, String starId) {
		Intent intent = new Intent(context, StarDetailActivity.class);
		intent.putExtra("info_intent", new StarInfo(starId, ""));
		context.startActivity(intent);
	}

	public static void launchWithInfo(Context context, String starId, String starName, String coverUrl) {
		Intent intent = new Intent(context, StarDetailActivity.class);
		intent.putExtra("info_intent", new StarInfo(starId, starName));
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_detail);
		// readIntent must run first because initTitleBar reads starInfo's name and loadData reads
		// its id. initViews must come before loadData because showLoading uses loadingView.
		readIntent();
		initViews();
		loadData();
	}

	View loadingContainer;
	private StatusView loadingView;
	TopBarHelper topBarHelper;
	FooterHelper footerHelper;
	SideHelper sideHelper;

	StarInfo starInfo;
	TitleBarHelper titleBar;

	private void readIntent() {
		Intent intent = getIntent();
		starInfo = (StarInfo)intent.getParcelableExtra("info_intent");
	}

	private void initViews() {
		initTitleBar();

		initErrorView();

		coverImage = (ImageView) findViewById(R.id.cover_image);

		loadingContainer = findViewById(R.id.content_container);
		topBarHelper =	new TopBarHelper(getWindow().getDecorView());
		footerHelper = new FooterHelper(getWindow().getDecorView());
		sideHelper = new SideHelper(getWindow().getDecorView());
		
		loadAd();
	}
	
	private void loadAd() {
		DspIconDescView view = (DspIconDescView)findViewById(R.id.dsp_ad_ui);
		view.render(10, new StarDetailAdListener(this));
	}

	private void initErrorView() {
		loadingView = new StatusView(findViewById(R.id.detail_status_container));
		loadingView.setErrorText("加载失败啦，请稍后重试");
		loadingView.setOnRetryListener(new StarDetailRetryListener(this));
	}

	private void initTitleBar() {
		titleBar = new TitleBarHelper(getWindow().getDecorView());
		titleBar.getBackView().setText("返回");
		titleBar.getTitleView().setText(starInfo.getStarName());
		titleBar.setOnBackClickListener(new StarDetailBackListener(this));
	}

	/**
	 * Shows the loading state before the request starts. Package-private, so classes in this
	 * package can call it again to reload.
	 */
	final void loadData() {
		showLoading();
		StarDetailLoader.load(getApplicationContext(), starInfo.getStarId(), new StarDetailLoadCallback(this));
	}

	private void showLoading() {
		loadingView.showLoading();
	}

	final void showContent() {
		loadingView.showContent();
	}

	public void showError() {
		loadingView.showError();
	}
}
