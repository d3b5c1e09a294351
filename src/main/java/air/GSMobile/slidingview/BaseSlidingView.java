/*
 * Sets up a RelativeLayout host for a stack of center views and for left and right side panels,
 * each panel 78% of the screen width. setCenterView adds a screen-sized contentLayer holding a
 * transparent view, then each center view at full size, and shows the first. setLeftView and
 * setRightView place a panel at the matching parent edge. Sliding is done by scrolling the center
 * view, and scrollTo here also queues a redraw.
 */
package air.GSMobile.slidingview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 侧滑效果的view
 *
 */
public class BaseSlidingView extends RelativeLayout {
	// 滑动条
	protected Scroller scroller;
	// 滑动条判断
	protected int touchSlop = 0;
	// 滑动速度获取
	protected VelocityTracker velocityTracker;
	// 滑动left状态
	protected boolean leftEnabled = true;
	// 滑动right状态
	protected boolean rightEnabled = false;
	// 控制层
	protected RelativeLayout contentLayer;
	// 主要的view
	protected View centerView;
	// 左边的view
	protected View leftView;
	// 右边的view
	protected View rightView;
	// 主要的view的集合
	protected View[] centerViews;
	// 布局参数
	protected LayoutParams layoutParams;
	// 默认屏幕宽 高
	protected int screenWidth = 0, screenHeight = 0;
	// 左侧 右侧默认宽
	protected int leftWidth = 0, rightWidth = 0;

	/**
	 * 初始化
	 * @param context
	 */
	public BaseSlidingView(Context context) {
		super(context);
		initView();
	}

	public BaseSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BaseSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// 初始化变量
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		contentLayer = new RelativeLayout(getContext());

		// 获取屏幕宽高
		DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Both panels take 78% of the screen width; a 1080 px screen gives (int) 842.4 = 842 px,
		// which SlidingView uses as the fully open scroll offset.
		leftWidth = (int) (screenWidth * 0.78F);
		rightWidth = (int) (screenWidth * 0.78F);
	}

	/*
	 * 显示主要的view
	 */
	public final void showCenterView(int i) {
		// An index at or past the array length is ignored; otherwise every center view is set
		// GONE, so it takes no layout space, and only the chosen one is shown.
		int j = centerViews.length;
		if (i < j) {
			for (int k = 0; k < j; k++)
				centerViews[k].setVisibility(View.GONE);
			centerView = centerViews[i];
			centerView.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 设置左右状态
	 */
	public final void setEnabledSides(boolean flag, boolean flag1) {
		// flag enables the left side and flag1 the right side.
		leftEnabled = flag;
		rightEnabled = flag1;
	}

	/*
	 * 获取主要的view集合
	 */
	public View[] getCenterView() {
		return centerViews;
	}

	/*
	 * 滚动后刷新
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// postInvalidate can be called from any thread, so the redraw is queued even off the UI
		// thread.
		postInvalidate();
	}

	/*******
	 * set
	 *******/
	/*
	 * 设置主view集合
	 */
	public void setCenterView(View[] views) {
		centerViews = views;
		// The contentLayer gets screen-sized params centered in the parent; a second params object
		// is then shared by all center views.
		layoutParams = new LayoutParams(screenWidth, screenHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		View view = new View(getContext());
		view.setBackgroundColor(getContext().getResources().getColor(
				android.R.color.transparent));
		contentLayer.addView(view, layoutParams);
		addView(contentLayer, layoutParams);
		layoutParams = new LayoutParams(-1, -1);
		for (int i = 0; i < views.length; i++) {
			addView(views[i], layoutParams);
		}
		// With an empty array, index 0 is out of range, so nothing is shown.
		showCenterView(0);
	}

	/*
	 * 设置左边view
	 */
	public void setLeftView(View view) {
		// The layoutParams field is overwritten on each call; views added earlier keep their own
		// params.
		layoutParams = new LayoutParams(leftWidth, -1);
		layoutParams.addRule(9);
		addView(view, layoutParams);
		leftView = view;
	}

	/*
	 * 设置右边view
	 */
	public void setRightView(View view) {
		layoutParams = new LayoutParams(rightWidth, -1);
		layoutParams.addRule(11);
		addView(view, layoutParams);
		rightView = view;
	}
}
