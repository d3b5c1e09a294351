/*
 * Screen for choosing a question pool after a friend has been picked. launch packs the friend's
 * id, name and icon into the intent, and onCreate reads them back before it builds the views and
 * creates the presenter. The presenter drives the loading, empty, error and content states through
 * the StatusView and supplies the list adapter. When a pool is chosen, openQuiz joins the stored
 * friend fields with the pool id, so friend data reaches the quiz screen without the presenter
 * holding it.
 */
package air.GSMobile.friendchallenge.selectsongpool;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.common.view.StatusView;
import air.GSMobile.friendchallenge.quiz.FriendQuizActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elrara.libs.common.adapter.ItemAdapter;
import com.elrara.libs.common.widget.TitleBar;

/**
 * 选择题库界面
 */
public class FriendChallengeSelectSongPoolActivity extends CgwBaseActivity
		implements FriendChallengeSelectSongPoolView {
	private TitleBar titleBar;
	private ListView songList;
	private View emptyView;
	private StatusView statusView;
	
	FriendChallengeSelectSongPoolPresenter presenter;
	
	private View.OnClickListener clickListener = new FriendChallengeSelectSongPoolClickListener(this);
	
	//Intent参数
	private String friendId;
	private String friendName;
	private String friendIcon;
	
	public static void launch(Activity activity, String userId, String userName, String userIcon) {
		Intent intent = new Intent(activity, FriendChallengeSelectSongPoolActivity.class);
		// These extra keys must match the ones read in readIntentExtras; a mismatch leaves the
		// friend fields null.
		intent.putExtra("friendId", userId);
		intent.putExtra("friendName", userName);
		intent.putExtra("friendIcon", userIcon);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendchallenge_selectsongpool);
		// Read first, so the friend fields are set before the presenter exists and can trigger
		// openQuiz.
		readIntentExtras();
		initViews();
		initStatusView();
		initTitleBar();
		presenter = new FriendChallengeSelectSongPoolPresenterImpl(this);
	}

	private void readIntentExtras() {
		// A missing key yields null, and openQuiz forwards that null unchanged.
		friendId = getIntent().getStringExtra("friendId");
		friendName = getIntent().getStringExtra("friendName");
		friendIcon = getIntent().getStringExtra("friendIcon");
	}
	
	private void initViews() {
		titleBar = new TitleBar(findViewById(R.id.titlebar_container));
		songList = (ListView) findViewById(R.id.song_list);
		emptyView = findViewById(R.id.songpool_emptyview);
	}
	private void initStatusView() {
		statusView = new StatusView(emptyView);
		// The error and empty states share one prompt asking the user to tap and try again.
		statusView.setErrorText("题目貌似还没准备好，点击一下再试试看~");
		statusView.setEmptyText("题目貌似还没准备好，点击一下再试试看~");
		statusView.setOnRetryListener(new FriendChallengeSelectSongPoolRetryListener(this));
	}
	private void initTitleBar() {
		titleBar.getBackView().setText("返回");
		titleBar.getTitleView().setText("题库选择");
		titleBar.setOnClickListener(clickListener);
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
	public void setAdapter(ItemAdapter adapter) {
		songList.setAdapter(adapter);
	}
	
	@Override
	public void openQuiz(String songPoolId) {
		// Only the pool id comes from the presenter; the friend's id, name and icon come from the
		// extras read in onCreate.
		FriendQuizActivity.startFromSongPool(this, friendId, friendName, friendIcon, songPoolId);
	}
	@Override
	public boolean isUnavailable() {
		return isFinishing() || isPageDestroyed();
	}
	
	@Override
	public void close() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The presenter is released before the base class tears the activity down.
		presenter.release();
		super.onDestroy();
	}
}
