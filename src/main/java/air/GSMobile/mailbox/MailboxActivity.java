/*
 * Mailbox screen showing mails in a paged list, with the same view and presenter split as the
 * friend-selection screen. onCreate builds the title bar, banner, status panel and listeners, then
 * creates the presenter, which calls back through the MailboxView methods. Paging values such as
 * the current and total pages are pushed into the ScrollListView, and screen states go to the
 * StatusView wrapped around the empty view. Beyond showing the list, the presenter can show a
 * short message or open the result screen for a ChallengeResult.
 */
package air.GSMobile.mailbox;

import air.GSMobile.MessageHelper;
import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.common.view.StatusView;
import air.GSMobile.common.view.scroll.ScrollListView;
import air.GSMobile.common.view.scroll.ScrollRefreshListener;
import air.GSMobile.friendchallenge.result.ChallengeResult;
import air.GSMobile.friendchallenge.result.FriendChallengeResultActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrara.dsp.dtdsp.DspBannerView;
import com.elrara.libs.common.widget.TitleBar;

/**
 * 信箱界面
 */
public class MailboxActivity extends CgwBaseActivity implements MailboxView {
	private TitleBar titleBar;
	private ScrollListView mailList;
	private View emptyView;
	private StatusView statusView;
	
	MailboxPresenter presenter;

	/**
	 * Both listeners are created at field initialisation with a reference to this activity, and
	 * they are only attached in bindListeners.
	 */
	private ScrollRefreshListener refreshListener = new MailboxRefreshListener(this);
	private View.OnClickListener clickListener = new MailboxClickListener(this);

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, MailboxActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox);
		initViews();
		initStatusView();
		bindListeners();
		// Created last, so every view the presenter may reach through MailboxView is already
		// bound.
		presenter = new MailboxPresenterImpl(this);
	}

	private void initViews() {
		titleBar = new TitleBar(findViewById(R.id.mailbox_titlebar));
		mailList = (ScrollListView) findViewById(R.id.mail_list);
		emptyView = findViewById(R.id.mailbox_emptyview);
		
		initBanner();
	}

	private void initBanner() {
		DspBannerView adview = (DspBannerView) findViewById(R.id.mailbox_banner);
		adview.render(10);
	}

	private void initStatusView() {
		statusView = new StatusView(emptyView);
		// Unlike the friend screen, the empty and error states show different texts: no messages
		// yet, or a failed load with a hint to retry later.
		statusView.setEmptyText("暂无消息哦，先去找好友对战吧");
		statusView.setErrorText("加载失败啦，请稍后重试");
		statusView.setOnRetryListener(new MailboxRetryListener(this));
	}

	private void bindListeners() {
		//设置标题
		titleBar.getTitleView().setText("信箱");
		titleBar.getBackView().setText("返回");
		
		titleBar.setOnClickListener(clickListener);
		// The empty view gets the shared click listener and also serves as the StatusView
		// container.
		emptyView.setOnClickListener(clickListener);
		mailList.setOnRefreshListener(refreshListener);
	}

	@Override
	public void showLoading() {
		statusView.showLoading();
	}

	@Override
	public void showContent() {
		statusView.showContent();
	}

	@Override
	public void showError() {
		statusView.showError();
	}

	@Override
	public void showEmpty() {
		statusView.showEmpty();
	}
	
	@Override
	public void stopRefreshing() {
		mailList.finishRefresh();
	}
	
	@Override
	public void startLoadMore() {
		mailList.startLoadMore();
	}
	
	@Override
	public void setCurrentPage(int currentPage) {
		mailList.setCurrentPage(currentPage);
	}
	@Override
	public void stopLoadMore() {
		mailList.finishLoadMore();
	}
	@Override
	public void showNoMore() {
		mailList.showNoMore();
	}
	@Override
	public void setTotalPages(int totalPages) {
		mailList.setTotalPages(totalPages);
	}
	
	/**
	 * Accepts any ListAdapter, and the cast assumes the list's refreshable view is a ListView.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		((ListView) mailList.getRefreshableView()).setAdapter(adapter);
	}
	@Override
	public boolean isUnavailable() {
		// True once the activity is finishing, or when the base class reports the page destroyed.
		return isFinishing() || isPageDestroyed();
	}
	@Override
	public void close() {
		finish();
	}
	@Override
	public void showMessage(String message) {
		// Hands the text to MessageHelper, with this activity as the context.
		MessageHelper.show(this, message);
	}
	@Override
	public void openResult(ChallengeResult result) {
		FriendChallengeResultActivity.launch(this, result);
	}
	@Override
	protected void onDestroy() {
		// The presenter is released before the base class teardown.
		presenter.release();
		super.onDestroy();
	}
}
