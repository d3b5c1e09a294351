/*
 * Lists star arena entries in a grid with a header view and a 20 dp spacer footer, filled through
 * a ListItemAdapter backed by the items list. Data comes from StarArenaLoader through a callback
 * that holds this activity. Four state methods switch between the grid and a StatusView for
 * loading, empty, error and content.
 */
package air.GSMobile.star.main;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.common.view.GridViewWithHeaderAndFooter;
import air.GSMobile.common.view.StatusView;
import air.GSMobile.star.main.model.StarArenaLoader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.libs.common.adapter.ListItem;
import com.elrara.libs.common.adapter.ListItemAdapter;
import com.elrara.libs.common.titlebar.TitleBarHelper;
import com.extra.android.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class StarArenaActivity extends CgwBaseActivity {

	public static void launch(Context context) {
		Intent intent = new Intent(context, StarArenaActivity.class);
		// CLEAR_TOP closes the activities above an arena already in the task rather than stacking
		// another one on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_arena);
		// The adapter must exist before initGridView hands it to the grid. loadData comes last
		// because showLoading uses both gridView and loadingView.
		initAdapter();
		initGridView();
		loadData();
	}

	private void initAdapter() {
		adapter = new ListItemAdapter(items);
	}

	private StatusView loadingView;
	private GridViewWithHeaderAndFooter gridView;
	/**
	 * The adapter wraps this list, so the grid shows whatever it holds.
	 */
	List<ListItem> items = new ArrayList<ListItem>();
	ListItemAdapter adapter;

	private void initGridView() {
		initTitleBar();

		initLoadingView();

		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view);
		View header = LayoutInflater.from(this).inflate(
				R.layout.layout_star_arena_header, null);
		gridView.addHeaderView(header);

		// A blank view 20 dp high, converted to pixels, pads the space below the last row.
		View view = new View(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(
				view.getContext(), 20.0F));
		view.setLayoutParams(params);

		gridView.addFooterView(view);
		gridView.setAdapter(adapter);
	}

	private void initLoadingView() {
		loadingView = new StatusView(findViewById(R.id.status_container));
		loadingView.setErrorText("加载失败啦，请稍后重试");
		loadingView.setOnRetryListener(new StarArenaRetryListener(this));
	}

	private void initTitleBar() {
		TitleBarHelper titleBar = new TitleBarHelper(
				getWindow().getDecorView());
		titleBar.getBackView().setText("返回");
		titleBar.setOnBackClickListener(new StarArenaBackListener(this));
		titleBar.getTitleView().setText("明星攻擂");
	}

	final void loadData() {
		showLoading();
		StarArenaLoader.load(getApplicationContext(), new StarArenaLoadCallback(this));
	}

	// states
	final void showEmpty() {
		// The grid is hidden in every state except content, so the StatusView has the screen to
		// itself.
		gridView.setVisibility(View.GONE);
		loadingView.showEmpty();
	}

	final void showError() {
		gridView.setVisibility(View.GONE);
		loadingView.showError();
	}

	private void showLoading() {
		gridView.setVisibility(View.GONE);
		loadingView.showLoading();
	}

	final void showContent() {
		gridView.setVisibility(View.VISIBLE);
		loadingView.showContent();
	}
}
