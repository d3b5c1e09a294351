/*
 * Screen for picking a friend to challenge. onCreate builds the title bar, banner, status panel
 * and listeners, then creates a presenter that drives the screen through the View methods below.
 * Those methods forward to the paged ScrollListView (refresh, load-more, page counts) or to the
 * StatusView wrapped around the empty view, so paging state lives in the list widget and not here.
 * A chosen friend leaves the screen through openSongPool, to pick a question pool, or through
 * openQuiz when a pool id is already known.
 */
package air.GSMobile.friendchallenge.selectfriend;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.common.view.StatusView;
import air.GSMobile.common.view.scroll.ScrollListView;
import air.GSMobile.common.view.scroll.ScrollRefreshListener;
import air.GSMobile.friendchallenge.quiz.FriendQuizActivity;
import air.GSMobile.friendchallenge.selectsongpool.FriendChallengeSelectSongPoolActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elrara.dsp.dtdsp.DspBannerView;
import com.elrara.libs.common.adapter.ItemAdapter;
import com.elrara.libs.common.widget.TitleBar;

public class FriendChallengeSelectFriendActivity extends CgwBaseActivity
		implements FriendChallengeSelectFriendView {
	private TitleBar titleBar;
	private ScrollListView friendList;
	private View emptyView;
	private StatusView statusView;
	
	/**
	 * Assigned at the end of onCreate and released in onDestroy; it is package-private, so classes
	 * in this package that hold the activity can reach it.
	 */
	FriendChallengeSelectFriendPresenter presenter;
	
	/**
	 * Created during field initialisation, before onCreate runs, with only a reference to this
	 * activity; bindListeners later attaches it as the list's refresh listener.
	 */
	private ScrollRefreshListener refreshListener = new FriendChallengeSelectFriendRefreshListener(this);
	private View.OnClickListener clickListener = new FriendChallengeSelectFriendClickListener(this);
	
	public static void launchClearTop(Activity activity) {
		Intent intent = new Intent(activity, FriendChallengeSelectFriendActivity.class);
		// With CLEAR_TOP, if this screen is already in the task, the activities above it are
		// closed instead of a second copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, FriendChallengeSelectFriendActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendchallenge_selectfriend);
		initViews();
		initStatusView();
		bindListeners();
		// Created last, so the views, status panel and listeners that the View methods use already
		// exist if the presenter calls back from its constructor.
		presenter = new FriendChallengeSelectFriendPresenterImpl(this);
	}
	private void initViews() {
		titleBar = new TitleBar(findViewById(R.id.titlebar_layout));
		friendList = (ScrollListView) findViewById(R.id.result_list);
		emptyView = findViewById(R.id.emptyview);
		
		initBanner();
	}
	private void initBanner() {
		DspBannerView adView = (DspBannerView) findViewById(R.id.banner);
		adView.render(10);
	}
	private void initStatusView() {
		// The status panel wraps emptyView, the same view that bindListeners also gives the shared
		// click listener.
		statusView = new StatusView(emptyView);
		// The error and empty states show the same prompt text.
		statusView.setErrorText("好友正在赶来的路上，点击刷新好友信息");
		statusView.setEmptyText("好友正在赶来的路上，点击刷新好友信息");
		statusView.setOnRetryListener(new FriendChallengeSelectFriendRetryListener(this));
	}
	private void bindListeners() {
		titleBar.getTitleView().setText("好友选择");
		titleBar.getBackView().setText("返回");
		titleBar.setOnClickListener(clickListener);
		emptyView.setOnClickListener(clickListener);
		friendList.setOnRefreshListener(refreshListener);
	}
	
	@Override
	public void showLoading() {
		statusView.showLoading();
	}
	@Override
	public void showEmpty() {
		statusView.showEmpty();
	}
	@Override
	public void showError() {
		statusView.showError();
	}
	@Override
	public void showContent() {
		statusView.showContent();
	}
	@Override
	public void stopRefreshing() {
		friendList.finishRefresh();
	}
	@Override
	public void setCurrentPage(int currentPage) {
		friendList.setCurrentPage(currentPage);
	}
	@Override
	public void stopLoadMore() {
		friendList.finishLoadMore();
	}
	@Override
	public void setTotalPages(int totalPages) {
		friendList.setTotalPages(totalPages);
	}
	@Override
	public void showNoMore() {
		friendList.showNoMore();
	}
	@Override
	public void startLoadMore() {
		friendList.startLoadMore();
	}
	@Override
	public void close() {
		finish();
	}
	@Override
	public boolean isUnavailable() {
		// True once finish() has been called, or when the base class reports the page destroyed.
		return isFinishing() || isPageDestroyed();
	}
	@Override
	public void openSongPool(String userId, String userName, String userIcon) {
		FriendChallengeSelectSongPoolActivity.launch(this, userId, userName, userIcon);
	}
	@Override
	public void openQuiz(String userId, String userName, String userIcon,
			String songPoolId) {
		FriendQuizActivity.startFromFriendList(this, userId, userName, userIcon, songPoolId);
	}
	
	/**
	 * The list's refreshable view is cast to ListView, so a different inner view type would throw
	 * ClassCastException here.
	 */
	@Override
	public void setAdapter(ItemAdapter adapter) {
		((ListView) friendList.getRefreshableView()).setAdapter(adapter);
	}	

	@Override
	protected void onDestroy() {
		// The presenter is released first, while the activity is still intact, and then the base
		// class finishes its teardown.
		presenter.release();
		super.onDestroy();
	}
}
